/*
 * Binds a JSON array of standings entries to list rows, one entry per row, showing its name, the
 * J, G, N, P, BP, BC, D and Pts values, and a flag image. getView picks a compact or regular row
 * resource from static screen values in WelcomeActivity. It looks up the row's views once and
 * keeps them in a holder stored as the row's tag, then rebinds that holder on each call. Flags
 * load through ImageLoader from a URL built from the entry's id. setEquipes swaps the array, and
 * the list redraws only after notifyDataSetChanged.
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

public class ClassementAdapter extends BaseAdapter implements WrapperListAdapter {
	/**
	 * 
	 * Class ViewHolder
	 */
	class ClassementViewHolder {
		/**
		 * There is one view per JSON key bound in getView; d is filled from key D through the view
		 * with id plusMois.
		 */
		public TextView nom;
		public TextView j;
		public TextView g;
		public TextView n;
		public TextView p;
		public TextView bp;
		public TextView bc;
		public TextView d;
		public TextView pts;
		public ImageView flag;

	}

	/*
	 * JSONArray contient les informations des équipes
	 */
	private JSONArray equipes;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * This field is shared across calls, and each getView reassigns it before use, so it only
	 * refers to the holder of the row bound last.
	 */
	ClassementViewHolder holder = null;

	public ClassementAdapter(Context c, JSONArray data) {
		equipes = data;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader serves every row of this adapter.
		imageLoader = new ImageLoader(c);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A null convertView means no row is being recycled, so a new one is inflated and its
		// views are looked up once; recycled rows bring their holder back through the tag.
		if (convertView == null) {
			holder = new ClassementViewHolder();
			// The compact resource is used when the size flag is "small", or when the screen is at
			// most 320 wide and 480 high. For example, 320x480 gets the compact row and 480x800
			// the regular one.
			if (WelcomeActivity.size.contentEquals("small")) {
				vi = inflater.inflate(R.anim.list_equipe_classement, null);
			} else {
				if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {

					vi = inflater.inflate(R.anim.list_equipe_classement, null);
				} else {
					vi = inflater.inflate(R.layout.list_equipe_classement, null);
				}
			}

			holder.nom = (TextView) vi.findViewById(R.id.equipe);
			holder.j = (TextView) vi.findViewById(R.id.j);
			holder.g = (TextView) vi.findViewById(R.id.G);
			holder.n = (TextView) vi.findViewById(R.id.N);
			holder.p = (TextView) vi.findViewById(R.id.P);
			holder.bp = (TextView) vi.findViewById(R.id.BP);
			holder.bc = (TextView) vi.findViewById(R.id.BC);
			holder.d = (TextView) vi.findViewById(R.id.plusMois);
			holder.pts = (TextView) vi.findViewById(R.id.pts);
			holder.flag = (ImageView) vi.findViewById(R.id.flag);

			vi.setTag(holder);
		} else {
			holder = (ClassementViewHolder) vi.getTag();
		}
		// This runs on every bind, new or recycled, so on phones the name stays at size 12.
		if (WelcomeActivity.isPhone) {
			holder.nom.setTextSize(12);
		}
		// optJSONObject gives null for an out-of-range index or a non-object element, so each
		// array entry must be an object. optString then yields an empty string for a missing key.
		JSONObject currentEquipe = equipes.optJSONObject(position);

		holder.nom.setText(Html.fromHtml(currentEquipe.optString("name")));
		holder.j.setText(Html.fromHtml(currentEquipe.optString("J")));
		holder.g.setText(Html.fromHtml(currentEquipe.optString("G")));
		holder.n.setText(Html.fromHtml(currentEquipe.optString("N")));
		holder.p.setText(Html.fromHtml(currentEquipe.optString("P")));
		holder.bp.setText(Html.fromHtml(currentEquipe.optString("BP")));
		holder.bc.setText(Html.fromHtml(currentEquipe.optString("BC")));
		holder.d.setText(Html.fromHtml(currentEquipe.optString("D")));
		holder.pts.setText(Html.fromHtml(currentEquipe.optString("Pts")));

		// The flag URL is the media host's photo path, the entry id, then "e.png"; for example, id
		// 12 ends in "12e.png".
		String imgUrlPremiereEquipe = "http://media.example/partner/photo/" + currentEquipe.optString("id")
				+ "e.png";
		imageLoader.DisplayImage(imgUrlPremiereEquipe, holder.flag);

		return vi;
	}

	/**
	 * @return Object
	 */
	public Object getItem(int position) {
		// This returns the boxed position, not the JSON entry; callers read the data through
		// getEquipes with that position.
		return position;
	}

	/**
	 * @return long
	 */
	public long getItemId(int position) {

		return position;
	}

	public JSONArray getEquipes() {
		return equipes;
	}

	public void setEquipes(JSONArray equipes) {
		this.equipes = equipes;
	}

	@Override
	public int getCount() {
		// The row count follows the current array, so after setEquipes the list needs
		// notifyDataSetChanged to see the new length.
		return equipes.length();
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

		// The adapter reports itself as the wrapped adapter, so unwrapping yields the same object.
		return this;
	}
}
