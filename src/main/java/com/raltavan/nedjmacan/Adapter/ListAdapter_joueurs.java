/*
 * Shows one row per player string, turning each semicolon into two tabs before rendering the
 * result as HTML into a single text view. The row's view is looked up once and cached in a holder
 * kept in the row's tag.
 */
package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.raltavan.nedjmacan.R;

public class ListAdapter_joueurs extends BaseAdapter implements WrapperListAdapter {
	private String[] playernames;

	private LayoutInflater inflater;

	/**
	 * This field is shared across calls and set at the start of each getView before use.
	 */
	ViewHolder holder = null;

	public ListAdapter_joueurs(Context c, String[] data) {
		playernames = data;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.list_row_joueurs, null);
			holder.playerName = (TextView) vi.findViewById(R.id.playername);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// replace swaps every semicolon for two tabs. For example, "A;B;C" becomes A, two tabs, B,
		// two tabs, C, and a string without semicolons is unchanged.
		String infoJoueur = playernames[position].replace(";", "\t\t");

		holder.playerName.setText(Html.fromHtml(infoJoueur));

		return vi;
	}

	@Override
	public int getCount() {
		// The array length bounds the positions getView receives.
		return playernames.length;
	}

	@Override
	public Object getItem(int position) {
		// This returns the boxed position, not the player string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return this;
	}

	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView playerName;

	}
}
