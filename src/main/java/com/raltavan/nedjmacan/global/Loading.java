package com.raltavan.nedjmacan.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltavan.nedjmacan.R;

/**
 * Opened by a notification after the first start: brings the main screen up on Matchs.
 */
public class Loading extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		TheMainActivity.isnotify = true;
		startActivity(new Intent(this, TheMainActivity.class));
		finish();
	}
}
