/*
 * A portrait-only screen that pages through the knockout rounds: quarter-finals, semi-finals, then
 * the final. The layout variant is chosen from WelcomeActivity's static screen data, like the
 * fragments it hosts. getLocallyFiles runs before the pages are created, and those pages read
 * "elimination_equipe" from SharedData when their views are built. Back closes the activity at
 * once.
 */
package com.raltavan.nedjmacan.classementMobile;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.raltavan.nedjmacan.Adapter.PagerAdapter;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.WelcomeActivity;

import java.util.List;
import java.util.Vector;

public class EliminationDirectActivity extends FragmentActivity
{
	
	private List<Fragment> listeFragment = new Vector<Fragment>();
	private ViewPager pager;
	public PagerAdapter mPagerAdapter;
	
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(WelcomeActivity.size.contentEquals("small")){
			setContentView(R.anim.elimination_direct);
		}else{
			
			if(WelcomeActivity.width <= 320 && WelcomeActivity.height <= 480)
			{
				setContentView(R.anim.elimination_direct);
				
			}
			else
				setContentView(R.layout.elimination_direct);
		}
		// Locks the orientation, so a rotation does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		// Runs before any page view exists, because each page reads SharedData in onCreateView.
		GetJsonFiles getJsonFiles = new GetJsonFiles(EliminationDirectActivity.this);
		getJsonFiles.getLocallyFiles();
		pager = (ViewPager) findViewById(R.id.viewpager);
		// List order is page order: index 0 is the quarter-finals, 1 the semi-finals and 2 the
		// final.
		listeFragment.add(new Quart_finaleMobile());
		listeFragment.add(new Demi_finalMobile());
		listeFragment.add(new FinalMobile());
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), listeFragment);
		pager.setAdapter(mPagerAdapter);
		pager.setCurrentItem(0);

	}
	/**
	 * Calls finish directly, so any page history in the pager is not unwound.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
