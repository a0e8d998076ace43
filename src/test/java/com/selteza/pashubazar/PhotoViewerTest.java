/*
 * Checks the photo dialog that a list row opens, and TouchImageView's pinch zoom. The first test
 * runs the whole flow through RunApp and compares the dialog's bitmap by identity with the one the
 * list screen keeps for the first row. The second builds a view alone and feeds it hand-made
 * two-finger MotionEvents.
 */
package com.selteza.pashubazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
	final RunApp app = new RunApp();

	@Test
	public void aRowsPhotoShowsInTheDialogUntilClosed() throws Exception {
		app.launch();
		// photo2 is looked up in the activity, since no dialog is showing yet, and findViewById
		// returns the first row's. Once the dialog shows, RunApp.screen() searches it instead,
		// which is how btn_close is found.
		for (String id : "okbutton purchase cow submit photo2".split(" ")) {
			app.tap(id);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TouchImageView shown = dialog.findViewById(R.id.image_show_id);
		assertSame(((ListViewTest) app.front()).photos2.get(0),
				((BitmapDrawable) shown.getDrawable()).getBitmap());
		app.tap("btn_close");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aPinchZoomsThePicture() {
		TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
		view.setImageBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// With ImageView's default FIT_CENTER, a 64x48 bitmap in 640x480 is scaled by 10. fitted
		// reads that scale instead of assuming it.
		view.layout(0, 0, 640, 480);
		float fitted = scale(view);
		touch(view, MotionEvent.ACTION_DOWN, 100);
		// The second finger's index goes in the action's pointer-index bits, here 1.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
		// With y fixed, the span is the x distance: 200 at the second finger's down. This move
		// reaches 300 and starts the gesture with factor 1. The next one, to 600, gives 600 / 300
		// = 2, so the scale ends at 2 × fitted and the first 200 never enters the factor.
		touch(view, MotionEvent.ACTION_MOVE, 50, 350);
		touch(view, MotionEvent.ACTION_MOVE, 0, 600);
		assertEquals(2 * fitted, scale(view), 0.01f);
	}

	private static float scale(TouchImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Fingers at these x, on one line. */
	private static void touch(TouchImageView view, int action, float... xs) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 200;
		}
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
