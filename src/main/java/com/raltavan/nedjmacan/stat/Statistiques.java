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
			WebView Stades = (WebView) rootView.findViewById(R.id.StatView);
			Stades.getSettings().setJavaScriptEnabled(true);
			Stades.getSettings().setPluginState(WebSettings.PluginState.ON);
			Stades.getSettings().setAllowFileAccess(true);
			Stades.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			Stades.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			String myUrl="http://webapp.example/can_2013/stat-android-alg.php";
			Stades.loadUrl(myUrl);
			return rootView;
	}
}
