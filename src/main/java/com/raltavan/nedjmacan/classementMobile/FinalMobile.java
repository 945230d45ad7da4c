/*
 * Fills the final layout from two entries of the match_equipe array stored under
 * "elimination_equipe" in SharedData. Both passes read the first match of an entry and write its
 * two teams into numbered slots made of a flag, a name view and a score view. Entry 3 fills slots
 * 3 and 4, then entry 2 fills slots 1 and 2. Unlike the quarter-final and semi-final screens, it
 * does not resize the flags on phones.
 */
package com.raltavan.nedjmacan.classementMobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalMobile extends Fragment
{
	ImageLoader imageLoader;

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
		if(WelcomeActivity.size.contentEquals("small")){
			view = inflater.inflate(R.anim.elimination_final,container, false);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				view = inflater.inflate(R.anim.elimination_final,container, false);
				
			}
			else
			 view = inflater.inflate(R.layout.elimination_final,container, false);
		   
		}
		imageLoader = new ImageLoader(getActivity());

		JSONObject eliminationObject = (JSONObject) SharedData.getInstance().get("elimination_equipe");
		JSONArray elimination = eliminationObject.optJSONArray("match_equipe");
		// match_equipe needs at least four entries; this pass uses entry 3 even though the
		// variable is named quartfinale.
		JSONArray quartfinale = elimination.optJSONObject(3).optJSONArray("match");
		// Starting at 3 sends entry 3's first team to flag3, equipe3 and scr3, and its second team
		// to slot 4.
		int id =3;
		for(int j=1 ;j<3;j++){
			String id_eq = quartfinale.optJSONObject(0).optString("id_equipe"+j);
			String score_eq = quartfinale.optJSONObject(0).optString("scoure_equipe"+j);
			String clubName = quartfinale.optJSONObject(0).optString("titre_equipe"+j);
			
			
			// Resource ids are found by name, so the layout must define these ids for slots 1 to
			// 4.
			int flagid = getResources().getIdentifier("flag"+id, "id", getActivity().getPackageName());
			int scrid = getResources().getIdentifier("scr"+id, "id", getActivity().getPackageName());
			int equipeid = getResources().getIdentifier("equipe"+id, "id", getActivity().getPackageName());

			ImageView flag1img = (ImageView) view.findViewById(flagid);

			// No phone-size override here: the flag keeps the size given by the layout.
			imageLoader.DisplayImage(WelcomeActivity.FlagUrl+id_eq+"e.png",flag1img);

			TextView equipename = (TextView) view.findViewById(equipeid);
			equipename.setText(clubName);
			
			TextView scoreView = (TextView) view.findViewById(scrid);
			scoreView.setText(score_eq);
			id=id+1;
		}
		// Entry 2's first match goes into slots 1 and 2; id must be reset first or this pass would
		// continue from 5.
		quartfinale = elimination.optJSONObject(2).optJSONArray("match");
		 id =1;
		for(int j=1 ;j<3;j++){
			String id_eq = quartfinale.optJSONObject(0).optString("id_equipe"+j);
			String score_eq = quartfinale.optJSONObject(0).optString("scoure_equipe"+j);
			String clubName = quartfinale.optJSONObject(0).optString("titre_equipe"+j);
			
			
			int flagid = getResources().getIdentifier("flag"+id, "id", getActivity().getPackageName());
			int scrid = getResources().getIdentifier("scr"+id, "id", getActivity().getPackageName());
			int equipeid = getResources().getIdentifier("equipe"+id, "id", getActivity().getPackageName());

			ImageView flag1img = (ImageView) view.findViewById(flagid);

			imageLoader.DisplayImage(WelcomeActivity.FlagUrl+id_eq+"e.png",flag1img);

			TextView equipename = (TextView) view.findViewById(equipeid);
			equipename.setText(clubName);
			
			TextView scoreView = (TextView) view.findViewById(scrid);
			scoreView.setText(score_eq);
			id=id+1;
		}
		
		return view;
	}

	/**
	 * Nothing extra is saved; the views are rebuilt from SharedData whenever they are recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
