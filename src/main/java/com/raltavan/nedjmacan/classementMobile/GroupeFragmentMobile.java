/*
 * Shows the group standings as one list with a header per group, read from "classement_equipe" in
 * SharedData. Each of the first four entries of its "groupe" array becomes a section: a
 * ClassementAdapter over that group's "equipe" array under the group's "name". The sections are
 * collected in a ClassementSeparatorAdapter, which becomes the list's adapter.
 */
package com.raltavan.nedjmacan.classementMobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.nedjmacan.Adapter.ClassementAdapter;
import com.raltavan.nedjmacan.Adapter.ClassementSeparatorAdapter;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupeFragmentMobile extends Fragment
{
	ListView classementList;
	/**
	 * Each loop pass overwrites this field, so after onCreateView it holds only the fourth group's
	 * adapter.
	 */
	@SuppressWarnings("unused")
	private ClassementAdapter mAdapter;
	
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
		// The small bucket or at most 320 by 480 gets the R.anim layout variant, as on the other
		// standings screens.
		if(WelcomeActivity.size.contentEquals("small")){
			view = inflater.inflate(R.anim.classement_listview,container, false);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				view = inflater.inflate(R.anim.classement_listview,container, false);
				
			}
			else
				view = inflater.inflate(R.layout.classement_listview,container, false);
		}


		classementList = (ListView) view.findViewById(R.id.listClassement);



		// The data must already be stored under this key; a null result would make the next call
		// throw.
		JSONObject classementJSON = (JSONObject) SharedData.getInstance().get("classement_equipe");
		JSONArray myClassementJSON = classementJSON.optJSONArray("groupe");
		// Built with the list's context so its section views are inflated like the list.
		ClassementSeparatorAdapter adapter = new ClassementSeparatorAdapter(classementList.getContext());

		
		// Exactly four groups are read: entries past index 3 are ignored, and with fewer than four
		// entries optJSONObject returns null and the chained call throws.
		for(int i  = 0 ;i<4; i++) {
			mAdapter = new ClassementAdapter(classementList.getContext(),  myClassementJSON.optJSONObject(i).optJSONArray("equipe"));
			// Sections appear in array order; a group without "name" gets an empty header string
			// from optString.
			adapter.addSection(myClassementJSON.optJSONObject(i).optString("name"), mAdapter);
		}
		classementList.setAdapter(adapter);

		return view;
	}
}
