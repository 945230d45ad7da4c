/*
 * A list of four rows where each tap either puts a detail screen in the activity's detail frame or
 * opens a share chooser. Rows 0 to 2 replace whatever is in the_main_frame_detail with a new
 * Statistiques, Stades or Palmares fragment. Each of those taps then tags the detail frame view
 * and appends the same marker string to the static stack in TheMainActivity. Row 3 sets a static
 * flag in TheMainActivity and hands plain text to whichever app the user picks. The hosting
 * activity must contain the_main_frame_detail, because the fragment looks it up there.
 */
package com.raltavan.nedjmacan.autres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltavan.nedjmacan.Adapter.ListAdapterAutres;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.stade.Stades;
import com.raltavan.nedjmacan.stat.Statistiques;

public class Autres extends Fragment{
	
	ListView listautres;
	View mainView;

	
	/**
	 * Row labels in display order; the click handler branches on position, so reordering this
	 * array changes which action each label triggers.
	 */
	private String[] listrows = {"Classement des buteurs","Stades","Palmarès","Partage"};
	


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
		
		
			// The list is built in code, so the inflater and container are not used and the list
			// itself becomes the fragment's root view.
			listautres = new ListView(getActivity());
			listautres.setId(64);
			ListAdapterAutres adapter = new ListAdapterAutres(getActivity(), listrows);
			listautres.setAdapter(adapter);
			// Looked up in the activity, not in this fragment's view; it is used only to receive a
			// tag after each fragment swap.
			mainView = getActivity().findViewById(R.id.the_main_frame_detail);
			
			listautres.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Positions follow listrows: tapping "Stades" gives position 1 and replaces
					// the detail frame with a new Stades fragment.
					if(position ==0)
					{
					
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						
						Statistiques statistiques = new Statistiques();
						
						fragmentTransaction.replace(R.id.the_main_frame_detail,statistiques);
					
						fragmentTransaction.commit();
						
						// commit only schedules the replacement, so the tag and stack entry are
						// recorded before the new fragment is necessarily shown; every swap pushes
						// the same marker.
						mainView.setTag("Autres detail");
						TheMainActivity.stack.add("Autres detail");
					}else if(position ==1)
					{
						
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						
						Stades stades = new Stades();
						
							
						fragmentTransaction.replace(R.id.the_main_frame_detail,stades);
						
						fragmentTransaction.commit();
						
						mainView.setTag("Autres detail");
						TheMainActivity.stack.add("Autres detail");
					}else if(position ==2)
					{
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						Palmares palmares = new Palmares();
						fragmentTransaction.replace(R.id.the_main_frame_detail,palmares);
						fragmentTransaction.commit();
					
						
						mainView.setTag("Autres detail");
						TheMainActivity.stack.add("Autres detail");
					}else if(position ==3)
					{
						// The share row leaves the detail frame, its tag and the stack unchanged;
						// it only raises the static flag before leaving for another app.
						TheMainActivity.partage = true;
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						String URL = "http://www.sports-app.example/can_2013/apps-alg.php";
						shareIntent.putExtra(Intent.EXTRA_TEXT, URL);
						
						// Add data to the intent, the receiving app will decide what to do with
						// it.
						shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Vivez la CAN 2013 avec notre application mobile!");
						// Wrapping in a chooser makes the system list every app that accepts
						// text/plain sends.
						startActivity(Intent.createChooser(shareIntent, "Partager"));
					}
				}

				
			});		
		return listautres;
		
	}

}
