/*
 * Checks where the language and start screens lead. The first test drives the launcher flow
 * through RunApp and reads the screen in front and the last toast. The second opens each start
 * screen alone through PurchaseTest's helpers and reads the activity its purchase button started.
 */
package com.selteza.pashubazar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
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

		// launch() puts a new language screen on top, so the telugu tap lands on a freshly set up
		// screen and not on the English start screen left in front.
		app.launch();
		app.tap("telugu");
		app.tap("okbutton");
		assertEquals(StartActivityTelugu.class, app.front().getClass());
		assertEquals("తెలుగు", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startScreensOpenTheBuyersScreenOfTheirLanguage() {
		assertEquals(PurchesActivity.class.getName(),
				PurchaseTest.started(PurchaseTest.click(StartActivity.class, R.id.purchase)));
		assertEquals(PurchaseTelugu.class.getName(),
				PurchaseTest.started(PurchaseTest.click(StartActivityTelugu.class, R.id.purchase)));
	}
}
