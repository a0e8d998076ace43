/*
 * Runs the app as a user would under Robolectric and is the driver the other tests share. launch()
 * starts the local SOAP service process when no URL property is set, routes AsyncTask work to one
 * background thread and opens the launcher activity. tap() clicks a view by its id name and opens
 * each activity the click started. screens keeps the controllers in opening order, the last being
 * the front screen; run() chains these from the taps property and print() dumps each step.
 */
package com.selteza.pashubazar;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app as Android does, from the launcher activity of its manifest, then
 * taps each view named in -Dtaps, printing the screen in front and writing its PNG to
 * target/screens/. Without -Danimal_reg.url it starts the service stand-in in stubs/ first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	/**
	 * Static, so one thread serves every RunApp in the JVM. Being single-threaded, a no-op
	 * submitted to it completes only after all tasks queued before it.
	 */
	static final ExecutorService background = Executors.newSingleThreadExecutor();
	/**
	 * Controllers in the order opened. tap() drops the finishing ones, so the last entry is always
	 * the screen in front.
	 */
	final List<ActivityController<?>> screens = new ArrayList<>();

	@Test
	public void run() throws Exception {
		launch();
		print(0, "launch");
		// An empty or missing taps property splits to one empty string, which is skipped. Steps
		// number from 1 so each PNG follows 0-launch.
		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		for (int i = 0; i < taps.length; i++) {
			if (!taps[i].isEmpty()) {
				tap(taps[i]);
				print(i + 1, taps[i]);
			}
		}
	}

	void launch() throws Exception {
		if (System.getProperty("animal_reg.url") == null) {
			// Port 0 lets the service pick a free port. The property is set below, so the process
			// is started at most once per JVM.
			Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/AnimalRegService.java", "0").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
			// The service's first output line carries its address; everything from "http" on
			// becomes the URL.
			String line = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
			System.setProperty("animal_reg.url", line.substring(line.indexOf("http")));
		}
		// Done on each launch so that AsyncTasks run on background, which open() waits on.
		// ListingTest replaces this executor within a test.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
	}

	/** Clicks the view with this id on the screen in front, then follows what the click started. */
	void tap(String id) throws Exception {
		// The id name is resolved through the app's resources, e.g. "okbutton" to R.id.okbutton.
		// It is searched in screen(), so a showing dialog is searched instead of the activity.
		View view = screen().findViewById(front().getResources().getIdentifier(id, "id",
				front().getPackageName()));
		if (view == null) {
			throw new IllegalArgumentException("No view " + id + " on " + front());
		}
		view.performClick();
		// Runs the main-thread work the click posted before any started activity is looked for.
		shadowOf(getMainLooper()).idle();
		// Takes started Intents until none remain, so a start made by a newly opened screen's
		// setup is opened too, each one becoming the front in turn.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			open(next);
		}
		// Done after opening, so a screen that started another and finished itself leaves the new
		// one in front. For example, Home on the English buyer's screen leaves the start screen
		// there.
		screens.removeIf(screen -> screen.get().isFinishing());
	}

	private void open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs onCreate through onResume, so work a screen starts there is already queued
		// on background before the wait below.
		screens.add(Robolectric.buildActivity(type, intent).setup());
		// Lets the background work started so far finish, then its results reach the screen.
		background.submit(() -> { }).get(30, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
	}

	Activity front() {
		return screens.get(screens.size() - 1).get();
	}

	/** The dialog in front while one shows, else the activity, laid out on the display. */
	View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean inDialog = dialog != null && dialog.isShowing();
		View root = (inDialog ? dialog.getWindow() : front().getWindow()).getDecorView();
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		// The activity window is forced to the full display. A dialog's height is AT_MOST so it
		// measures to its content. Measuring and laying out here gives findViewById, draw and the
		// PNG real sizes without waiting for a frame.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, inDialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		return root;
	}

	private void print(int step, String tap) throws Exception {
		View root = screen();
		System.out.println("== " + step + " " + tap + ": " + front().getClass().getSimpleName());
		printTexts(root);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		// Named by step and tap, e.g. target/screens/1-okbutton.png; a repeated run overwrites it.
		File file = new File("target/screens/" + step + "-" + tap + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Check boxes and radio buttons get [x] or [ ] by their checked state.
			String mark = view instanceof CompoundButton ? ((CompoundButton) view).isChecked() ? "[x] " : "[ ] " : "";
			System.out.println("  " + mark + ((TextView) view).getText());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			// Every row of a list, also those below the screen.
			Adapter rows = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				// getView with a null convertView builds a new row each time, so every row is
				// printed whether or not the list has laid it out.
				printTexts(rows.getView(i, null, (ViewGroup) view));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
