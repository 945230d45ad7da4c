/*
 * A standings screen with two tab-like buttons, whose layout variant depends on screen data held
 * statically in WelcomeActivity. Creating the view colors the standings button as selected and
 * puts a fresh GroupeFragmentMobile into R.id.frame. Pressing the knockout button starts
 * EliminationDirectActivity rather than swapping fragments in place. changeView recolors the pair
 * so that one button looks highlighted.
 */
package com.raltavan.nedjmacan.classementMobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;

public class ClassementFragmentMobile extends Fragment implements View.OnClickListener
{
	
	private Button buttonClassement;
	private Button buttonEliminationDirect;


	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view;
		// The R.anim variant serves the "small" size bucket and screens of at most 320 by 480; for
		// example 320 by 533 fails the height test and gets R.layout.
		if(WelcomeActivity.size.contentEquals("small")){
			view = inflater.inflate(R.anim.main_classement,container, false);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				view = inflater.inflate(R.anim.main_classement,container, false);
				
			}
			else
			 view = inflater.inflate(R.layout.main_classement,container, false);
				
			
		}
		
		// Only the knockout button is wired to onClick below.
		buttonClassement = (Button)view.findViewById(R.id.classement);

		buttonEliminationDirect = (Button)view.findViewById(R.id.eliminationdirect);
		buttonEliminationDirect.setOnClickListener(this);
		
		// Starting colors match what changeView(R.id.classement) applies.
		buttonClassement.setBackgroundColor(Color.parseColor("#f25a29"));
		buttonClassement.setTextColor(Color.parseColor("#FFFFFFFF"));
		
		buttonEliminationDirect.setBackgroundColor(Color.parseColor("#FF353535"));
		buttonEliminationDirect.setTextColor(Color.parseColor("#FFBCBEC0"));
		
		// Uses the manager this fragment is attached to, so R.id.frame is resolved in that
		// manager's host, not inside this fragment's own child manager.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Pops every entry on this manager's back stack, including the first, before the groups
		// fragment is added; like commit, the pop is carried out later.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		
		GroupeFragmentMobile groupeFragment = new GroupeFragmentMobile();
		fragmentTransaction.replace(R.id.frame, groupeFragment);
		fragmentTransaction.commit();
		

		

		return view;
	}

	@Override
	public void onClick(View v) {
		// Ids other than eliminationdirect fall through and do nothing.
		switch(v.getId()){

		case R.id.eliminationdirect:
			Intent intent = new Intent(getActivity(),EliminationDirectActivity.class);
			startActivity(intent);
			
			break;
		}
	}
	
	/**
	 * Call it only after onCreateView has set both buttons. R.id.classement highlights the
	 * standings button, and any other id highlights the knockout button; for example
	 * changeView(R.id.eliminationdirect) takes the else branch.
	 */
	public void changeView(int id)
	{
		if(id == R.id.classement)
		{
			buttonClassement.setBackgroundColor(Color.parseColor("#f25a29"));
			buttonClassement.setTextColor(Color.parseColor("#FFFFFFFF"));
			
			buttonEliminationDirect.setBackgroundColor(Color.parseColor("#FF353535"));
			buttonEliminationDirect.setTextColor(Color.parseColor("#FFBCBEC0"));
		}else
		{
			buttonEliminationDirect.setBackgroundColor(Color.parseColor("#f25a29"));
			buttonEliminationDirect.setTextColor(Color.parseColor("#FFFFFFFF"));
			
			buttonClassement.setBackgroundColor(Color.parseColor("#FF353535"));
			buttonClassement.setTextColor(Color.parseColor("#FFBCBEC0"));
		}
	}
	
}
