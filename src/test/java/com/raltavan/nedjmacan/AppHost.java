package com.raltavan.nedjmacan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays Android's part for the app under Robolectric: runs the main looper and starts the app's
 * activities and services that the app asks for.
 */
public class AppHost {
	public final List<Activity> activities = new ArrayList<Activity>();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents started for other apps (settings, share chooser). */
	public final List<Intent> outside = new ArrayList<Intent>();

	public AppHost() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"3f2a9c41d07b5e68");
	}

	public Activity launch(Class<? extends Activity> activity, Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
		controllers.add(controller);
		activities.add(controller.get());
		return controller.get();
	}

	/** Destroys an activity and makes it again from its saved state, as Android does on rotation. */
	public Activity recreate(Activity activity) throws Exception {
		int at = activities.indexOf(activity);
		activities.set(at, controllers.get(at).recreate().get());
		step();
		return activities.get(at);
	}

	/** The activity on top: the last one started that isn't finishing. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--)
			if (!activities.get(i).isFinishing())
				return activities.get(i);
		return null;
	}

	/** Runs the main looper and starts what the app asked for, until done holds. */
	public void runUntil(BooleanSupplier done, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; top activity: " + top());
			step();
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	public void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = app.getNextStartedActivity()) != null;) {
			if (isOwn(intent))
				launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			else
				outside.add(intent);
		}
		for (Intent intent; (intent = app.getNextStartedService()) != null;)
			Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
					.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean isOwn(Intent intent) {
		return intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Taps a row of a list, then lets the app react. */
	public void tap(ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		step();
	}

	/** The position of the first row whose text holds part. */
	public static int position(ListView list, String part) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(part))
				return i;
		throw new AssertionError(part + " not in " + rows);
	}

	/** The first list in a view. */
	public static ListView list(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = list(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	/** The shown texts of a view and its children, joined by spaces. */
	public static String text(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().trim();
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup && !(view instanceof ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString().trim().replaceAll("\\s+", " ");
	}

	/** Every row of a list as its adapter binds it, whether it is on screen or not. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)));
		return rows;
	}
}
