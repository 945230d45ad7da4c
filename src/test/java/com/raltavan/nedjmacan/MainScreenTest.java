/*
 * Checks the main screen once the first start's files are saved. open runs openMainScreen before
 * each test, so every test starts on Matchs with the background update's first round on disk. The
 * tests drive the screen as a user would, through the home icon, list taps and back. They read
 * rows through AppHost.rows, which binds every row whether it is on screen or not, and single
 * texts by view id. The expected strings are the content the data server sends.
 */
package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Adapter.PagerAdapter;
import com.raltavan.nedjmacan.Matchs.DetailMatch;
import com.raltavan.nedjmacan.Matchs.Matches_activity;
import com.raltavan.nedjmacan.classementMobile.EliminationDirectActivity;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.Update;
import com.raltavan.nedjmacan.news.DetailNews;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppFixture {
	@Before
	public void open() throws Exception {
		openMainScreen();
	}



	@Test
	public void theSlideMenuOpensEachSection() throws Exception {
		// The home icon shows the slide menu; its five rows come in the menu resource's order.
		main.findViewById(R.id.the_main_homoico).performClick();
		View menu = main.findViewById(R.id.slideMenu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(Arrays.asList("Matchs", "Equipes", "Classement", "News", "Autres"),
				AppHost.rows((ListView) main.findViewById(R.id.menu_listview)));

		// Matchs comes last, so each earlier choice leaves a different section and the last one
		// checks the return to the start section.
		String[] sections = { "Equipes", "Classement", "News", "Autres", "Matchs" };
		int[] logos = { R.drawable.equipes_logo, R.drawable.classement_logo, R.drawable.news_logo, R.drawable.autres_logo,
				R.drawable.matchs_logo };
		// Each section's first row is a header or title: the first group, the standings header
		// with its column names, the first post, the first Autres row and the first day.
		String[] firstRows = { "Groupe A", "Groupe A Equipe J G N P BP BC D Pts", "Ouverture", "Classement des buteurs",
				"Samedi 19 janvier 2013" };
		for (int i = 0; i < sections.length; i++) {
			choose(main, sections[i]);
			// Choosing a row hides the menu, and the title and the top bar icon follow the
			// section.
			assertEquals(View.GONE, menu.getVisibility());
			assertEquals(sections[i], title(main));
			assertEquals(logos[i], drawableOf((ImageView) main.findViewById(R.id.main_rebriqueico)));
			assertTrue(sections[i], AppHost.rows(content(main)).get(0).startsWith(firstRows[i]));
		}
	}

	@Test
	public void matchsListsTheMatchesByDayAndReloadsTheSavedFiles() throws Exception {
		ListView list = content(main);
		List<String> rows = AppHost.rows(list);
		assertEquals("Samedi 19 janvier 2013", rows.get(0));
		assertEquals("Groupe A Algérie 2 - 1 Tunisie Terminé Stade de la Corniche", rows.get(1));
		assertEquals("Côte d'Ivoire 0 - 0 Togo Terminé Stade de la Corniche", rows.get(2));
		assertEquals("Dimanche 20 janvier 2013", rows.get(3));
		// The live match is found by its state text rather than a fixed position, so added rows
		// before it do not move the check.
		int live = AppHost.position(list, "en cours");
		assertEquals("Groupe A Algérie 1 - 0 Togo en cours Stade de la Corniche", rows.get(live));
		View row = list.getAdapter().getView(live, null, list);
		TextView state = (TextView) row.findViewById(R.id.etat);
		// Colors are ARGB ints: the live state is drawn in red and a finished one in dark grey.
		assertEquals(0xFFC1272D, state.getCurrentTextColor());
		// recycled for a finished match, the row loses the red
		list.getAdapter().getView(1, row, list);
		assertEquals(0xFF353535, state.getCurrentTextColor());
		// the flags come from the data server
		ImageView flag = (ImageView) list.getChildAt(1).findViewById(R.id.flag1);
		// The flag first shows ImageLoader's ico_noflag image and changes only when the fetch on
		// its pool thread posts the bitmap back, so the test waits instead of reading at once.
		host.runUntil(() -> drawableOf(flag) != R.drawable.ico_noflag, 5000);

		// a reload while the update pauses shows what it saved
		new Update(app).saveLocallyFile("infoDataMatchs", saved("infoDataMatchs").replace("en cours", "Terminé"));
		Update.suspend = true;
		((Matches_activity) shown()).handler.sendEmptyMessage(0);
		// Runs the reload message on the main looper before the rows are read.
		host.step();
		// The same position now reads Terminé, so the reload took its rows from the file just
		// written.
		assertEquals("Groupe A Algérie 1 - 0 Togo Terminé Stade de la Corniche", AppHost.rows(content(main)).get(live));
	}

	@Test
	public void aMatchRowOpensItsDetailWithItsEvents() throws Exception {
		ListView list = content(main);
		host.tap(list, AppHost.position(list, "Niger 0 - 2 RD Congo"));
		assertTrue(shown() instanceof DetailMatch);
		assertEquals("Niger", shownText(R.id.equipe1_detail));
		assertEquals("0", shownText(R.id.score1_detail));
		assertEquals("2", shownText(R.id.score2_detail));
		assertEquals("RD Congo", shownText(R.id.equipe2_detail));
		assertEquals("Groupe B", shownText(R.id.groupeName_detail));
		assertEquals("Terminé", shownText(R.id.etat_detail));

		ListView events = (ListView) main.findViewById(R.id.detail_match_list);
		List<String> rows = AppHost.rows(events);
		assertEquals("1' Coup d'envoi du match", rows.get(0));
		assertEquals("12' But de Cheikh Tafa (RD Congo) : 0-1", rows.get(1));
		assertEquals("45' +2 Mi-temps", rows.get(3));
		// One entry per event row. 0 means the row shows no icon, so its image must be gone; any
		// other value is the expected resource, a ball for a goal and a yellow or red card.
		int[] icons = { 0, R.drawable.ballon, R.drawable.carton_jaune, 0, R.drawable.ballon, R.drawable.carton_jaune,
				R.drawable.carton_rouge, 0 };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) events.getAdapter().getView(i, null, events).findViewById(R.id.description_img);
			// The row's text is the failure message, so a failure names the event.
			assertEquals(rows.get(i), icons[i] == 0 ? View.GONE : View.VISIBLE, icon.getVisibility());
			if (icons[i] != 0)
				assertEquals(rows.get(i), icons[i], drawableOf(icon));
		}
	}

	@Test
	public void aTapOnADayHeaderDoesNothing() throws Exception {
		ListView list = content(main);
		// touch sends real down and up events, unlike host.tap, which calls performItemClick
		// directly. This path goes through the list's enabled check, and a header row is not
		// enabled.
		touch(list, 0);
		assertTrue(shown() instanceof Matches_activity);
		// An empty stack shows that nothing was pushed for a detail.
		assertTrue(TheMainActivity.stack.isEmpty());
		// Child 1 is the first match, right under the day header.
		touch(list, 1);
		assertTrue(shown() instanceof DetailMatch);
	}

	private void touch(ListView list, int child) throws Exception {
		View row = list.getChildAt(child);
		// The vertical middle of the row, in the list's coordinates; x 10 lies inside the list's
		// left edge.
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// Advancing the looper's clock by a second lets the list's delayed press and tap handling
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.step();
	}

	@Test
	public void backGoesBackToWhereItCameFrom() throws Exception {
		// match detail -> Matchs
		host.tap(content(main), 1);
		main.onBackPressed();
		host.step();
		assertTrue(shown() instanceof Matches_activity);

		// a section -> Matchs
		choose(main, "Classement");
		main.onBackPressed();
		host.step();
		assertEquals("Matchs", title(main));
		assertTrue(shown() instanceof Matches_activity);

		// club -> Equipes
		choose(main, "Equipes");
		host.tap(content(main), AppHost.position(content(main), "Ghana"));
		assertEquals("Ghana", shownText(R.id.clubName));
		main.onBackPressed();
		host.step();
		// Back from a club lands on the team list, whose first row is the Groupe A header.
		assertEquals("Groupe A", AppHost.rows(content(main)).get(0));

		// a club's match detail -> that club
		host.tap(content(main), AppHost.position(content(main), "Ghana"));
		// Inside a club, R.id.Matchs is the club's matches tab, not the section.
		main.findViewById(R.id.Matchs).performClick();
		host.step();
		host.tap(content(main), 1);
		assertTrue(shown() instanceof DetailMatch);
		main.onBackPressed();
		host.step();
		assertEquals("Ghana", shownText(R.id.clubName));

		// Autres detail -> Autres
		choose(main, "Autres");
		host.tap(content(main), 1);
		main.onBackPressed();
		host.step();
		assertEquals("Classement des buteurs", AppHost.rows(content(main)).get(0));

		// Autres -> Matchs -> "Quitter", where Non stays and Oui closes the app
		main.onBackPressed();
		host.step();
		assertEquals("Matchs", title(main));
		// On Matchs, the section the app starts on, back asks to quit instead of going further.
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quitter", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.step();
		// Non leaves the same activity on top.
		assertSame(main, host.top());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aScreenMadeAgainByTheSystemComesBackWithItsData() throws Exception {
		// a club on each tab, then a club's match detail: the main screen comes back on Equipes
		choose(main, "Equipes");
		// The last entry is not a tab: it stands for opening a match from the club's matches tab.
		for (int tab : new int[] { R.id.joueurs, R.id.Maillots, R.id.Matchs, R.id.detail_match_list }) {
			host.tap(content(main), AppHost.position(content(main), "Tunisie"));
			if (tab == R.id.detail_match_list) {
				main.findViewById(R.id.Matchs).performClick();
				host.step();
				// The club's matches sit inside frag_detail; row 1 is the first match under the
				// round header.
				host.tap(AppHost.list(main.findViewById(R.id.frag_detail)), 1);
			} else
				main.findViewById(tab).performClick();
			host.step();
			// recreate returns a new activity, so main must be replaced before any view is read.
			main = (TheMainActivity) host.recreate(main);
			assertEquals("Equipes", title(main));
			// Whatever was open, the screen made again shows the team list.
			assertEquals("Groupe A", AppHost.rows(content(main)).get(0));
		}
		// a news post comes back with its page
		choose(main, "News");
		host.tap(content(main), 2);
		DetailNews detail = (DetailNews) host.recreate(host.top());
		// FragmentPagerAdapter tags each page with the pager's id and the page's position, so the
		// page the fragment manager restored is looked up by that tag.
		WebView page = (WebView) detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2")
				.getView().findViewById(R.id.contentDetailsNews);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>Quarts de finale</h3>"));
	}

	@Test
	public void aMissingOrBrokenSavedFileLeavesTheOtherSectionsShowing() throws Exception {
		// the news was never saved, the standings were cut short
		savedFile("news").delete();
		// The standings file is cut after an opening bracket, so its JSON can't be parsed.
		Files.write(savedFile("classement_equipe").toPath(), "{\"groupe\":[".getBytes());
		// A new launch reads the saved files again.
		main = (TheMainActivity) host.launch(TheMainActivity.class, null);
		assertEquals("Samedi 19 janvier 2013", AppHost.rows(content(main)).get(0));
		choose(main, "Equipes");
		assertEquals("Groupe A", AppHost.rows(content(main)).get(0));
	}

	@Test
	public void equipesListsTheTeamsByGroupAndOpensAClub() throws Exception {
		choose(main, "Equipes");
		List<String> rows = AppHost.rows(content(main));
		// Each group is a header followed by its four teams, so four groups make 20 rows and
		// Groupe D's header sits at 15.
		assertEquals(Arrays.asList("Groupe A", "Algérie", "Tunisie", "Côte d'Ivoire", "Togo", "Groupe B"), rows.subList(0, 6));
		assertEquals("Groupe D", rows.get(15));
		assertEquals(20, rows.size());
		host.tap(content(main), AppHost.position(content(main), "Tunisie"));
		assertEquals("Tunisie", shownText(R.id.clubName));
		// ClubMain on top of the stack is what lets back return to the team list.
		assertEquals("ClubMain", TheMainActivity.stack.get(TheMainActivity.stack.size() - 1));
	}

	@Test
	public void aClubShowsItsPlayersJerseyAndMatches() throws Exception {
		choose(main, "Equipes");
		host.tap(content(main), AppHost.position(content(main), "Algérie"));
		assertEquals("Cheikh Kazén", shownText(R.id.coach));
		assertEquals("Algérie", shownText(R.id.clubName));
		ImageView flag = (ImageView) main.findViewById(R.id.equipe_flag);
		host.runUntil(() -> drawableOf(flag) != R.drawable.ico_noflag, 5000);

		List<String> players = AppHost.rows(AppHost.list(main.findViewById(R.id.frag_detail)));
		// A tab pair separates each player's number from the name.
		assertEquals(Arrays.asList("Gardiens", "1\t\tTidiane Boudilih", "16\t\tLamine Korakar", "Defenseurs"), players.subList(0, 4));
		assertTrue(players.containsAll(Arrays.asList("Milieux", "Attaquants", "11\t\tYaw Mikon")));

		main.findViewById(R.id.Maillots).performClick();
		host.step();
		ImageView jersey = (ImageView) main.findViewById(R.id.maillot_img);
		// Waits until a bitmap fetched for the jersey is shown, not a resource drawable.
		host.runUntil(() -> jersey.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) jersey.getDrawable()).getBitmap().getWidth() == 64, 5000);

		main.findViewById(R.id.Matchs).performClick();
		host.step();
		ListView matches = AppHost.list(main.findViewById(R.id.frag_detail));
		List<String> rows = AppHost.rows(matches);
		assertEquals("Premier tour", rows.get(0));
		assertEquals("Groupe A Algérie 2 - 1 Tunisie Terminé Stade de la Corniche", rows.get(1));
		assertTrue(rows.contains("Phase finale"));
		// A knockout match, found by its opponent's name, opens with its round in place of a group
		// name.
		host.tap(matches, AppHost.position(matches, "Ghana"));
		assertTrue(shown() instanceof DetailMatch);
		assertEquals("Quart de finale", shownText(R.id.groupeName_detail));
	}

	@Test
	public void classementShowsTheStandingsOfTheFourGroups() throws Exception {
		choose(main, "Classement");
		List<String> rows = AppHost.rows((ListView) main.findViewById(R.id.listClassement));
		// Each group's header carries the column names. With four teams a group takes five rows,
		// so Groupe B's header is at 5 and four groups make 20.
		assertEquals("Groupe A Equipe J G N P BP BC D Pts", rows.get(0));
		assertEquals("Algérie 2 1 1 0 3 2 1 4", rows.get(1));
		// Only the last team's name is checked; its numbers follow it.
		assertEquals("Togo", rows.get(4).split(" ")[0]);
		assertEquals("Groupe B Equipe J G N P BP BC D Pts", rows.get(5));
		assertEquals(20, rows.size());
	}

	@Test
	public void theEliminationButtonOpensTheKnockoutRounds() throws Exception {
		choose(main, "Classement");
		main.findViewById(R.id.eliminationdirect).performClick();
		host.step();
		EliminationDirectActivity rounds = (EliminationDirectActivity) host.top();
		ViewPager pager = (ViewPager) rounds.findViewById(R.id.viewpager);
		PagerAdapter pages = (PagerAdapter) pager.getAdapter();
		// Three pages: quarterfinals, semifinals, then the last two matches.
		assertEquals(3, pages.getCount());
		String quarters = AppHost.text(pages.getItem(0).getView());
		assertTrue(quarters, quarters.contains("Algérie - Ghana") && quarters.contains("Afrique du Sud - Burkina Faso"));
		String semis = AppHost.text(pages.getItem(1).getView());
		assertTrue(semis, semis.contains("Algérie - Nigeria") && semis.contains("RD Congo - Afrique du Sud"));
		// Page 2 is selected first so that the pager creates its view; pages 0 and 1 already exist
		// as the current page and its neighbour.
		pager.setCurrentItem(2);
		host.step();
		String finals = AppHost.text(pages.getItem(2).getView());
		// The order matters: the semifinal losers' match comes before the winners' match.
		assertTrue(finals, finals.matches(".*Nigeria - Afrique du Sud.*Algérie - RD Congo.*"));
		rounds.onBackPressed();
		assertTrue(rounds.isFinishing());
	}

	@Test
	public void newsListsThePostsAndOpensOne() throws Exception {
		choose(main, "News");
		ListView list = content(main);
		List<String> rows = AppHost.rows(list);
		// A row shows the post's title, then its text cut short and ended by three dots.
		assertEquals("Ouverture : l'Algérie s'impose face à la Tunisie Victoire 2-1 des Verts pour le match d'ouverture,"
				+ " devant un stade plei...", rows.get(0));
		assertEquals("Groupe D : tout reste ouvert Le Maroc et le Cap-Vert à égalité....", rows.get(1));
		host.tap(list, 2);
		DetailNews detail = (DetailNews) host.top();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// The tapped position becomes the pager's page.
		assertEquals(2, pager.getCurrentItem());
		WebView page = (WebView) ((PagerAdapter) pager.getAdapter()).getItem(2).getView()
				.findViewById(R.id.contentDetailsNews);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>Quarts de finale</h3>"));
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void autresOpensItsPagesAndShares() throws Exception {
		choose(main, "Autres");
		assertEquals(Arrays.asList("Classement des buteurs", "Stades", "Palmarès", "Partage"), AppHost.rows(content(main)));
		// These are the URLs of the list's first three rows, in row order.
		String[] pages = { "http://webapp.example/can_2013/stat-android-alg.php",
				"http://webapp.example/can_2013/stade-android-alg.php",
				"http://sports-app.example/can_2013/palmares-android-alg.php" };
		for (int i = 0; i < pages.length; i++) {
			host.tap(content(main), i);
			// Stades loads into StadesView and the other two pages into StatView.
			WebView web = (WebView) shown().getView().findViewById(i == 1 ? R.id.StadesView : R.id.StatView);
			assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
			main.onBackPressed();
			host.step();
		}
		host.tap(content(main), 3);
		// The share row starts a chooser for another app, so AppHost keeps it in outside instead
		// of launching it.
		Intent chooser = host.outside.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.sports-app.example/can_2013/apps-alg.php", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Vivez la CAN 2013 avec notre application mobile!", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
