/*
 * Builds a sectioned list of one club's squad. Four position fields of the club JSON are read in a
 * fixed order, each is split on "<br>" into names, and each becomes a titled section in a
 * JoueursSeperateur adapter. The club travels through the arguments as a string and is parsed
 * again in onCreate, as in ClubMain. The "groupe" array from shared data is also stored and
 * exposed through its getter and setter.
 */
package com.raltavan.nedjmacan.equipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.nedjmacan.Adapter.JoueursSeperateur;
import com.raltavan.nedjmacan.Adapter.ListAdapter_joueurs;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Joueurs extends Fragment {

	private ListView joueursList;
	private JoueursSeperateur separateurAdapter;
	/**
	 * Parallel by index with clubPlayers and titres: the field at position i fills clubPlayers[i]
	 * and is shown under titres[i], so all three must keep the same order and length four.
	 */
	private final String[] clubPlayersFields = {"Joueur_gardiens", "Joueur_defensseurs", "Joueur_milieux", "Joueur_attaquants"};
	private String[] clubPlayers = {"", "", "", ""};
	private static final String[] titres = new String[] {"Gardiens","Defenseurs","Milieux","Attaquants"};
	private JSONArray groupeJson;
	private JSONObject selectClub;
	public static int idSelectClub;
	
	public Joueurs() {
	}

	public Joueurs(JSONObject Club) {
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
			// On a parse failure the exception is only printed and the constructor's value stays.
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
		
		// Same screen-size layout choice as ClubMain: the R.anim layout for "small" or at most
		// 320x480.
		if (WelcomeActivity.size.contentEquals("small")) {
	        view = inflater.inflate(R.anim.joueurs, container, false);
	     } else if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {
	    	 view = inflater.inflate(R.anim.joueurs, container, false);
	     } else {
	    	 view = inflater.inflate(R.layout.joueurs, container, false);
	     }
		
		joueursList = (ListView) view.findViewById(R.id.joueurslist);
		separateurAdapter = new JoueursSeperateur(getActivity());
		// groupe data for build the list view  (selected club info  in group from home page)
		JSONObject jsonObject = ((JSONObject)SharedData.getInstance().get("infoDataEquipe"));
		JSONArray groupeJson=jsonObject.optJSONArray("groupe");
        // Stores the shared "groupe" array in the field; the list below does not use it.
        setGroupeJson   (groupeJson);
        for (int i=0; i < clubPlayersFields.length; i++) {
			// optString returns an empty string for a missing field, which split turns into one
			// empty entry, so that section still shows a single blank row.
			clubPlayers[i] = selectClub.optString(clubPlayersFields[i]);
        }	
        for (int i=0; i < clubPlayers.length; i++) {
        	// A field such as "A<br>B<br>C" becomes three rows: A, B and C.
        	String[] tab = clubPlayers[i].split("<br>");
        	ListAdapter_joueurs adapter = new ListAdapter_joueurs(getActivity(), tab);
        	separateurAdapter.addSection(titres[i], adapter);
        }
        joueursList.setAdapter(separateurAdapter);
		return view;
	}

	
	/**
	 * Walks each group's "equipe" array and returns the first club whose id equals 1, leaving both
	 * loops by moving their counters to the end. If no club matches, the last club visited is
	 * returned, or null when there are no groups. The idClub argument is not read.
	 */
	private JSONObject getSelectClub(JSONArray groupeClubs, int idClub) {

		JSONObject selectClub = null;
		JSONArray currentgroupeClubs;

		for (int i = 0; i < groupeClubs.length(); i++) {
			currentgroupeClubs = groupeClubs.optJSONObject(i).optJSONArray("equipe");
			for (int j=0; j<currentgroupeClubs.length(); j++ ) {
        		selectClub = currentgroupeClubs.optJSONObject(j);
        		if (Integer.valueOf(selectClub.optString("id")).intValue() == 1) {
        			j = currentgroupeClubs.length();
        			i = groupeClubs.length();
        		}
        	}
		}
		return selectClub;
	}

	public JSONArray getGroupeJson() {
		return groupeJson;
	}

	public void setGroupeJson(JSONArray groupeJson) {
		this.groupeJson = groupeJson;
	}
	
}
