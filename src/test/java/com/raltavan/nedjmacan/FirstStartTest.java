/*
 * Runs the first start from the launcher activity against the data server started in AppFixture.
 * With the server up, every file is saved and the app lands on Matchs; with the server down, the
 * app offers the Wi-Fi settings. Each wait goes through AppHost.runUntil. It drives the main
 * looper and starts the activities and services the app asks for, so background downloads finish
 * inside the test.
 */
package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;

import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.Update;
import com.raltavan.nedjmacan.global.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppFixture {

	@Test
	public void firstStartSavesTheDataAndOpensTheMainScreen() throws Exception {
		// the background update gets no details, so only the first start's own download saves them
		Update.AllURL[2] = Update.AllURL[3] = "http://data-server.example/can_2013/none.php?id=";
		Activity welcome = host.launch(WelcomeActivity.class, null);
		host.runUntil(() -> host.top() instanceof TheMainActivity, 20000);

		assertTrue(welcome.isFinishing());
		// FILENAMES is the list WelcomeActivity itself uses, so a file added to it is checked here
		// as well.
		for (String name : WelcomeActivity.FILENAMES)
			assertTrue(name, savedFile(name).exists());
		List<String> rows = AppHost.rows(content((TheMainActivity) host.top()));
		assertEquals("Samedi 19 janvier 2013", rows.get(0));
		assertEquals("Groupe A Algérie 2 - 1 Tunisie Terminé Stade de la Corniche", rows.get(1));
		// the ad shows while the details are fetched
		host.runUntil(() -> welcome.findViewById(R.id.welcom_picture).getVisibility() == View.GONE, 5000);
		assertEquals(R.drawable.pub, shadowOf(welcome.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());
		// then the details of the 32 matches and the matches of the 16 teams, after the placeholder
		host.runUntil(() -> savedArrayLength("detailMatchs") == 33 && savedArrayLength("match_equipe") == 17, 20000);
	}

	@Test
	public void withoutServerTheFirstStartAsksForAConnection() throws Exception {
		// Nulling the field keeps stopServer from stopping the server a second time after the
		// test.
		server.stop();
		server = null;
		Activity welcome = host.launch(WelcomeActivity.class, null);
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Données non disponibles", shadowOf(dialog).getTitle());
		// The positive button starts an intent for another app. host.step files that intent in
		// outside instead of launching it, so it is read from there.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, host.outside.get(0).getAction());
		assertTrue(welcome.isFinishing());
	}
}
