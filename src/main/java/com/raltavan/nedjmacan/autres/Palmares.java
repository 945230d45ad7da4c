/*
 * Shows a remote page in the WebView of the stat layout, with JavaScript enabled and cached
 * content preferred over the network.
 */
package com.raltavan.nedjmacan.autres;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltavan.nedjmacan.R;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class Palmares extends Fragment
{
	View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.stat,container, false);
		WebView StatView = (WebView)view.findViewById(R.id.StatView);
		StatView.getSettings().setJavaScriptEnabled(true);
		StatView.getSettings().setPluginState(WebSettings.PluginState.ON);
		StatView.getSettings().setAllowFileAccess(false);
		StatView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With LOAD_CACHE_ELSE_NETWORK a cached copy is used even when stale, so the page is
		// fetched only when nothing is cached.
		StatView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		String testURL = "http://sports-app.example/can_2013/palmares-android-alg.php";

		// The load starts again each time the view is recreated, such as when the fragment returns
		// after a replace.
		StatView.loadUrl(testURL);
		
		return view;
	}

}
