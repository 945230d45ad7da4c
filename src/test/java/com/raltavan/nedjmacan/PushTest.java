/*
 * Tests how the app handles push messages, with the push client library replaced by the stub in
 * stubs/gcm. The registrations helper counts REGISTRATION broadcasts. The receive helper sends a
 * RECEIVE broadcast and waits for the one notification it produces. The target helper reads which
 * activity a notification would start. The tests set static fields on WelcomeActivity and
 * TheMainActivity before a message arrives, because those fields decide where the notification
 * leads: to WelcomeActivity during the first start, or to Loading after it.
 */
package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.google.android.gcm.GCMRegistrar;
import com.raltavan.nedjmacan.global.Loading;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.news.DetailNews;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppFixture {

	/**
	 * The stub GCMRegistrar.register sends one REGISTRATION broadcast per call, so this count
	 * equals the number of register calls the app made.
	 */
	private long registrations() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.google.android.c2dm.intent.REGISTRATION".equals(i.getAction())).count();
	}

	/** Delivers a push message as the push service does, and returns the notification it posts. */
	private Notification receive(String message) throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first makes the wait below end on this message's notification alone, so get(0)
		// is the one this call posted.
		notifications.cancelAll();
		// Setting the package sends the broadcast only to this app's receiver, which passes it to
		// the app's GCMIntentService.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", message));
		host.runUntil(() -> shadowOf(notifications).size() == 1, 5000);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("NedjmaCAN", shadowOf(notification).getContentTitle());
		return notification;
	}

	/**
	 * The notification's contentIntent is a PendingIntent; its saved Intent names the activity
	 * class it would start.
	 */
	private String target(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void atStartTheDeviceRegistersWithTheAppsServer() throws Exception {
		host.launch(WelcomeActivity.class, null);
		// Waits both for the server to record the registration and for the welcome flow to reach
		// the main screen.
		host.runUntil(() -> !server.registrations().isEmpty() && host.top() instanceof TheMainActivity, 20000);
		String[] registration = server.registrations().get(0);
		assertEquals(GCMRegistrar.getRegistrationId(app), registration[0]);
		assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), registration[1]);
		// a registered device doesn't register again
		new SamplePushActivity(app).onCreate();
		// The count stays at 1 because the registration id is already stored, so
		// SamplePushActivity does not call register again.
		assertEquals(1, registrations());
	}

	@Test
	public void aMessageOpensTheAppOnMatchs() throws Exception {
		// The fixture state is not changed first, so the test expects the message to lead into
		// WelcomeActivity.
		Notification during = receive("0;Bienvenue");
		assertEquals("Bienvenue", shadowOf(during).getContentText());
		assertEquals(WelcomeActivity.class.getName(), target(during));

		// after the first start, with the main screen last left on Classement
		saveData();
		WelcomeActivity.theFirststart = false;
		// tagID 2 stands for a saved tab other than Matchs; the assertion below expects Matchs to
		// open anyway.
		TheMainActivity.tagID = 2;
		TheMainActivity.stack = new ArrayList<String>();
		Notification after = receive("0;Bienvenue");
		assertEquals(Loading.class.getName(), target(after));
		// Firing the PendingIntent starts Loading, and step lets that start happen.
		after.contentIntent.send();
		host.step();
		assertTrue(host.activities.get(0).isFinishing());
		assertEquals("Matchs", title((TheMainActivity) host.top()));
	}

	@Test
	public void aNewsMessageOpensItsPost() throws Exception {
		saveData();
		WelcomeActivity.theFirststart = false;
		// A first news message goes first; receive cancels its notification, so only the second
		// message's notification is checked.
		receive("1;1;Penalty");
		Notification notification = receive("1;2;But!");
		assertEquals("But!", shadowOf(notification).getContentText());
		notification.contentIntent.send();
		host.step();
		DetailNews post = (DetailNews) host.top();
		// The second field of "1;2;But!" is expected to pick the ViewPager page, here page 2.
		assertEquals(2, ((ViewPager) post.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aNewsMessageDuringTheFirstStartOpensItsPostOnceTheDataIsIn() throws Exception {
		Notification notification = receive("1;2;But!");
		assertEquals(WelcomeActivity.class.getName(), target(notification));
		notification.contentIntent.send();
		// During the first start, the post opens only after WelcomeActivity has loaded the data,
		// which can take several steps.
		host.runUntil(() -> host.top() instanceof DetailNews, 20000);
		assertEquals(2, ((ViewPager) host.top().findViewById(R.id.viewpager)).getCurrentItem());
		host.top().onBackPressed();
		// Leaving the post is expected to clear the flag that marks a start from a notification.
		assertFalse(WelcomeActivity.isStartWithNotification);
	}
}
