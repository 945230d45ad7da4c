/*
 * Tests Update, which fetches every JSON file from the server and saves it locally. The test data
 * server stands in for the real server in the first test. In the second test, a local HttpServer
 * answers empty for some URLs and forwards the rest, which shows that an empty answer does not
 * overwrite saved data. The second test then opens the Equipes screen to check each team's match
 * list.
 */
package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.Update;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppFixture {

	@Test
	public void theUpdateReplacesSavedFilesButNotWithEmptyContent() throws Exception {
		Update update = new Update(app);
		// The news file is seeded with an empty posts array, so "Ouverture" can only appear if the
		// update replaced it.
		update.saveLocallyFile("news", "{\"posts\":[]}");
		update.getAllJsonFileFromServer();
		// 17 saved team entries serves as the sign that the update round has finished; 33 is the
		// number of match details in the test data.
		host.runUntil(() -> savedArrayLength("match_equipe") == 17, 20000);
		assertTrue(saved("news").contains("Ouverture"));
		assertEquals(33, savedArrayLength("detailMatchs"));

		// An object with no posts leaves the saved news as it was.
		update.saveLocallyFile("news", "{}");
		assertTrue(saved("news").contains("Ouverture"));
	}

	@Test
	public void anEmptyAnswerReplacesNoSavedDetailsAndEachTeamKeepsItsMatches() throws Exception {
		saveData();
		String details = savedArray("detailMatchs"), teams = savedArray("match_equipe");
		// a server that answers nothing for the details and for team 1, and as the data server for
		// the rest
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// Other requests are forwarded with the same path and query to the data server, so
			// their answers are the usual ones.
			byte[] body = query.startsWith("match=") || query.equals("equipe=1") ? new byte[0]
					: new URL("http://data-server.example" + exchange.getRequestURI()).openStream().readAllBytes();
			// A length of -1 tells HttpServer to send no body, so the empty answers really are
			// empty.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String at = "http://localhost:" + server.getAddress().getPort() + "/can_2013/";
			// The URLs in slots 2 and 3 are replaced with ones pointing at the local server, for
			// the match-detail and team-match requests.
			Update.AllURL[2] = at + "detail_match.php?match=";
			Update.AllURL[3] = at + "match_equipe.php?equipe=";
			new Update(app).getAllJsonFileFromServer();
			// until the round saved the teams
			host.runUntil(() -> !teams.equals(savedArray("match_equipe")), 20000);
		} finally {
			// Stopping in finally releases the port even if the wait times out.
			server.stop(0);
		}
		// Every detail request got an empty answer, so the saved details must be unchanged.
		assertEquals(details, savedArray("detailMatchs"));

		TheMainActivity main = (TheMainActivity) host.launch(TheMainActivity.class, null);
		choose(main, "Equipes");
		host.tap(content(main), AppHost.position(content(main), "Algérie"));
		main.findViewById(R.id.Matchs).performClick();
		host.step();
		// The team whose answer was empty is expected to have no match list, meaning nothing was
		// saved for it.
		assertNull(AppHost.list(main.findViewById(R.id.frag_detail)).getAdapter());
		main.onBackPressed();
		host.step();
		host.tap(content(main), AppHost.position(content(main), "Tunisie"));
		main.findViewById(R.id.Matchs).performClick();
		host.step();
		// The next team still gets its own matches: row 1 of its list names it.
		assertTrue(AppHost.rows(AppHost.list(main.findViewById(R.id.frag_detail))).get(1).contains("Tunisie"));
	}
}
