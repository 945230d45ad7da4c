/*
 * Renders a JSON array of match events, one per row, with the minute, an optional added minute,
 * the commentary text and an icon chosen from the event type. Row backgrounds alternate between
 * two colours by position. The row resource is chosen with the same static WelcomeActivity screen
 * checks as the sibling adapters, and views are cached in a holder kept in the row's tag.
 */
package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapter_DetailMatch extends BaseAdapter implements WrapperListAdapter {
	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView commentaire, minutes, minutes_plus;
		public LinearLayout mainlayout;
		public ImageView description_img;
	}

	private JSONArray events;
	private Context context;
	private LayoutInflater inflater;

	public ListAdapter_DetailMatch(Context c, JSONArray data) {
		events = data;
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// The holder is local here, so no state carries from one getView call to the next.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A size flag of "small", or a screen of at most 320 by 480, selects the compact row
			// resource.
			if (WelcomeActivity.size.contentEquals("small")) {
				vi = inflater.inflate(R.anim.list_row_detail_match, null);
			} else {
				if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {
					vi = inflater.inflate(R.anim.list_row_detail_match, null);
				} else {
					vi = inflater.inflate(R.layout.list_row_detail_match, null);
				}
			}

			holder.mainlayout = (LinearLayout) vi.findViewById(R.id.mainbaground);
			holder.commentaire = (TextView) vi.findViewById(R.id.commentaire);
			holder.minutes = (TextView) vi.findViewById(R.id.minutes);
			holder.minutes_plus = (TextView) vi.findViewById(R.id.minutes_plus);
			holder.description_img = (ImageView) vi.findViewById(R.id.description_img);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();

		}

		// Even positions get the first colour and odd ones the second. Both branches set it, so a
		// recycled row never keeps the colour of its old position.
		if (position % 2 == 0) {
			holder.mainlayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
		} else {
			holder.mainlayout.setBackgroundColor(Color.parseColor("#cccccc"));
		}
		// Each element must be an object; optJSONObject returns null otherwise, and the reads
		// below depend on it.
		JSONObject currentItem = events.optJSONObject(position);

		/*
		 * Getting data from JSONObject
		 */

		holder.minutes.setText(Html.fromHtml(currentItem.optString("minute")) + "'");
		// optInt gives 0 when the key is missing or not a number, and then the added-minute text
		// is cleared. For example, minute 90 with plus_minute 3 shows "90'" and "+3".
		if (currentItem.optInt("plus_minute") != 0)
			holder.minutes_plus.setText("+" + Html.fromHtml(currentItem.optString("plus_minute")));
		else
			holder.minutes_plus.setText("");
		holder.commentaire.setText(Html.fromHtml(currentItem.optString("detail_match")));
		String type = currentItem.optString("type");

		// The digits are tested as substrings in this order, and the first match wins. Any type
		// containing 0 hides the icon; otherwise 3, 1 and 2 choose ballon, carton_jaune and
		// carton_rouge. For example, "13" shows ballon, "10" shows nothing, and a type with none
		// of these digits also hides it.
		if (type.contains("0")) {
			holder.description_img.setVisibility(View.GONE);
		} else if (type.contains("3")) {
			holder.description_img.setVisibility(View.VISIBLE);
			holder.description_img.setImageResource(R.drawable.ballon);
		} else if (type.contains("1")) {
			holder.description_img.setVisibility(View.VISIBLE);
			holder.description_img.setImageResource(R.drawable.carton_jaune);

		} else if (type.contains("2")) {
			holder.description_img.setVisibility(View.VISIBLE);
			holder.description_img.setImageResource(R.drawable.carton_rouge);

		} else
			holder.description_img.setVisibility(View.GONE);

		return vi;
	}

	public JSONArray getEvents() {
		return events;
	}

	public void setEvents(JSONArray events) {
		this.events = events;
	}

	@Override
	public int getCount() {
		// Row count follows the current events array; after setEvents the list must be notified to
		// pick up a new length.
		return events.length();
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
		// This returns the boxed position, not the event object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
