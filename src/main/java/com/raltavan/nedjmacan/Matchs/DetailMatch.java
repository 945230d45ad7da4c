/*
 * Shows the detail screen of one match: a header with both teams, their scores, the group name,
 * the state and two flags, plus a list of match events. The match number arrives through the
 * arguments. onCreateView picks a layout by screen size, then reads the day-grouped match list
 * "infoDataMatchs" and the event data "detailMatchs" from the SharedData singleton. It fills the
 * list with ListAdapter_DetailMatch and takes the header data from getMatchByID, which scans
 * allMatchJson.
 */
package com.raltavan.nedjmacan.Matchs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Adapter.ListAdapter_DetailMatch;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailMatch extends Fragment {
	public JSONArray alldetailleMatch;
	public Thread detailThread;
	private int matchID;
	public GetJsonFiles getJsonFiles;
	private JSONArray detailMatch;
	private ListView detailMatchList;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private JSONObject currentMatch;
	private JSONArray allMatchJson;
	private JSONObject MatchsObject;

	public DetailMatch() {
	}

	public DetailMatch(int _matchID) {
		matchID = _matchID;
		// Kept in the arguments too: Android gives them back to the empty constructor when it
		// makes this fragment again (rotation, process restore).
		setArguments(new Bundle());
		getArguments().putInt("matchID", _matchID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		matchID = getArguments().getInt("matchID");
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;
			}
		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (WelcomeActivity.size.contentEquals("small")) {
			view = inflater.inflate(R.anim.detail_match, container, false);
		} else {

			// Example: a 320x480 screen gets the compact resource, while a 320x800 screen fails
			// the height test and gets R.layout.detail_match.
			if (WelcomeActivity.width <= 320
					&& WelcomeActivity.height <= 480) {
				view = inflater.inflate(R.anim.detail_match, container, false);

			} else
				view = inflater.inflate(R.layout.detail_match, container,
						false);
		}
		getJsonFiles = new GetJsonFiles(getActivity());
		getJsonFiles.getLocallyFiles();
		detailMatchList = (ListView) view.findViewById(R.id.detail_match_list);

		// No null checks follow, so "infoDataMatchs" and "detailMatchs" must already be in
		// SharedData when the view is built.
		JSONObject MatchsObject = (JSONObject) (SharedData.getInstance()
				.get("infoDataMatchs"));
		allMatchJson = MatchsObject.optJSONArray("date");
		holder = new ViewHolder();

		imageLoader = new ImageLoader(getActivity());

		alldetailleMatch = (JSONArray) SharedData.getInstance().get(
				"detailMatchs");

		// matchID is used here as a position in the array and is not compared with any id field; a
		// position past the end gives null and the event list stays empty.
		JSONObject jsonobjectDetailMatch = alldetailleMatch
				.optJSONObject(matchID);
		if (jsonobjectDetailMatch != null) {
			detailMatch = jsonobjectDetailMatch.optJSONArray("detail");

			if (detailMatch != null) {
				ListAdapter_DetailMatch adapter = new ListAdapter_DetailMatch(
						getActivity(), detailMatch);
				detailMatchList.setAdapter(adapter);
			}
		}
		// Called only after allMatchJson is assigned above, because getMatchByID iterates over it.
		currentMatch = getMatchByID(matchID);

		holder.equipe1 = (TextView) view.findViewById(R.id.equipe1_detail);
		holder.equipe2 = (TextView) view.findViewById(R.id.equipe2_detail);
		holder.score1 = (TextView) view.findViewById(R.id.score1_detail);
		holder.score2 = (TextView) view.findViewById(R.id.score2_detail);
		holder.flag1 = (ImageView) view.findViewById(R.id.flag1_detail);
		holder.flag2 = (ImageView) view.findViewById(R.id.flag2_detail);
		holder.groupeName = (TextView) view.findViewById(R.id.groupeName_detail);
		holder.etat = (TextView) view.findViewById(R.id.etat_detail);

		holder.score1.setText(currentMatch.optString("scoure_equipe1"));
		holder.score2.setText(currentMatch.optString("scoure_equipe2"));

		holder.equipe1.setText(currentMatch.optString("titre_equipe1"));
		holder.equipe2.setText(currentMatch.optString("titre_equipe2"));
		holder.groupeName.setText(currentMatch.optString("titre_match"));

		holder.etat.setText(currentMatch.optString("etat"));

		// Flag images are addressed by team id, for example id_equipe1 "12" gives
		// .../photo/12e.png, and DisplayImage below puts them into the two flag views.
		String url1 = "http://images.example/photo/"
				+ currentMatch.optString("id_equipe1") + "e.png";

		String url2 = "http://images.example/photo/"
				+ currentMatch.optString("id_equipe2") + "e.png";

		imageLoader.DisplayImage(url1, holder.flag1);
		imageLoader.DisplayImage(url2, holder.flag2);

		return view;
	}

	class ViewHolder {
		public TextView score1;
		public TextView score2;
		public TextView equipe1;
		public TextView equipe2;
		public ImageView flag1;
		public ImageView flag2;
		public TextView groupeName;
		public TextView etat;

	}

	/**
	 * Scans every day's "match" array and returns the first match whose id_match equals id. With
	 * no hit it returns the last match it examined, or an empty object when no day holds a match,
	 * so the header then shows that match or blank fields. An id_match that is missing or not a
	 * number makes Integer.valueOf throw NumberFormatException.
	 */
	public JSONObject getMatchByID(int id) {
		JSONArray currentmatchByDay;
		JSONObject currentMatch = new JSONObject();
		int currentMatchID;
		for (int i = 0; i < allMatchJson.length(); i++) {
			currentmatchByDay = allMatchJson.optJSONObject(i).optJSONArray(
					"match");
			for (int j = 0; j < currentmatchByDay.length(); j++) {
				currentMatch = currentmatchByDay.optJSONObject(j);
				currentMatchID = Integer.valueOf(currentMatch
						.optString("id_match"));
				if (currentMatchID == id) {
					return currentMatch;
				}
			}
		}
		return currentMatch;

	}

}
