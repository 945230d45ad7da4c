/*
 * Builds a swipeable pager of news fragments, one NewsAdapter per entry of the "posts" array in
 * the JSON object stored under "news" in SharedData, and opens it at the page given by the
 * "idNews" intent extra. GetJsonFiles.getLocallyFiles runs before that lookup.
 */
package com.raltavan.nedjmacan.news;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.raltavan.nedjmacan.Adapter.NewsAdapter;
import com.raltavan.nedjmacan.Adapter.PagerAdapter;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.SharedData;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailNews extends FragmentActivity {
	private ViewPager pager;
	/**
	 * Fragments are added in post order, so pager position i shows post i.
	 */
	private List<Fragment> listeFragment = new Vector<Fragment>();
	public PagerAdapter mPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_news);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GetJsonFiles files = new GetJsonFiles(this);
		files.getLocallyFiles();

		pager = (ViewPager) findViewById(R.id.viewpager);
		JSONObject mainJsonObj = (JSONObject) SharedData.getInstance().get(
				"news");
		JSONArray rubriccontent = mainJsonObj.optJSONArray("posts");

		for (int i = 0; i < rubriccontent.length(); i++) {
			listeFragment.add(new NewsAdapter(rubriccontent.optJSONObject(i)));
		}
		this.mPagerAdapter = new PagerAdapter(getSupportFragmentManager(),
				listeFragment);
		this.pager.setAdapter(this.mPagerAdapter);
		// idNews is a zero-based page index: a value of 2 opens the third post.
		this.pager.setCurrentItem(getIntent().getExtras().getInt("idNews"));

	}

	@Override
	public void onBackPressed() {
		// Each back press flips the shared WelcomeActivity flag before finishing.
		WelcomeActivity.isStartWithNotification=!WelcomeActivity.isStartWithNotification;
		finish();
	}
}
