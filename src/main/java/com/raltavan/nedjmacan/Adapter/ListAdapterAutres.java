/*
 * Shows one row per string in the given array, using the string as the row's title and picking a
 * drawable by row position. Row views are looked up once and kept in a holder stored in the row's
 * tag, and the shared holder field is reassigned on every getView call.
 */
package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.utils.ImageLoader;

public class ListAdapterAutres extends BaseAdapter implements WrapperListAdapter {
	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView title;

		public ImageView image;

	}

	private String[] rows;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * This field is shared across calls and always set at the top of getView before it is read.
	 */
	ViewHolder holder = null;

	public ListAdapterAutres(Context c, String[] data) {
		rows = data;
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {

			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.list_row_autres, null);

			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.image = (ImageView) vi.findViewById(R.id.news_image);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// position is always below rows.length, because getCount returns that length.
		String currentItem = rows[position];

		// Setting holder fields values
		holder.title.setText(currentItem);
		// Icons follow positions, not the strings: positions 0 to 3 each get their own drawable,
		// and position 4 or higher sets no image here. Reordering the array therefore changes
		// which title sits beside which icon.
		switch (position) {
		case 0:
			holder.image.setImageResource(R.drawable.buteurs);
			break;
		case 1:
			holder.image.setImageResource(R.drawable.stades_01);
			break;
		case 2:
			holder.image.setImageResource(R.drawable.palmares);

			break;
		case 3:
			holder.image.setImageResource(R.drawable.share);
			break;
		default:
			break;

		}

		return vi;

	}

	/**
	 * @return Object
	 */
	public Object getItem(int position) {
		// This returns the boxed position rather than the string at that position.
		return position;
	}

	/**
	 * @return long
	 */
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getCount() {
		// The array length is the row count, which also bounds the positions passed to getView.
		return rows.length;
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

}
