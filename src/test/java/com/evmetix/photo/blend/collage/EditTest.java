/*
 * Robolectric tests of the photo edit flow. A picture placed in CommanUtil.img_cut is cropped
 * square in CameraImageCut, then masked with a shape and faded in ImageEditActivity. Alternatively
 * it is traced by hand in CutActivity, blurred at its edge and handed to the collage screen.
 * Helpers start an activity and drain the main looper, read the bitmap shown in the main image
 * view, and send single-finger touches. Colours, solid, near, box and shot come statically from
 * MasterTest, so both test classes share them.
 */
package com.evmetix.photo.blend.collage;

import static com.evmetix.photo.blend.collage.MasterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

	/**
	 * setup takes the activity from create through to visible. Idling the main looper afterwards
	 * runs posted work, such as layout, before any assert reads the screen.
	 */
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Assumes the main image view holds a BitmapDrawable; any other drawable makes the cast throw
	 * ClassCastException.
	 */
	static Bitmap shown(Activity edit) {
		return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
	}

	static void trace(View v, int action, int x, int y) {
		// Single-pointer event with both down and event time 0 and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void cropThenShapeAndOpacity() {
		// left half red, right half blue
		Bitmap photo = solid(200, 100, RED);
		// Clipping to x 100..200 makes drawColor paint only the right half. A crop that keeps both
		// halves therefore shows red near its left edge and blue near its right.
		Canvas c = new Canvas(photo);
		c.clipRect(100, 0, 200, 100);
		c.drawColor(BLUE);
		CommanUtil.img_cut = photo;
		CameraImageCut cut = start(CameraImageCut.class, new Intent());
		cut.findViewById(R.id.btcrop).performClick();
		Bitmap square = CommanUtil.img_cut;
		// The crop must give a square, and the colour checks 2 px from each side show the full
		// width was kept.
		assertEquals(square.getWidth(), square.getHeight());
		assertTrue(near(RED, square.getPixel(2, square.getHeight() / 2)));
		assertTrue(near(BLUE, square.getPixel(square.getWidth() - 3, square.getHeight() / 2)));
		// The crop button starts ImageEditActivity, and the captured intent is reused to build
		// that screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());

		ImageEditActivity edit = start(ImageEditActivity.class, next);
		edit.findViewById(R.id.shape).performClick();
		Gallery shapes = edit.findViewById(R.id.shapeGallery);
		// Position 1 picks AppConstant.shapesSrc[1], the same resource decoded below for
		// comparison.
		shapes.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.topbutton1).getVisibility());
		edit.findViewById(R.id.btn_crop).performClick();
		// the flower shape is drawn unscaled from the image's corner: the result is opaque just where it is
		Bitmap shape = BitmapFactory.decodeResource(edit.getResources(), AppConstant.shapesSrc[1]);
		Bitmap out = shown(edit);
		int w = out.getWidth(), h = out.getHeight();
		// Pixel (3, 3) is transparent in the shape, so the result must be transparent there too.
		// Near the far corner the shape is opaque, so the result must keep the cropped pixel
		// unchanged.
		assertEquals(0, Color.alpha(shape.getPixel(3, 3)));
		assertEquals(0, Color.alpha(out.getPixel(3, 3)));
		assertEquals(255, Color.alpha(shape.getPixel(w - 3, h - 3)));
		assertEquals(square.getPixel(w - 3, h - 3), out.getPixel(w - 3, h - 3));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.topbutton).getVisibility());

		edit.findViewById(R.id.opacity).performClick();
		SeekBar opacity = edit.findViewById(R.id.seekbarOpacity);
		ImageView image = edit.findViewById(R.id.mainImageView);
		// Progress 100 gives image alpha 100. The second assert pins that moving the bar to 0
		// still leaves the alpha at 100.
		opacity.setProgress(100);
		assertEquals(100, image.getImageAlpha());
		opacity.setProgress(0);
		assertEquals(100, image.getImageAlpha());
	}

	@Test
	public void cutPasteBlurDoneAndCancel() {
		// The master screen is started first so that Done has a lay_main to place the cut result
		// on.
		MasterActivity master = start(MasterActivity.class, new Intent());
		CommanUtil.img_cut = solid(300, 400, RED);
		ImageEditActivity edit = start(ImageEditActivity.class, new Intent());
		edit.findViewById(R.id.cutpaste).performClick();
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(CutActivity.class.getName(), next.getComponent().getClassName());
		CutActivity cut = start(CutActivity.class, next);
		// CutActivity opens a help dialog when it starts, and the dialog must be closed before
		// tracing.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btnClose).performClick();
		assertFalse(help.isShowing());
		// a square outline from (20, 20) to (200, 200)
		View some = cut.rmain.getChildAt(0);
		// The outline is sent to the first child of rmain. The up event back at the start point
		// closes the path and finishes CutActivity.
		trace(some, MotionEvent.ACTION_DOWN, 20, 20);
		trace(some, MotionEvent.ACTION_MOVE, 200, 20);
		trace(some, MotionEvent.ACTION_MOVE, 200, 200);
		trace(some, MotionEvent.ACTION_MOVE, 20, 200);
		trace(some, MotionEvent.ACTION_UP, 20, 20);
		assertTrue(cut.isFinishing());
		Bitmap out = shown(edit);
		// Inside the traced square the red photo is kept. The point (260, 350) lies outside it, so
		// it must be fully transparent.
		assertEquals(RED, out.getPixel(110, 110));
		assertEquals(0, Color.alpha(out.getPixel(260, 350)));
		// the edit screen draws the kept part at its own size
		shadowOf(Looper.getMainLooper()).idle();
		// box gives {left, top, right, bottom} of the red pixels, so index 2 minus index 0 is the
		// width. That width must match between the bitmap and the view's own drawing.
		int[] kept = box(out, RED), drawn = box(shot(edit.findViewById(R.id.mainImageView)), RED);
		assertEquals(kept[2] - kept[0], drawn[2] - drawn[0]);
		// a bigger blur softens the edge: alpha 5 px inside and outside it
		SeekBar blur = edit.findViewById(R.id.seekbar);
		// With progress 1 the edge at x 20 stays hard: x 25 is near opaque and x 15 near clear.
		// With progress 60 alpha spreads across the edge, so both points fall strictly between 0
		// and 255, with the inside one higher.
		blur.setProgress(1);
		out = shown(edit);
		assertTrue(Color.alpha(out.getPixel(25, 110)) > 250);
		assertTrue(Color.alpha(out.getPixel(15, 110)) < 5);
		blur.setProgress(60);
		out = shown(edit);
		int in = Color.alpha(out.getPixel(25, 110)), outside = Color.alpha(out.getPixel(15, 110));
		assertTrue(in > outside && outside > 0 && in < 255);

		// Done finishes the edit screen, and red pixels must then appear in a render of the
		// master's lay_main.
		edit.findViewById(R.id.btn_done).performClick();
		assertTrue(edit.isFinishing());
		assertNotNull(box(shot(master.lay_main), RED));

		// A fresh edit screen checks that Cancel also finishes it.
		ImageEditActivity other = start(ImageEditActivity.class, new Intent());
		other.findViewById(R.id.btn_cancel).performClick();
		assertTrue(other.isFinishing());
	}
}
