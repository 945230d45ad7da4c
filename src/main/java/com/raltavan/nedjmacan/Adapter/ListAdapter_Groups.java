/*
 * Lists the entries of a JSON array, one per row, with the entry's name, its raw id and a flag
 * image loaded from a URL built from that id. The row resource follows the same static
 * WelcomeActivity screen checks as the other adapters. Views are cached in a holder stored in each
 * row's tag, and a shared holder field is reassigned on every getView call.
 */
package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapter_Groups extends BaseAdapter implements WrapperListAdapter {
	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView equipe;
		public ImageView flag;
		public TextView idEquipe;

	}

	/*
	 * JSONArray contient les informations des équipes
	 */
	private JSONArray clubs;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * This field is shared across calls and reassigned at the start of every getView, so it holds
	 * only the last bound row's holder.
	 */
	ViewHolder holder = null;

	public ListAdapter_Groups(Context c, JSONArray data) {
		clubs = data;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(c);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// A "small" size flag or a screen of at most 320 by 480 picks the compact row
			// resource.
			if (WelcomeActivity.size.contentEquals("small")) {
				vi = inflater.inflate(R.anim.list_row_groups, null);
			} else {
				if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {
					vi = inflater.inflate(R.anim.list_row_groups, null);
				} else {
					vi = inflater.inflate(R.layout.list_row_groups, null);
				}
			}

			holder.equipe = (TextView) vi.findViewById(R.id.equipe);
			holder.idEquipe = (TextView) vi.findViewById(R.id.id_equipe);

			holder.flag = (ImageView) vi.findViewById(R.id.flag);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();

		}
		// LayoutParams height is in pixels, so phone flags get a 40 px height on every bind,
		// whatever the density.
		if (WelcomeActivity.isPhone) {
			holder.flag.getLayoutParams().height = 40;
		}
		// optJSONObject yields null for a non-object element or an out-of-range index, so every
		// entry must be an object.
		JSONObject currentClub = clubs.optJSONObject(position);

		holder.equipe.setText(Html.fromHtml(currentClub.optString("name")));

		String id_equipe = currentClub.optString("id");

		// The id string goes into the id_equipe view as it is, and it is empty when the key is
		// missing.
		holder.idEquipe.setText(id_equipe);

		if (clubs != null) {
			// For example, id 7 gives a URL ending in "7e.png" under the media host's photo path.
			String url = "http://media.example/partner/photo/" + id_equipe + "e.png";
			imageLoader.DisplayImage(url, holder.flag);
		}

		return vi;
	}

	public JSONArray getClubs() {
		return clubs;
	}

	public void setClubs(JSONArray clubs) {
		this.clubs = clubs;
	}

	@Override
	public int getCount() {
		// The count reflects whatever array setClubs last stored; the list rereads it after
		// notifyDataSetChanged.
		return clubs.length();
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
