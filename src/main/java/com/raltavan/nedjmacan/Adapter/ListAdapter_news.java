/*
 * Binds a JSON array of news items to rows with a title, a short excerpt of content2, and an image
 * whose URL comes from the item's attachments object. The row resource is chosen from static
 * WelcomeActivity screen values like the other adapters. Views are cached in a holder kept in each
 * row's tag, and the shared holder field is reassigned on every getView call.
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

public class ListAdapter_news extends BaseAdapter implements WrapperListAdapter {

	/**
	 * 
	 * Class ViewHolder
	 */
	class ViewHolder {
		public TextView title, text;

		public ImageView imgNews;

	}

	private JSONArray news;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * This field is shared across calls, and each getView sets it before use.
	 */
	ViewHolder holder = null;

	public ListAdapter_news(Context c, JSONArray data) {
		news = data;
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {

			holder = new ViewHolder();
			// A "small" size flag or a screen of at most 320 by 480 selects the compact row.
			if (WelcomeActivity.size.contentEquals("small")) {
				vi = inflater.inflate(R.anim.list_row_news, null);
			} else {
				if (WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480) {

					vi = inflater.inflate(R.anim.list_row_news, null);
				} else {
					vi = inflater.inflate(R.layout.list_row_news, null);
				}
			}

			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.text = (TextView) vi.findViewById(R.id.text);
			holder.imgNews = (ImageView) vi.findViewById(R.id.news_image);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// Every element must be a JSON object, since optJSONObject gives null otherwise.
		JSONObject currentNews = news.optJSONObject(position);

		// Setting holder fields values
		holder.title.setText(Html.fromHtml(currentNews.optString("title")));
		// the rendered text can be shorter than the raw HTML
		if (Html.fromHtml(currentNews.optString("content2")).length() > 70) {

			// This keeps the first 70 rendered characters and adds "..."; for example, 100
			// characters become 70 plus the dots. Joining with a String turns the spanned text
			// into plain text, so HTML styling is dropped here.
			holder.text.setText(Html.fromHtml(currentNews.optString("content2")).subSequence(0, 70) + "...");
		} else {
			// Text of 70 characters or fewer is shown whole but still gets "..." appended; for
			// example, 40 characters show as 40 plus the dots.
			holder.text.setText(Html.fromHtml(currentNews.optString("content2")) + "...");

		}
		// Showing image
		String urlImg = currentNews.optJSONObject("attachments").optString("url");
		// The URL comes from attachments.url of the item, so each item needs an attachments
		// object. A missing url key passes an empty string to the loader.
		imageLoader.DisplayImage(urlImg, holder.imgNews);

		return vi;
	}

	public JSONArray getNews() {
		return news;
	}

	public void setNews(JSONArray news) {
		this.news = news;
	}

	@Override
	public int getCount() {
		// Row count follows the current news array; setNews needs a notifyDataSetChanged before
		// the list sees the new size.
		return news.length();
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
		// This returns the boxed position, not the news object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
