/*
 * Receives GCM push events for the app and turns each incoming message into a status-bar
 * notification. On registration it passes the registration id and the device's ANDROID_ID to
 * SamplePushActivity.getTableFromServer. On a message it reads the "message" extra, picks the
 * notification text by the leading type field, and picks the screen a tap opens from both that
 * type and the static WelcomeActivity.theFirststart flag.
 */
package com.raltavan.nedjmacan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.raltavan.nedjmacan.global.Loading;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.news.DetailNews;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// Passes this sender id to GCMBaseIntentService.
		super("701710042353");
	}

	@Override
	protected void onRegistered(Context arg0, String registrationId) {
		String deviceId = Settings.Secure.getString(arg0.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		SamplePushActivity.getTableFromServer(registrationId, deviceId);

		Log.d("info", "cc   " + registrationId);
	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("GCM", "RECEIVED A MESSAGE");
		String message = intent.getStringExtra("message");
		generateNotification(context, message);

	}

	/**
	 * Message format: "0;text" opens the app, "1;newsId;text" opens a news item.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		// For "1;42;Hello" the split gives tab = {"1","42","Hello"}, so tab[1] is the news id and
		// tab[2] the text; for "0;Hello", tab[1] is the text.
		String[] tab = message.split(";");
		if (tab[0].contentEquals("0")) {
			notification = new Notification(icon, tab[1], when);
		} else if (tab[0].contentEquals("1")) {
			notification = new Notification(icon, tab[2], when);
		}

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = context.getString(R.string.app_name);
		Intent notificationIntent = null;

		if (tab[0].contentEquals("0")) {
			// While WelcomeActivity.theFirststart is true, a tap opens WelcomeActivity instead of
			// the target screen, for both message types.
			if (!WelcomeActivity.theFirststart) {
				notificationIntent = new Intent(context,
						Loading.class);
			} else {
				notificationIntent = new Intent(context,
						WelcomeActivity.class);
			}
		} else if (tab[0].contentEquals("1")) {
			if (!WelcomeActivity.theFirststart) {
				notificationIntent = new Intent(context,
						DetailNews.class);
				// Integer.valueOf parses the id field, so "1;42;Hello" stores the Integer 42; a
				// non-numeric id throws NumberFormatException.
				notificationIntent.putExtra("idNews",
						Integer.valueOf(tab[1]));
			} else {
				notificationIntent = new Intent(context,
						WelcomeActivity.class);
				notificationIntent.putExtra("idNews",
						Integer.valueOf(tab[1]));
				// This static flag is set when the notification is built, not when it is tapped.
				WelcomeActivity.isStartWithNotification = true;

			}

		}

		// With CLEAR_TOP and SINGLE_TOP, an instance of the target activity already on top of the
		// task receives the intent instead of a new instance being started.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// With request code 0, an existing PendingIntent for an equal intent is reused, because
		// extras are not compared: FLAG_UPDATE_CURRENT gives it this message's idNews.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Uses the same text index as the ticker above, so both show the message text.
		if (tab[0].contentEquals("0")) {
			notification.setLatestEventInfo(context, contentTitle, tab[1],
					intent);
		} else if (tab[0].contentEquals("1")) {
			notification.setLatestEventInfo(context, contentTitle, tab[2],
					intent);

		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Every notification uses id 0, so each new message replaces the one already shown.
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onError(Context arg0, String arg1) {
	}

}
