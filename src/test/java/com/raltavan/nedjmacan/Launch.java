package com.raltavan.nedjmacan;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.WelcomeActivity;

import dataserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would (mvn test -Dtest=Launch): the data server's replacement, then the
 * launcher activity, until the main screen shows and the device is registered for push; then
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		DataServer server = DataServer.start(80);
		try {
			final AppHost host = new AppHost();
			host.launch(WelcomeActivity.class, null);
			host.runUntil(() -> host.top() instanceof TheMainActivity
					&& ((ListView) host.top().findViewById(R.id.listA)).getChildCount() > 0
					&& !server.registrations().isEmpty(), 30000);
			Activity screen = host.top();
			System.out.println("== " + ((TextView) screen.findViewById(R.id.actionbar_title)).getText() + " ==");
			ListView list = (ListView) screen.findViewById(R.id.listA);
			for (int i = 0; i < list.getChildCount(); i++)
				System.out.println(AppHost.text(list.getChildAt(i)));
		} finally {
			server.stop();
		}
	}
}
