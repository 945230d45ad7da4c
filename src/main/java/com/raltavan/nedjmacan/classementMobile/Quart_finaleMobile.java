/*
 * Fills the quarter-final layout from entry 0 of the match_equipe array stored under
 * "elimination_equipe" in SharedData. Four matches of two teams each give eight slots, each made
 * of a flag, a name view and a score view. The slots are found by resource name and the flag
 * images load through ImageLoader.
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

public class Quart_finaleMobile extends Fragment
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
		// The R.anim variant serves the small bucket and screens no larger than 320 by 480; all
		// other screens get R.layout.
		if(WelcomeActivity.size.contentEquals("small")){
			view = inflater.inflate(R.anim.quart_final_mobile,container, false);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				view = inflater.inflate(R.anim.quart_final_mobile,container, false);
				
			}
			else
				view = inflater.inflate(R.layout.quart_final_mobile,container, false);
				
			
		}
		imageLoader = new ImageLoader(getActivity());

		JSONObject eliminationObject = (JSONObject) SharedData.getInstance().get("elimination_equipe");
		JSONArray elimination = eliminationObject.optJSONArray("match_equipe");
		// Entry 0 of match_equipe holds the quarter-finals, and its "match" array needs at least
		// four objects.
		JSONArray quartfinale = elimination.optJSONObject(0).optJSONArray("match");
		// id numbers the eight slots as 2*i + j; for example, match i=3 with team j=1 fills slot
		// 7.
		int id =1;
		for(int i =0;i<4;i++){
			
			for(int j=1 ;j<3;j++){
				String id_eq = quartfinale.optJSONObject(i).optString("id_equipe"+j);
				String score_eq = quartfinale.optJSONObject(i).optString("scoure_equipe"+j);
				String clubName = quartfinale.optJSONObject(i).optString("titre_equipe"+j);
				
				
				// The layout must define flag1 to flag8, scr1 to scr8 and equipe1 to equipe8; an
				// unknown name yields 0 and no view is found.
				int flagid = getResources().getIdentifier("flag"+id, "id", getActivity().getPackageName());
				int scrid = getResources().getIdentifier("scr"+id, "id", getActivity().getPackageName());
				int equipeid = getResources().getIdentifier("equipe"+id, "id", getActivity().getPackageName());
	
				ImageView flag1img = (ImageView) view.findViewById(flagid);
	
				// Phones get fixed pixel dimensions before the image is requested, so the loaded
				// flag is drawn at 48 by 32.
				if(WelcomeActivity.isPhone){
					flag1img.getLayoutParams().width = 48;
					flag1img.getLayoutParams().height = 32;
				}
				// The flag URL is FlagUrl plus the team id plus "e.png".
				imageLoader.DisplayImage(WelcomeActivity.FlagUrl+id_eq+"e.png",flag1img);
	
				TextView equipename = (TextView) view.findViewById(equipeid);
				equipename.setText(clubName);
				
				TextView scoreView = (TextView) view.findViewById(scrid);
				scoreView.setText(score_eq);
				id=id+1;
			}
			
		}

		return view;
	}

	/**
	 * Only the default state is saved; on recreation every slot is refilled from SharedData.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
