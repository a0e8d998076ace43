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

	/** Opens the screen, clicks these views, then submit. */
	private static Activity submit(Class<? extends Activity> screen, int... clicks) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		for (int id : clicks) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.submit).performClick();
		return activity;
	}

	private static Intent sent(Activity activity) {
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListViewTest.class.getName(), sent.getComponent().getClassName());
		return sent;
	}

	@Test
	public void submitSendsTheTickedKindsAsCodesAndTheLactatingLabel() {
		Intent sent = sent(submit(PurchesActivity.class, R.id.buffallo, R.id.goat, R.id.yes));
		String[] codes = {"3", "", "", "", "6", "", ""};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], sent.getStringExtra("Animaltype" + (i + 1)));
		}
		assertEquals("Yes", sent.getStringExtra("lactating"));
	}

	@Test
	public void withoutALactatingChoiceAllIsSentAndUntickedKindsAreCleared() {
		Activity activity = submit(PurchesActivity.class, R.id.cow);
		assertEquals("1", sent(activity).getStringExtra("Animaltype3"));
		activity.findViewById(R.id.cow).performClick();
		activity.findViewById(R.id.submit).performClick();
		Intent sent = sent(activity);
		assertEquals("", sent.getStringExtra("Animaltype3"));
		assertEquals("all", sent.getStringExtra("lactating"));
	}

	@Test
	public void teluguScreenSendsItsCodesAndLabel() {
		Intent sent = sent(submit(PurchaseTelugu.class, R.id.sheep, R.id.no));
		assertEquals("5", sent.getStringExtra("Animaltype7"));
		assertEquals("కాదు", sent.getStringExtra("lactating"));
	}

	@Test
	public void withoutNetworkAToastShowsAndTheScreenCloses() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		assertClosedWithToast(submit(PurchesActivity.class, R.id.cow), "Network Not Available");
		assertClosedWithToast(submit(PurchaseTelugu.class, R.id.cow), "\nనెట్వర్క్ అందుబాటులో లేదు");
	}

	private static void assertClosedWithToast(Activity activity, String toast) {
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeOpensTheStartOrLanguageScreenAndCloses() {
		assertEquals(StartActivity.class.getName(), home(PurchesActivity.class));
		assertEquals(LanguageActivity.class.getName(), home(PurchaseTelugu.class));
	}

	private static String home(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		activity.findViewById(R.id.homebutton).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void backMustBePressedTwiceWithinTwoSeconds() {
		assertBackTwice(PurchesActivity.class, "Please click BACK again to exit");
		assertBackTwice(PurchaseTelugu.class, "నిష్క్రమించడానికి మళ్లీ క్లిక్ చేయండి");
	}

	private static void assertBackTwice(Class<? extends Activity> screen, String toast) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		activity.onBackPressed();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
