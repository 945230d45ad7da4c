/*
 * Shows one club's jersey image, loaded from a URL built from the club id. The id is kept in the
 * arguments and read again in onCreate, so a fragment made again by the system shows the same
 * club.
 */
package com.raltavan.nedjmacan.equipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;

public class Maillots extends Fragment {
	
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private int idClub;
	public Maillots() {
	}

	public Maillots(int id  ) {
		idClub = id;
		// Kept in the arguments too: Android gives them back to the empty constructor when it
		// makes this fragment again (rotation, process restore).
		setArguments(new Bundle());
		getArguments().putInt("idClub", id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 when the key is absent, which happens with the empty constructor, so
		// the URL would then use id 0.
		idClub = getArguments().getInt("idClub");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View view;
		// Same screen-size layout choice as the other tabs.
		if (WelcomeActivity.size.contentEquals("small")) {
			view = inflater.inflate(R.anim.maillots, container, false);
		} else if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {
			view = inflater.inflate(R.anim.maillots, container, false);
		} else {
			view = inflater.inflate(R.layout.maillots, container, false);
		}
		holder = new ViewHolder();
		imageLoader = new ImageLoader(getActivity ());
		
		holder.maillots = (ImageView)view.findViewById(R.id.maillot_img);
		// Differs from the flag URL only in its suffix: id 12 gives FlagUrl + "12em.png" here and
		// "12e.png" for the flag.
		final String maillot_url = WelcomeActivity.FlagUrl + idClub + "em.png";
		imageLoader.DisplayImage(maillot_url, holder.maillots);
		return view;
	}
	
	//Holder pour stocker les reference sur les vues (meilleur performance)
	class ViewHolder {
		public  ImageView maillots;
	}
	
	
}
