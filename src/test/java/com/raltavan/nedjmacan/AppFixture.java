package com.raltavan.nedjmacan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.Update;
import com.raltavan.nedjmacan.global.WelcomeActivity;

import dataserver.DataServer;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test is a fresh start of the app's process, with the data server's replacement up.
 */
public abstract class AppFixture {
	protected AppHost host;
	protected Application app;
	protected DataServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The app's statics live as long as its process.
		WelcomeActivity.theFirststart = true;
		WelcomeActivity.isStartWithNotification = false;
		TheMainActivity.isnotify = false;
		TheMainActivity.tagID = 0;
		TheMainActivity.stack = null;
		Update.AllURL[2] = Update.detailMatchs;
		Update.AllURL[3] = Update.match_equipe;
		server = DataServer.start(80);
		host = new AppHost();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	protected File savedFile(String name) {
		return new File(app.getDir("stored", Context.MODE_PRIVATE), "can2013/" + name);
	}

	/** The saved files as the first start leaves them: the background update's first round. */
	protected void saveData() throws Exception {
		new Update(app).getAllJsonFileFromServer();
		host.runUntil(() -> savedArrayLength("match_equipe") == 17, 20000);
	}

	/** A saved object's content, or null while it is missing or partly written. */
	protected String saved(String name) {
		return new GetJsonFiles(app).getFileContent(savedFile(name).getPath(), 0);
	}

	/** A saved array's content, or null while it is missing or partly written. */
	protected String savedArray(String name) {
		return new GetJsonFiles(app).getFileContent(savedFile(name).getPath(), 1);
	}

	/** The length of a saved array, or -1 while it is missing or partly written. */
	protected int savedArrayLength(String name) {
		String content = savedArray(name);
		try {
			return content == null ? -1 : new JSONArray(content).length();
		} catch (Exception e) {
			return -1;
		}
	}

	protected TheMainActivity main;

	protected void openMainScreen() throws Exception {
		saveData();
		main = (TheMainActivity) host.launch(TheMainActivity.class, null);
	}

	/** The section or detail shown under the top bar. */
	protected Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.the_main_frame_detail);
	}

	protected String shownText(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Chooses a section in the slide menu, as the user does from the home icon. */
	protected void choose(TheMainActivity main, String section) throws Exception {
		main.findViewById(R.id.the_main_homoico).performClick();
		ListView items = (ListView) main.findViewById(R.id.menu_listview);
		host.tap(items, AppHost.position(items, section));
	}

	protected static String title(TheMainActivity main) {
		return ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString();
	}

	protected ListView content(TheMainActivity main) {
		return AppHost.list(main.findViewById(R.id.the_main_frame_detail));
	}

	protected static int drawableOf(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}
}
