/*
 * Shows one club's header (coach, name and flag image) and three tab buttons that swap a players,
 * jerseys or matches fragment into an inner frame. The club arrives as a JSONObject, is kept in
 * the arguments as a string, and is parsed again in onCreate, so every later step reads selectClub
 * from there. onCreateView picks a layout by screen size, fills the header and commits the players
 * tab on first creation. Each tab click restyles the buttons through changeView and replaces the
 * inner frame with a new fragment built from the club's data.
 */
package com.raltavan.nedjmacan.equipe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubMain extends Fragment implements View.OnClickListener{
	
	private FrameLayout detail_frag;
	private Button joueurs;
	private Button maillots;
	private Button matches;
	private TextView coach;
	private TextView clubName;
	/**
	 * Parsed club record; its "id", "name", "Selectionneur" and the player fields read by Joueurs
	 * all come from here.
	 */
	public JSONObject selectClub; 
	private ViewHolder holder;
	private ImageLoader imageLoader;
	public JSONArray groupeJson;
	
	public ClubMain() {
	}

	public ClubMain(JSONObject Club) {
	    selectClub=Club;
		// Kept in the arguments too: Android gives them back to the empty constructor when it
		// makes this fragment again (rotation, process restore).
		setArguments(new Bundle());
		getArguments().putString("club", Club.toString());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the stored string fails to parse, the exception is only printed and selectClub
			// keeps the value set by the constructor.
			selectClub = new JSONObject(getArguments().getString("club"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View view;
		// inflate the buttons fragment (first fragment) 
		if (WelcomeActivity.size.contentEquals("small")) {
			view = inflater.inflate(R.anim.equipe_main, container, false);
		} else if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {
			view = inflater.inflate(R.anim.equipe_main, container, false);
		} else  {
			view = inflater.inflate(R.layout.equipe_main, container, false);
		}
		holder = new ViewHolder();
		
		// SharedData must already hold a JSONObject under "infoDataEquipe" before this view is
		// built, since optJSONArray is called on it without a null check.
		JSONObject jsonObject = ((JSONObject) (SharedData.getInstance().get(
				"infoDataEquipe")));

		imageLoader = new ImageLoader(getActivity());
		detail_frag = (FrameLayout) view.findViewById(R.id.frag_detail);
		joueurs = (Button)view.findViewById(R.id.joueurs);
		maillots = (Button)view.findViewById(R.id.Maillots);
		matches = (Button)view.findViewById(R.id.Matchs);
		joueurs.setOnClickListener(this);
		maillots.setOnClickListener(this);
		matches.setOnClickListener(this);
		coach = (TextView)view.findViewById(R.id.coach);
		clubName = (TextView)view.findViewById(R.id.clubName);
		holder.clubFlag = (ImageView) view.findViewById(R.id.equipe_flag);
		// The players tab is the default content, committed below before any tab is clicked, unless
		// this fragment is made again from a saved state.
		Joueurs fragment = new Joueurs(selectClub);
		 //groupe data 
		groupeJson=jsonObject.optJSONArray("groupe");
	    // The flag URL is the base URL, the club id, then "e.png": id "12" gives FlagUrl +
	    // "12e.png".
	    String flagUrl = WelcomeActivity.FlagUrl + selectClub.optString("id") + "e.png";
		coach.setText(selectClub.optString("Selectionneur"));
		clubName.setText(selectClub.optString("name"));
	    imageLoader.DisplayImage(flagUrl, holder.clubFlag);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(detail_frag.getId(), fragment);
		// Made again from a saved state, the tab that was shown is made again with it.
		if (savedInstanceState == null)
			fragmentTransaction.commit();
		return view;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Each case restyles the buttons first, then swaps the inner frame; only the players case
		// forces the transaction to run at once with executePendingTransactions.
		switch(v.getId())
		{
			case R.id.joueurs : 
			{
				changeView(R.id.joueurs);
				Joueurs fragment1 = new Joueurs(selectClub);
				fragmentTransaction.replace(detail_frag.getId(), fragment1);
				fragmentTransaction.commit();
				fragmentManager.executePendingTransactions();
				break;
			}
			case R.id.Maillots :
			{
				// The club id must be a numeric string here, since Integer.valueOf throws on an
				// empty or non-numeric value from optString.
				final Maillots fragment2 = new Maillots(Integer.valueOf(selectClub.optString("id")));
				changeView(R.id.Maillots);
				fragmentTransaction.replace(detail_frag.getId(), fragment2);
				fragmentTransaction.commit();
				break;
			}
				
			case R.id.Matchs :
			{
				changeView(R.id.Matchs);
				 Matchs fragment3 = new Matchs(Integer.valueOf(selectClub.optString("id")));
				 fragmentTransaction.replace(detail_frag.getId(), fragment3);
				 fragmentTransaction.commit();
			}
		}
	}
	
	/**
	 * Marks the chosen tab with the active colours and the other two with the inactive ones; any
	 * id other than joueurs or Maillots, not only Matchs, falls to the last branch and highlights
	 * matches.
	 */
	public void changeView(int id) {
		if(id == R.id.joueurs){
			joueurs.setBackgroundColor(Color.parseColor("#f25a29"));
			joueurs.setTextColor(Color.parseColor("#FFFFFFFF"));
			matches.setBackgroundColor(Color.parseColor("#FF353535"));
			matches.setTextColor(Color.parseColor("#FFBCBEC0"));
			maillots.setBackgroundColor(Color.parseColor("#FF353535"));
			maillots.setTextColor(Color.parseColor("#FFBCBEC0"));
		} else if (id == R.id.Maillots) {
			maillots.setBackgroundColor(Color.parseColor("#f25a29"));
			maillots.setTextColor(Color.parseColor("#FFFFFFFF"));
			matches.setBackgroundColor(Color.parseColor("#FF353535"));
			matches.setTextColor(Color.parseColor("#FFBCBEC0"));
			joueurs.setBackgroundColor(Color.parseColor("#FF353535"));
			joueurs.setTextColor(Color.parseColor("#FFBCBEC0"));
		} else  {
			matches.setBackgroundColor(Color.parseColor("#f25a29"));
			matches.setTextColor(Color.parseColor("#FFFFFFFF"));
			maillots.setBackgroundColor(Color.parseColor("#FF353535"));
			maillots.setTextColor(Color.parseColor("#FFBCBEC0"));
			joueurs.setBackgroundColor(Color.parseColor("#FF353535"));
			joueurs.setTextColor(Color.parseColor("#FFBCBEC0"));
		}
	}
	
	// Holder pour stocker les reference sur les vues(meilleur performce)
	class ViewHolder {
		public ImageView clubFlag;
	}
	
}
