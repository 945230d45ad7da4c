/*
 * Builds the menu once, in init. It walks the menu XML's item tags, keeps each item's icon and
 * title for the list rows, and stores the item's id at the same index. It then inflates the menu
 * layout into itself and binds the rows. show makes the whole view visible and slides the menu in
 * from its own width to the left; hide makes it gone with no animation. A row tap hides the menu,
 * records the row in the static savedposition, then reports the item's id. init must run before
 * show or setHeaderImage, because both use the inflated menu.
 */
package com.raltavan.nedjmacan.slideout;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltavan.nedjmacan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The slide menu over the main screen, built from a menu resource: each item shows its icon and
 * title, and a tap hides the menu and hands the item's id to the listener.
 */
public class SlideMenu extends LinearLayout {
	/**
	 * Namespace of the icon, title and id attributes read from each item tag.
	 */
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	/**
	 * Static, so it is shared by every menu and outlives the activity; it starts at 0, the first
	 * row.
	 */
	public static int savedposition = 0;
	private SlideMenuInterface.OnSlideMenuItemClickListener callback;
	private int slideDuration;
	/**
	 * Entry i holds the id of row i, because both lists grow in the same loop step.
	 */
	private final List<Integer> itemIds = new ArrayList<Integer>();
	private View menu;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity act, int menuResource, SlideMenuInterface.OnSlideMenuItemClickListener callback,
			int slideDuration) {
		this.callback = callback;
		this.slideDuration = slideDuration;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		XmlResourceParser xml = act.getResources().getXml(menuResource);
		try {
			for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && xml.getName().equals("item")) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("icon", xml.getAttributeResourceValue(ANDROID, "icon", 0));
					// An item with no title gives getString(0), which throws; the catch then ends
					// the parse with the items read so far. Both add calls come after this line,
					// so the row list and the id list keep the same length.
					item.put("label", act.getString(xml.getAttributeResourceValue(ANDROID, "title", 0)));
					items.add(item);
					itemIds.add(xml.getAttributeResourceValue(ANDROID, "id", 0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xml.close();
		}
		// Inflated with attachToRoot false and added by hand, so menu is the inflated layout's
		// root and not this view; show animates only that root.
		menu = LayoutInflater.from(act).inflate(R.layout.slidemenu, this, false);
		addView(menu);
		ListView list = (ListView) menu.findViewById(R.id.menu_listview);
		list.setAdapter(new SimpleAdapter(act, items, R.layout.slidemenu_listitem, new String[] { "icon", "label" },
				new int[] { R.id.menu_icon, R.id.menu_label }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hide();
				savedposition = position;
				// Runs after hide, so the listener already sees the menu gone.
				SlideMenu.this.callback.onSlideMenuItemClick(itemIds.get(position));
			}
		});
		// A tap beside the menu closes it.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	public void setHeaderImage(Drawable image) {
		((ImageView) menu.findViewById(R.id.menu_header)).setImageDrawable(image);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		TranslateAnimation slideIn = new TranslateAnimation(-menu.getWidth(), 0, 0, 0);
		slideIn.setDuration(slideDuration);
		menu.startAnimation(slideIn);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
