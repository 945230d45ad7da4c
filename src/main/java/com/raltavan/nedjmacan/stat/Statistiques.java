/*
 * Fragment that shows a fixed remote page in a WebView, configured the same way as Stades but with
 * its own layout and page.
 */
package com.raltavan.nedjmacan.stat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltavan.nedjmacan.R;

public class Statistiques extends Fragment{
	View mainView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			View rootView = inflater.inflate(R.layout.stat, container, false);
			WebView StatView = (WebView) rootView.findViewById(R.id.StatView);
			StatView.getSettings().setJavaScriptEnabled(true);
			StatView.getSettings().setPluginState(WebSettings.PluginState.ON);
			StatView.getSettings().setAllowFileAccess(true);
			StatView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			// Cached content takes priority over a fresh load, so once cached the page can show
			// without a connection.
			StatView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			String myUrl="http://webapp.example/can_2013/stat-android-alg.php";
			StatView.loadUrl(myUrl);
			return rootView;
	}
}
