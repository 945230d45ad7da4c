/*
 * Tests two of the app's rules. GetJsonFiles reads a saved file in whatever encoding its byte
 * order mark names, and in UTF-8 when the file has no mark. ImageLoader shows the ico_noflag
 * placeholder until an image arrives, keeps loaded images across loader instances, and shows a
 * view's most recently requested image even when an older request finishes later.
 */
package com.raltavan.nedjmacan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.utils.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppFixture {

	@Test
	public void savedFilesAreReadInTheEncodingTheirByteOrderMarkNames() throws Exception {
		// The accented letters make any decoding error change the text, so the check can catch it.
		String json = "{\"posts\":[{\"title\":\"Été à Alger\"}]}";
		File file = savedFile("news");
		file.getParentFile().mkdirs();
		for (String[] encoding : new String[][] { { "UTF-8", "\uFEFF" }, { "UTF-16LE", "\uFEFF" },
				{ "UTF-16BE", "\uFEFF" }, { "UTF-8", "" } }) {
			Files.write(file.toPath(), (encoding[1] + json).getBytes(encoding[0]));
			// The expected value is org.json's compact serialization of the same text, and the
			// encoding name serves as the failure message.
			assertEquals(encoding[0], new JSONObject(json).toString(), new GetJsonFiles(app).getFileContent(file.getPath(), 0));
		}
	}

	/**
	 * Tells the two test images apart by width (the jersey is 64 and the flag 48) and gives 0 when
	 * the drawable is not a bitmap.
	 */
	private static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void imagesShowThePlaceholderUntilLoadedAndTheLastAskedForAView() throws Exception {
		ImageLoader loader = new ImageLoader(app);
		ImageView missing = new ImageView(app), recycled = new ImageView(app), again = new ImageView(app);
		// images stay loaded for the life of the app: these addresses are new to it
		String fresh = "?test=" + System.nanoTime();
		String flag = "http://media.example/partner/photo/5e.png" + fresh;
		String jersey = "http://data-host.example/can_2013/photo/5em.png" + fresh;
		// No image is served at this address, so the view is expected to keep the placeholder.
		loader.DisplayImage("http://media.example/partner/photo/99e.png", missing);
		loader.DisplayImage(flag, recycled);
		assertEquals(R.drawable.ico_noflag, drawableOf(recycled));
		// The same view is now asked for the jersey while the flag is still pending; the view
		// should end with the jersey.
		loader.DisplayImage(jersey, recycled);
		host.runUntil(() -> width(recycled) == 64, 5000);

		// a loaded image shows at once, without a fetch; the flag asked before the jersey doesn't
		// replace it
		new ImageLoader(app).DisplayImage(jersey, again);
		assertEquals(64, width(again));
		loader.DisplayImage(flag, again);
		host.runUntil(() -> width(again) == 48 && drawableOf(again) != R.drawable.ico_noflag, 5000);
		// One more step lets any remaining posted work run before the check that the late flag did
		// not replace the jersey.
		host.step();
		assertEquals(64, width(recycled));
		assertEquals(R.drawable.ico_noflag, drawableOf(missing));
		assertNotEquals(R.drawable.ico_noflag, drawableOf(again));
	}
}
