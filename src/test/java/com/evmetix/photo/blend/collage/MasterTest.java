/*
 * Robolectric tests of the collage screen MasterActivity, plus helpers shared with the other
 * tests. The tests cover picking a background, adding photos from gallery or camera, moving,
 * pinching and closing items, adding text and saving. Items are found by colour: solid builds
 * plain bitmaps, shot renders a view, box finds the bounds of one exact colour, and near compares
 * with a tolerance. touch sends multi-finger events to photoSortrView, then draws a frame so
 * UtillValue holds the top item's bounds, which drag uses as its start point.
 */
package com.evmetix.photo.blend.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MasterTest {
	/**
	 * Opaque, distinct colours used as markers; EditTest imports them statically.
	 */
	static final int RED = 0xffc03020, BLUE = 0xff3050c0, GREEN = 0xff20a040;


	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static boolean near(int a, int b) {
		// True when every channel, alpha included, differs by less than 40.
		return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 40 && Math.abs(Color.alpha(a) - Color.alpha(b)) < 40;
	}

	static Bitmap shot(View v) {
		// Uses the view's current size, so the view must be laid out first; a zero width or height
		// makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Bounds {left, top, right, bottom} of the pixels of this colour, or null. */
	static int[] box(Bitmap b, int color) {
		// Matches the exact ARGB value, so blended edge pixels are not counted. Returns null when
		// no pixel matches.
		int[] r = null;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color) {
					// The first match starts the box at that single pixel, and later matches widen
					// it.
					r = r == null ? new int[] { x, y, x, y } : r;
					r[0] = Math.min(r[0], x); r[1] = Math.min(r[1], y);
					r[2] = Math.max(r[2], x); r[3] = Math.max(r[3], y);
				}
		return r;
	}

	static MasterActivity master(Intent intent) {
		MasterActivity m = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	/** Sends a touch (x, y per finger) to the canvas, then draws a frame as the screen would. */
	static void touch(MasterActivity m, int action, float... xy) {
		// Coordinates come in x, y pairs, so an odd trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0..n-1 follow the order of the pairs.
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Button state, meta state, edge flags, source and flags are 0, and the x and y precision
		// are 1.
		m.photoSortrView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		frame(m);
	}

	/** Draws the canvas, which publishes the top item's bounds in UtillValue. */
	static void frame(MasterActivity m) {
		// A 1x1 canvas is enough, since only drawing's side effect of writing the bounds into
		// UtillValue is needed.
		m.photoSortrView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	/** One finger drags the top item from its drawn centre to (x, y) in small moves. */
	static void drag(MasterActivity m, float x, float y) {
		frame(m);
		// The centre is the mean of x1 and width1 and of y1 and height1, treating the second value
		// of each pair as the right or bottom edge.
		float cx = (UtillValue.x1 + UtillValue.width1) / 2f, cy = (UtillValue.y1 + UtillValue.height1) / 2f;
		touch(m, MotionEvent.ACTION_DOWN, cx, cy);
		// Moves in 20 equal steps. For example, from (50, 50) to (230, 290) each step adds (9,
		// 12).
		for (int i = 1; i <= 20; i++)
			touch(m, MotionEvent.ACTION_MOVE, cx + (x - cx) * i / 20, cy + (y - cy) * i / 20);
		touch(m, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void galleryItemOpensCollageOnThatBackground() {
		Activity select = Robolectric.buildActivity(SelectBackground.class).setup().get();
		Gallery gallery = select.findViewById(R.id.commonGallery);
		// Position 3 corresponds to AppConstant.custombgSrc[3], which is decoded below for
		// comparison.
		gallery.performItemClick(null, 3, 3);
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
		MasterActivity m = master(intent);
		int bg = BitmapFactory.decodeResource(m.getResources(), AppConstant.custombgSrc[3]).getPixel(0, 0);
		Bitmap s = shot(m.lay_main);
		assertEquals(bg, s.getPixel(s.getWidth() / 2, s.getHeight() / 2));
	}

	@Test
	public void galleryAndCameraPhotosGoToCrop() throws Exception {
		MasterActivity m = master(new Intent());
		ShadowActivity sm = shadowOf(m);
		m.findViewById(R.id.addImgBtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.galleryBtn).performClick();
		// The gallery button dismisses the dialog and starts a pick for an image.
		assertFalse(d.isShowing());
		IntentForResult pick = sm.getNextStartedActivityForResult();
		assertEquals(AppConstant.REQUEST_CODE_GALLERY, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		assertEquals("image/*", pick.intent.getType());
		// 800x400, left half red, right half blue: decoded at 1/2, then fitted to the screen width
		Bitmap photo = solid(800, 400, RED);
		Canvas c = new Canvas(photo);
		c.clipRect(400, 0, 800, 400);
		c.drawColor(BLUE);
		File file = new File(m.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Feeds the file's Uri back as the gallery result.
		sm.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		int w = m.getResources().getDisplayMetrics().widthPixels;
		Bitmap cut = CommanUtil.img_cut;
		assertEquals(w, cut.getWidth());
		assertEquals(w / 2, cut.getHeight());
		// Checks 5 px in from each side that both halves survived the scaling.
		assertTrue(near(RED, cut.getPixel(5, w / 4)));
		assertTrue(near(BLUE, cut.getPixel(w - 5, w / 4)));
		assertEquals(CameraImageCut.class.getName(), sm.getNextStartedActivity().getComponent().getClassName());

		m.findViewById(R.id.addImgBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		IntentForResult cam = sm.getNextStartedActivityForResult();
		assertEquals(AppConstant.REQUEST_CODE_TAKE_PICTURE, cam.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// The camera result carries its bitmap in the "data" extra, and it must be kept at its own
		// 40x30 size.
		sm.receiveResult(cam.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(40, 30, GREEN)));
		assertEquals(40, CommanUtil.img_cut.getWidth());
		assertEquals(GREEN, CommanUtil.img_cut.getPixel(20, 15));
		assertEquals(CameraImageCut.class.getName(), sm.getNextStartedActivity().getComponent().getClassName());

		// Clearing the started list first makes the null check below see only what Cancel starts.
		sm.clearNextStartedActivities();
		m.findViewById(R.id.addImgBtn).performClick();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btcancle).performClick();
		assertFalse(d.isShowing());
		assertNull(sm.getNextStartedActivity());
	}

	@Test
	public void photosAreDrawnMovedScaledAndClosed() {
		MasterActivity m = master(new Intent());
		// Adding a photo must hide the help message and draw the photo on lay_main.
		m.makeBlend(solid(100, 100, RED));
		assertEquals(View.GONE, m.txthelpmsg.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(box(shot(m.lay_main), RED));
		// Red is dragged to (230, 290). Blue is then added on top and dragged to (110, 120), so
		// each centre can be checked.
		drag(m, 230, 290);
		m.makeBlend(solid(9, 9, BLUE));
		drag(m, 110, 120);
		// the longer side is 15% of the longer screen side
		float size = 0.15f * Math.max(m.dm.widthPixels, m.dm.heightPixels);
		int[] red = box(shot(m.lay_main), RED), blue = box(shot(m.lay_main), BLUE);
		assertEquals(230, (red[0] + red[2]) / 2f, 1.5);
		assertEquals(290, (red[1] + red[3]) / 2f, 1.5);
		assertEquals(110, (blue[0] + blue[2]) / 2f, 1.5);
		// box bounds are inclusive, so the width is right minus left plus 1.
		assertEquals(size, blue[2] - blue[0] + 1, 1.5);
		// two fingers twice as far apart double the size around their midpoint
		touch(m, MotionEvent.ACTION_DOWN, 90, 120);
		// Encodes pointer index 1 into the action for the second finger's down and up.
		touch(m, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 120, 130, 120);
		touch(m, MotionEvent.ACTION_MOVE, 70, 120, 150, 120);
		touch(m, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 120, 150, 120);
		touch(m, MotionEvent.ACTION_UP, 70, 120);
		blue = box(shot(m.lay_main), BLUE);
		assertEquals(2 * size, blue[2] - blue[0] + 1, 2);
		assertEquals(2 * size, blue[3] - blue[1] + 1, 2);
		assertEquals(110, (blue[0] + blue[2]) / 2f, 1.5);
		assertEquals(120, (blue[1] + blue[3]) / 2f, 1.5);
		// a finger going down and held on the close icon at the top item's corner removes that item only,
		// even before the next frame
		int x = UtillValue.x1, y = UtillValue.y1;
		// These events skip the frame that touch draws, so the item must be removed during touch
		// handling rather than on redraw.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE })
			m.photoSortrView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		touch(m, MotionEvent.ACTION_UP, x, y);
		Bitmap s = shot(m.lay_main);
		assertNull(box(s, BLUE));
		assertNotNull(box(s, RED));
	}

	@Test
	public void textJoinsCollageAndSaveWritesIt() throws Exception {
		// The background is passed as a resource id in EXTRA_BACKGROUND.
		MasterActivity m = master(new Intent().putExtra(MasterActivity.EXTRA_BACKGROUND, AppConstant.custombgSrc[5]));
		ShadowActivity sm = shadowOf(m);
		m.findViewById(R.id.textBtn).performClick();
		IntentForResult text = sm.getNextStartedActivityForResult();
		assertEquals(TextDialog.class.getName(), text.intent.getComponent().getClassName());
		assertEquals(AppConstant.TAG_TEXT, text.requestCode);
		// TextDialog's static selectedText supplies the text bitmap when the result arrives.
		TextDialog.selectedText = solid(120, 40, GREEN);
		sm.receiveResult(text.intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.GONE, m.txthelpmsg.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		drag(m, 100, 100);
		Bitmap s = shot(m.lay_main);
		assertNotNull(box(s, GREEN));

		// Storage must be mounted before Save, which writes under account_name/folder_name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m.findViewById(R.id.saveBtn).performClick();
		File dir = new File(Environment.getExternalStorageDirectory(),
				m.getString(R.string.account_name) + "/" + m.getString(R.string.folder_name));
		// The save stores its path and bitmap in MasterActivity's static fields.
		File file = new File(MasterActivity.savedPath);
		assertEquals(dir, file.getParentFile());
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(file));
		assertEquals(m.lay_main.getWidth(), jpeg.getWidth());
		assertEquals(m.lay_main.getHeight(), MasterActivity.saveBit.getHeight());
		int bg = BitmapFactory.decodeResource(m.getResources(), AppConstant.custombgSrc[5]).getPixel(0, 0);
		// (250, 300) must show the background, and (100, 100), where the text was dragged, must
		// show green.
		assertTrue(near(bg, jpeg.getPixel(250, 300)));
		assertTrue(near(GREEN, jpeg.getPixel(100, 100)));
		// no border and no close icon at the item's corner
		assertTrue(near(GREEN, jpeg.getPixel(UtillValue.x1 + 4, UtillValue.y1 + 4)));
		assertTrue(near(bg, jpeg.getPixel(UtillValue.x1 - 4, UtillValue.y1 - 4)));
		assertEquals(FinalPage.class.getName(), sm.getNextStartedActivity().getComponent().getClassName());
	}
}
