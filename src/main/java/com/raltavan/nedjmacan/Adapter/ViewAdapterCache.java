/*
 * Wraps one inflated row and finds its child views lazily: each getter runs findViewById on its
 * first call, stores the result in the public field and returns that stored view on later calls.
 */
package com.raltavan.nedjmacan.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.nedjmacan.R;

class ViewAdapterCache {
	public TextView commentaire = null;
	public TextView minutes = null;
	public TextView minutes_plus = null;
	public ImageView description_img = null;

	public LinearLayout mainlayout = null;
	private View baseView;

	/**
	 * The view must contain the commentaire, minutes and description_img ids, otherwise the
	 * getters return null.
	 */
	public ViewAdapterCache(View view) {
		baseView = view;
	}

	public View getViewBase() {
		return this.baseView;
	}

	public TextView getCommentaire(int id) {
		if (commentaire == null) {
			commentaire = (TextView) baseView.findViewById(R.id.commentaire);
		}
		return commentaire;
	}

	public TextView getMinutes(int id) {
		if (minutes == null) {
			minutes = (TextView) baseView.findViewById(R.id.minutes);
		}
		return minutes;
	}

	public ImageView getImageView(int id) {
		if (description_img == null) {
			description_img = (ImageView) baseView
					.findViewById(R.id.description_img);
		}
		return description_img;
	}

}
