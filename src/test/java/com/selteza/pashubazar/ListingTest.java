/*
 * Drives the English flow through RunApp up to the list screen and checks the ListViewTest fields
 * after the request to the local service. It covers the ids and kinds kept, one row's texts and
 * photos, the lactating filter, an empty choice, and a request that finishes only after its screen
 * is destroyed.
 */
package com.selteza.pashubazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The listing, from the English buyer's screen to the stand-in service in stubs/ and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListingTest {
	final RunApp app = new RunApp();

	/**
	 * Goes from the language screen's OK to the buyer's screen, then taps each given id in order.
	 * submit() then taps submit and casts the front screen; it can read filled fields only because
	 * RunApp.open() waits for the background request.
	 */
	void choose(String... clicks) throws Exception {
		app.launch();
		app.tap("okbutton");
		app.tap("purchase");
		for (String id : clicks) {
			app.tap(id);
		}
	}

	ListViewTest submit(String... clicks) throws Exception {
		choose(clicks);
		app.tap("submit");
		return (ListViewTest) app.front();
	}

	@Test
	public void listsTheTickedKindsWithTheirFieldsAndPhotos() throws Exception {
		ListViewTest list = submit("cow", "goat");
		assertEquals(Arrays.asList("S101", "S102", "S104", "S105"), list.sellarray);
		assertEquals(Arrays.asList("Cow", "Cow", "Goat", "Goat"), list.animalTypeDescs);
		View row = list.listView.getAdapter().getView(0, null, list.listView);
		int[] texts = {R.id.name, R.id.email, R.id.age, R.id.na, R.id.ep, R.id.sn, R.id.ad, R.id.man, R.id.mn};
		String[] shown = {"S101", "Cow", "4", "2", "45000", "Ramesh", "Warangal", "Hanamkonda", "9000000101"};
		for (int i = 0; i < texts.length; i++) {
			assertEquals(shown[i], ((TextView) row.findViewById(texts[i])).getText().toString());
		}
		// stubs/red.png, green.png and blue.png
		int[] photos = {R.id.photo1, R.id.photo2, R.id.photo3};
		// The service sends each photo file base64-encoded. Matching the ARGB of pixel (0, 0) with
		// one colour per file shows that each file reached its own slot.
		int[] colours = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};
		for (int i = 0; i < photos.length; i++) {
			ImageView photo = row.findViewById(photos[i]);
			assertEquals(colours[i], ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void lactatingYesListsOnlyLactatingAnimals() throws Exception {
		assertEquals(Arrays.asList("S101"), submit("cow", "yes").sellarray);
	}

	@Test
	public void leavingTheListWhileItLoadsLetsTheRequestFinish() throws Exception {
		List<Runnable> requests = new ArrayList<>();
		choose("cow");
		// Swapping the executor after choose() and before submit queues the list screen's request
		// in requests instead of running it on RunApp's background thread. open()'s wait then has
		// nothing to wait for.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		app.tap("submit");
		ListViewTest list = (ListViewTest) app.front();
		// The last controller is the list screen. It is destroyed before its request runs, so the
		// assert shows that the result still lands in the screen's fields.
		app.screens.get(app.screens.size() - 1).pause().stop().destroy();
		// The one task queued by the submit.
		requests.get(0).run();
		assertEquals(Arrays.asList("S101", "S102"), list.sellarray);
	}

	@Test
	public void nothingTickedEndsInNoRecords() throws Exception {
		ListViewTest list = submit();
		assertNull(list.listView.getAdapter());
		assertEquals("No records", ShadowToast.getTextOfLatestToast());
	}
}
