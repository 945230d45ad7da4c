/*
 * Fragment whose view is a WebView loading one fixed remote page, with JavaScript, plugins and
 * file access switched on.
 */
package com.raltavan.nedjmacan.stade;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltavan.nedjmacan.R;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(8)
public class Stades extends Fragment {
	View mainView;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.stades, container, false);

		final WebView Stades = (WebView) rootView.findViewById(R.id.StadesView);
		Stades.getSettings().setJavaScriptEnabled(true);
		Stades.getSettings().setPluginState(WebSettings.PluginState.ON);
		Stades.getSettings().setAllowFileAccess(true);
		Stades.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Uses a cached copy whenever one exists, even a stale one, and goes to the network only
		// when nothing is cached.
		Stades.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		String myUrl = "http://webapp.example/can_2013/stade-android-alg.php";
		Stades.loadUrl(myUrl);
		return rootView;
	}

	

}
