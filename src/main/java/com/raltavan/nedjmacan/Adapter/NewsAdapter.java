/*
 * Shows one news item as HTML. The constructor stores the JSON object and also puts a string copy
 * of it in the arguments. onCreate parses that copy back into news, and onCreateView renders its
 * "content" field in a WebView.
 */
package com.raltavan.nedjmacan.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltavan.nedjmacan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends Fragment {
	private JSONObject news;

	public NewsAdapter() {
	}

	public NewsAdapter(JSONObject _news) {
		news = _news;
		// Kept in the arguments too: Android gives them back to the empty constructor when it
		// makes this fragment again (rotation, process restore).
		setArguments(new Bundle());
		getArguments().putString("news", _news.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// On a JSONException the stack trace is printed and news keeps the value the
			// constructor gave it.
			news = new JSONObject(getArguments().getString("news"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.detail_news, container, false);
		WebView content = (WebView) view.findViewById(R.id.contentDetailsNews);
		// optString returns an empty string when "content" is absent, so the page shows nothing.
		String data = news.optString("content");
		String url = "";
		content.loadDataWithBaseURL(url, data, "text/html", "utf-8", url);
		return view;
	}
}
