/*
 * Opens the English and Telugu buyer's screens one at a time with Robolectric and clicks views
 * directly. It then inspects the Intent each screen started, the latest toast, and whether the
 * screen is finishing. click and started also serve LanguageTest; listing asserts that the next
 * start was the list screen and returns its Intent for the extras.
 */
package com.selteza.pashubazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/** Opens the screen and clicks these views. */
	static Activity click(Class<? extends Activity> screen, int... ids) {
		// setup() runs the lifecycle up to a resumed, visible activity, so the views exist and
		// respond to performClick.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
		return activity;
	}

	/** The class of the next activity that this one started. */
	static String started(Activity activity) {
		// getNextStartedActivity removes the Intent it returns, so each call sees the next start.
		// With none left it gives null and this line throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static Intent listing(Activity activity) {
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListViewTest.class.getName(), sent.getComponent().getClassName());
		return sent;
	}

	@Test
	public void submitSendsTheTickedKindsAsCodesAndTheLactatingLabel() {
		Intent sent = listing(click(PurchesActivity.class, R.id.buffallo, R.id.goat, R.id.yes, R.id.submit));
		// One slot per kind, Animaltype1 to Animaltype7. Buffallo's code 3 goes in slot 1 and
		// goat's code 6 in slot 5; unticked slots must be empty strings.
		String[] codes = {"3", "", "", "", "6", "", ""};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], sent.getStringExtra("Animaltype" + (i + 1)));
		}
		assertEquals("Yes", sent.getStringExtra("lactating"));
	}

	@Test
	public void withoutALactatingChoiceAllIsSentAndUntickedKindsAreCleared() {
		Activity activity = click(PurchesActivity.class, R.id.cow, R.id.submit);
		assertEquals("1", listing(activity).getStringExtra("Animaltype3"));
		// The second click on cow unticks it. The next submit must therefore clear Animaltype3
		// instead of sending the earlier 1.
		activity.findViewById(R.id.cow).performClick();
		activity.findViewById(R.id.submit).performClick();
		// The first Intent was consumed at the previous listing call, so this reads the second
		// submit's.
		Intent sent = listing(activity);
		assertEquals("", sent.getStringExtra("Animaltype3"));
		assertEquals("all", sent.getStringExtra("lactating"));
	}

	@Test
	public void teluguScreenSendsItsCodesAndLabel() {
		Intent sent = listing(click(PurchaseTelugu.class, R.id.sheep, R.id.no, R.id.submit));
		assertEquals("5", sent.getStringExtra("Animaltype7"));
		assertEquals("కాదు", sent.getStringExtra("lactating"));
	}

	@Test
	public void withoutNetworkAToastShowsAndTheScreenCloses() {
		// A null active network makes both buyer's screens see no connection.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		assertClosedWithToast(click(PurchesActivity.class, R.id.cow, R.id.submit), "Network Not Available");
		// The Telugu toast starts with a newline and is compared exactly.
		assertClosedWithToast(click(PurchaseTelugu.class, R.id.cow, R.id.submit), "\nనెట్వర్క్ అందుబాటులో లేదు");
	}

	private static void assertClosedWithToast(Activity activity, String toast) {
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		// Each screen is checked right after its own clicks, so the latest toast is that screen's.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeOpensTheStartOrLanguageScreenAndCloses() {
		Activity english = click(PurchesActivity.class, R.id.homebutton);
		assertTrue(english.isFinishing());
		assertEquals(StartActivity.class.getName(), started(english));
		Activity telugu = click(PurchaseTelugu.class, R.id.homebutton);
		assertTrue(telugu.isFinishing());
		assertEquals(LanguageActivity.class.getName(), started(telugu));
	}

	@Test
	public void backMustBePressedTwiceWithinTwoSeconds() {
		assertBackTwice(PurchesActivity.class, "Please click BACK again to exit");
		assertBackTwice(PurchaseTelugu.class, "నిష్క్రమించడానికి మళ్లీ క్లిక్ చేయండి");
	}

	private static void assertBackTwice(Class<? extends Activity> screen, String toast) {
		Activity activity = click(screen);
		activity.onBackPressed();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Advancing the main looper's clock by exactly 2000 ms closes the window. The next press
		// acts as a first press again and must not finish; only the third, right after it, does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
