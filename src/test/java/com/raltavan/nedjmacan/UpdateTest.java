package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltavan.nedjmacan.global.Update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppFixture {

	@Test
	public void theUpdateReplacesSavedFilesButNotWithEmptyContent() throws Exception {
		Update update = new Update(app);
		update.saveLocallyFile("news", "{\"posts\":[]}");
		update.getAllJsonFileFromServer();
		host.runUntil(() -> savedArrayLength("match_equipe") == 17, 20000);
		assertTrue(saved("news").contains("Ouverture"));
		assertEquals(33, savedArrayLength("detailMatchs"));

		update.saveLocallyFile("news", "{}");
		assertTrue(saved("news").contains("Ouverture"));
	}
}
