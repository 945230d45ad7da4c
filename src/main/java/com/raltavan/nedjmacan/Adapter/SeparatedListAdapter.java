package com.raltavan.nedjmacan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.nedjmacan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of sections: each section is a header row showing its title, followed by the rows of
 * its adapter. Header rows are not enabled, so a tap on one does nothing.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private final List<String> titles = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();
	private LayoutInflater inflater;
	private int headerLayout, headerTitle;

	public SeparatedListAdapter(Context context) {
		this(context, R.layout.list_header, R.id.list_header_title);
	}

	protected SeparatedListAdapter(Context context, int headerLayout, int headerTitle) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.headerLayout = headerLayout;
		this.headerTitle = headerTitle;
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections)
			count += adapter.getCount() + 1;
		return count;
	}

	// Returns the section's title for a header, else the item of the section's adapter.
	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? titles.get(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : sections)
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0)
			return TYPE_HEADER;
		int type = 1;
		for (int s = 0; s < at[0]; s++)
			type += sections.get(s).getViewTypeCount();
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0)
			return sections.get(at[0]).getView(at[1], convertView, parent);
		View header = convertView != null ? convertView : inflater.inflate(headerLayout, parent, false);
		((TextView) header.findViewById(headerTitle)).setText(titles.get(at[0]));
		return header;
	}

	// Returns {section, row in that section}; row -1 is the section's header.
	private int[] locate(int position) {
		for (int s = 0; s < sections.size(); s++) {
			int size = sections.get(s).getCount() + 1;
			if (position < size)
				return new int[] { s, position - 1 };
			position -= size;
		}
		throw new IndexOutOfBoundsException("position " + position);
	}
}
