/*
 * Fills the semi-final layout from the match_equipe array stored under "elimination_equipe" in
 * SharedData, using entry 1 and its first two matches. Each of the four teams gets a flag, a name
 * and a score in the views named flagN, equipeN and scrN, for N from 1 to 4. The data must already
 * be in SharedData when the view is built.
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

public class Demi_finalMobile extends Fragment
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
		
		// Same layout choice as the other screens: the small bucket or at most 320 by 480 gets the
		// R.anim variant.
		if(WelcomeActivity.size.contentEquals("small")){
			view = inflater.inflate(R.anim.demi_final,container, false);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				view = inflater.inflate(R.anim.demi_final,container, false);
				
			}
			else
			 view = inflater.inflate(R.layout.demi_final,container, false);
			
		}
		imageLoader = new ImageLoader(getActivity());

		// If nothing is stored under this key the cast yields null and the next call throws.
		JSONObject eliminationObject = (JSONObject) SharedData.getInstance().get("elimination_equipe");
		JSONArray elimination = eliminationObject.optJSONArray("match_equipe");
		JSONArray quartfinale = elimination.optJSONObject(1).optJSONArray("match");
		// id counts the four team slots across both loops as 2*i + j; for example, match i=1 with
		// team j=2 fills slot 4.
		int id =1;
		for(int i =0;i<2;i++){
			
			for(int j=1 ;j<3;j++){
				String id_eq = quartfinale.optJSONObject(i).optString("id_equipe"+j);
				// The key spelling must match the JSON exactly; optString returns an empty string
				// for a missing key, so the score view would then be blank.
				String score_eq = quartfinale.optJSONObject(i).optString("scoure_equipe"+j);
				String clubName = quartfinale.optJSONObject(i).optString("titre_equipe"+j);
				
				
				// The layout must declare flag1 to flag4, scr1 to scr4 and equipe1 to equipe4;
				// getIdentifier returns 0 for an unknown name, and no view is then found.
				int flagid = getResources().getIdentifier("flag"+id, "id", getActivity().getPackageName());
				int scrid = getResources().getIdentifier("scr"+id, "id", getActivity().getPackageName());
				int equipeid = getResources().getIdentifier("equipe"+id, "id", getActivity().getPackageName());
	
				ImageView flag1img = (ImageView) view.findViewById(flagid);
	
				// Layout params are in pixels, so phones get a fixed 48 by 32 flag whatever the
				// density.
				if(WelcomeActivity.isPhone){
					flag1img.getLayoutParams().width = 48;
					flag1img.getLayoutParams().height = 32;
				}
				// The image URL is FlagUrl followed by the team id and "e.png", so a team id of
				// "12" loads FlagUrl + "12e.png".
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



}
