/*
 * Binds a JSON array of matches to rows showing both team names, both scores, the match id, the
 * state, the stadium and two flag images. Only the first row shows the header text. The state's
 * colour depends on whether it contains "en cours". The row resource is chosen from static
 * WelcomeActivity screen values, views are cached in a holder stored in the row's tag, and a
 * shared holder field is reassigned on each getView call.
 */
package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapter_matches extends BaseAdapter implements WrapperListAdapter {
	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView equipe2;
		public TextView equipe1;
		public TextView groupeName, score1, score2, etat, matchID, stade, tiret;
		public ImageView flag1, flag2;
		public LinearLayout topEquipe1, topEquipe2;

	}

	private JSONArray matches;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * This field is shared across calls, and each getView sets it before reading it.
	 */
	ViewHolder holder = null;

	public ListAdapter_matches(Context c, JSONArray data) {
		matches = data;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(c);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// The compact resource is used for a "small" size flag or a screen of at most 320 by
			// 480. For example, 240x320 gets compact and 720x1280 gets regular.
			if (WelcomeActivity.size.contentEquals("small")) {
				vi = inflater.inflate(R.anim.list_row_matches, null);
			} else {
				if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {

					vi = inflater.inflate(R.anim.list_row_matches, null);
				} else {
					vi = inflater.inflate(R.layout.list_row_matches, null);
				}
			}
			holder.matchID = (TextView) vi.findViewById(R.id.matchID);
			holder.score1 = (TextView) vi.findViewById(R.id.score1);
			holder.score2 = (TextView) vi.findViewById(R.id.score2);
			holder.equipe1 = (TextView) vi.findViewById(R.id.equipe1);
			holder.equipe2 = (TextView) vi.findViewById(R.id.equipe2);
			holder.flag1 = (ImageView) vi.findViewById(R.id.flag1);
			holder.flag2 = (ImageView) vi.findViewById(R.id.flag2);
			holder.groupeName = (TextView) vi.findViewById(R.id.groupeName);
			holder.etat = (TextView) vi.findViewById(R.id.etat);
			holder.stade = (TextView) vi.findViewById(R.id.stade);
			holder.tiret = (TextView) vi.findViewById(R.id.tiret);
			holder.topEquipe1 = (LinearLayout) vi.findViewById(R.id.topEquipe1);
			holder.topEquipe2 = (LinearLayout) vi.findViewById(R.id.topEquipe2);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();

		}

		// Each element must be an object; optJSONObject returns null for anything else or for an
		// index past the end.
		JSONObject currentMatch = matches.optJSONObject(position);

		// optString fills missing keys with empty text. Keys such as scoure_equipe1 must match the
		// data exactly as spelled here.
		holder.matchID.setText(currentMatch.optString("id_match"));

		holder.score1.setText(currentMatch.optString("scoure_equipe1"));
		holder.score2.setText(currentMatch.optString("scoure_equipe2"));
		holder.equipe1.setText(currentMatch.optString("titre_equipe1"));
		holder.equipe2.setText(currentMatch.optString("titre_equipe2"));
		// Only position 0 shows the header, taken from titre_match of that first entry, so with a
		// single header it acts as a title for the whole list.
		if (position == 0) {
			// a recycled row may have hidden the header
			holder.groupeName.setVisibility(View.VISIBLE);
			holder.groupeName.setText(currentMatch.optString("titre_match"));
		} else
			holder.groupeName.setVisibility(View.GONE);
		// Colour is ARGB and fully opaque. It is applied when "etat" contains "en cours"; any other
		// state gets the layout's colour back, whatever the recycled row showed.
		if (currentMatch.optString("etat").contains("en cours")) {
			holder.etat.setTextColor(Color.parseColor("#FFC1272D"));
		} else
			holder.etat.setTextColor(Color.parseColor("#FF353535"));

		holder.etat.setText(currentMatch.optString("etat"));
		// The stadium colour is set on every bind, so it never depends on which row was recycled.
		holder.stade.setTextColor(Color.parseColor("#FFB3B3B3"));
		holder.stade.setText(currentMatch.optString("stade"));

		if (matches != null) {
			// Both URLs share one photo path and differ only by team id. For example, ids 4 and 9
			// end in "4e.png" and "9e.png".
			String imgUrlPremiereEquipe = "http://media.example/can_2013/photo/" + currentMatch.optString("id_equipe1")
					+ "e.png";
			String imgUrlSeconde = "http://media.example/can_2013/photo/" + currentMatch.optString("id_equipe2")
					+ "e.png";
			// Both flags go through the one adapter-wide loader, one request per image view.
			imageLoader.DisplayImage(imgUrlPremiereEquipe, holder.flag1);
			imageLoader.DisplayImage(imgUrlSeconde, holder.flag2);

		}

		return vi;
	}

	public JSONArray getMatches() {
		return matches;
	}

	public void setMatches(JSONArray matches) {
		// A new array shows up only after notifyDataSetChanged, because getCount reads this field
		// each time the list asks.
		this.matches = matches;
	}

	@Override
	public int getCount() {
		// Row count is the current array's length.
		return matches.length();
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	/**
	 * @return ListAdapter
	 */
	@Override
	public ListAdapter getWrappedAdapter() {

		return this;
	}

	@Override
	public Object getItem(int position) {
		// This returns the boxed position rather than the match object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
