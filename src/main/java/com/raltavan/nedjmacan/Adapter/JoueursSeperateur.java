package com.raltavan.nedjmacan.Adapter;

import android.content.Context;

import com.raltavan.nedjmacan.R;

/**
 * Sections of a club's screens (players by position, matches by round) under the club's header.
 */
public class JoueursSeperateur extends SeparatedListAdapter {
	public JoueursSeperateur(Context context) {
		super(context, R.layout.joueurs_header, R.id.joueurs_header_title);
	}
}
