/*
 * Builds the News list each time the view is created. It first calls GetJsonFiles.getLocallyFiles,
 * then reads the "news" object from SharedData and binds that object's "posts" array to a new
 * ListView. A tap sends only the row's position as idNews. DetailNews therefore finds the post by
 * that position, and the test expects that position to become its page.
 */
package com.raltavan.nedjmacan.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltavan.nedjmacan.Adapter.ListAdapter_news;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONObject;

/**
 * The News section: one row per post; a tap opens the posts in DetailNews at that post.
 */
public class News extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		new GetJsonFiles(getActivity()).getLocallyFiles();
		ListView newsList = new ListView(getActivity());
		JSONObject news = (JSONObject) SharedData.getInstance().get("news");
		newsList.setAdapter(new ListAdapter_news(getActivity(), news.optJSONArray("posts")));
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailNews.class);
				intent.putExtra("idNews", position);
				startActivity(intent);
			}
		});
		return newsList;
	}
}
