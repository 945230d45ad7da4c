package com.raltavan.nedjmacan.Adapter;

import android.content.Context;

import com.raltavan.nedjmacan.R;

/**
 * Standings sections: each header shows the group's name over the standings' column names.
 */
public class ClassementSeparatorAdapter extends SeparatedListAdapter {
	public ClassementSeparatorAdapter(Context context) {
		super(context, R.layout.list_header_classement, R.id.list_header_classement);
	}
}
