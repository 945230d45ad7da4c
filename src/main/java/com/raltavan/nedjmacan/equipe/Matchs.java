/*
 * Lists one club's matches in sections and opens a match detail page on tap. The view is a
 * ListView built in code, not inflated; GetJsonFiles runs first, then setView reads the
 * "match_equipe" array from SharedData and picks the entry at the club id's position. Each item of
 * that entry's own "match_equipe" array becomes a section titled by its "name" with rows from its
 * "match" array. A tap replaces the activity's main detail frame with DetailMatch and records the
 * page on TheMainActivity's stack.
 */
package com.raltavan.nedjmacan.equipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Adapter.JoueursSeperateur;
import com.raltavan.nedjmacan.Adapter.ListAdapter_matches;
import com.raltavan.nedjmacan.Matchs.DetailMatch;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONObject;

public class Matchs extends Fragment {

	private JSONArray matchJson;
	private ListView list;
	private JoueursSeperateur seperateurListAdapter;
	private int idClub;
	View mainView;
	
	public Matchs() {
	}

	public Matchs(int id) {
		idClub = id;
		// Kept in the arguments too: Android gives them back to the empty constructor when it
		// makes this fragment again (rotation, process restore).
		setArguments(new Bundle());
		getArguments().putInt("idClub", id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in Maillots, getInt yields 0 when the arguments hold no id.
		idClub = getArguments().getInt("idClub");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		GetJsonFiles getJsonFiles = new GetJsonFiles(getActivity());
		// Runs before setView reads "match_equipe" from SharedData.
		getJsonFiles.getLocallyFiles();
		list = new ListView(getActivity());
	    setView();
	    return list;
	}
	
	public void setView() {
		matchJson = (JSONArray)(SharedData.getInstance().get("match_equipe"));
	    // The club id is used as an array position, not matched against an id field: id 5 takes
	    // the sixth element. An out-of-range or non-object element gives null, and the list is
	    // left with no adapter.
	    JSONObject selectclub =  matchJson.optJSONObject(idClub);
	    if (null!=selectclub) {
	    	matchJson = selectclub.optJSONArray("match_equipe");
	    	seperateurListAdapter = new JoueursSeperateur(getActivity());
	    	for (int i = 0; i < matchJson.length(); i++) {
	    		JSONArray CurrentMatchs = matchJson.optJSONObject(i).optJSONArray("match");
	    		ListAdapter_matches adapter = new ListAdapter_matches(getActivity(), CurrentMatchs);
	    		seperateurListAdapter.addSection(matchJson.optJSONObject(i).optString("name"), adapter);
	    	}
	    	list.setAdapter(seperateurListAdapter);
	    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View item, int position,long id) {
	    			TextView match_ID = (TextView) item.findViewById(R.id.matchID);
	    			// The match id is read from the row's matchID TextView, so each row built by
	    			// ListAdapter_matches must contain that view holding a whole number.
	    			int matchID = Integer.valueOf(match_ID.getText().toString());
	    			FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				    DetailMatch detailMatch = new DetailMatch(matchID);
					// Replaces the activity's main detail frame, not this fragment's own
					// container, so the detail page covers the whole club screen.
					fragmentTransaction.replace(R.id.the_main_frame_detail, detailMatch);
					fragmentTransaction.commit();
					mainView = getActivity().findViewById(R.id.the_main_frame_detail);
					// The frame's tag and the stack entry below use the same string.
					mainView.setTag("DetailMatchByclub");
					// Push the tag of this detail page (tag: DetailMatchByclub) onto the main activity's stack
					TheMainActivity.stack.add("DetailMatchByclub");
	    		}
	    	});
	    }
	}
	
}
