package com.selteza.pashubazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	final RunApp app = new RunApp();

	@Test
	public void okOpensTheStartScreenOfTheCheckedLanguage() throws Exception {
		app.launch();
		app.tap("okbutton");
		assertEquals(StartActivity.class, app.front().getClass());
		assertEquals("English", ShadowToast.getTextOfLatestToast());

		app.launch();
		app.tap("telugu");
		app.tap("okbutton");
		assertEquals(StartActivityTelugu.class, app.front().getClass());
		assertEquals("తెలుగు", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startScreensOpenTheBuyersScreenOfTheirLanguage() {
		assertEquals(PurchesActivity.class.getName(), purchase(StartActivity.class));
		assertEquals(PurchaseTelugu.class.getName(), purchase(StartActivityTelugu.class));
	}

	private static String purchase(Class<? extends Activity> start) {
		Activity activity = Robolectric.buildActivity(start).setup().get();
		activity.findViewById(R.id.purchase).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
