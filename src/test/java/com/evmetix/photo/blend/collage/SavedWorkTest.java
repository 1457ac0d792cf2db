/*
 * Robolectric tests of the screens that show saved work. They cover FinalPage after a save,
 * FolderActivity's grid of images from the save folder on external storage, and the zoom dialog
 * that shares or deletes one image. setUp mounts storage and resolves that folder from the
 * account_name and folder_name strings, and jpeg writes solid 16x16 images into it. A share is
 * checked as a chooser wrapping an image/jpeg ACTION_SEND whose stream is the file's Uri.
 */
package com.evmetix.photo.blend.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {

	/**
	 * The save folder's path; setUp does not create it, so each test starts without it.
	 */
	private File dir;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		android.content.Context c = RuntimeEnvironment.getApplication();
		dir = new File(Environment.getExternalStorageDirectory(),
				c.getString(R.string.account_name) + "/" + c.getString(R.string.folder_name));
	}

	private static Bitmap solid(int colour) {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private File jpeg(String name, int colour) throws Exception {
		// Creates the folder on each call; when it already exists, mkdirs just returns false.
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// JPEG is lossy even at quality 100, which is why assertNear allows 8 per channel.
			solid(colour).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return f;
	}

	private static void assertShare(Activity a, String path) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Alpha is not compared, because JPEG stores none.
	 */
	private static void assertNear(int want, int got) {
		assertEquals(Color.red(want), Color.red(got), 8);
		assertEquals(Color.green(want), Color.green(got), 8);
		assertEquals(Color.blue(want), Color.blue(got), 8);
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void finalPageShowsShareHomeFolder() {
		// FinalPage reads the static saveBit and savedPath. The path is only turned into a Uri, so
		// no file is needed there.
		MasterActivity.saveBit = solid(Color.RED);
		MasterActivity.savedPath = "/sdcard/saved.jpg";
		FinalPage p = Robolectric.buildActivity(FinalPage.class).setup().get();
		ImageView img = p.findViewById(R.id.finalimg);
		// The page must show the same bitmap instance, not a copy.
		assertSame(MasterActivity.saveBit, ((BitmapDrawable) img.getDrawable()).getBitmap());
		p.findViewById(R.id.share).performClick();
		assertShare(p, "/sdcard/saved.jpg");
		p.findViewById(R.id.home).performClick();
		assertEquals(HomeActivity.class.getName(), started(p));
		assertTrue(p.isFinishing());

		// A new page is built because Home already finished the first one.
		p = Robolectric.buildActivity(FinalPage.class).setup().get();
		p.findViewById(R.id.folder).performClick();
		assertEquals(FolderActivity.class.getName(), started(p));
		assertTrue(p.isFinishing());
	}

	@Test
	public void folderListsImagesOrShowsPlaceholder() throws Exception {
		// Both removed storage and a mounted storage without the folder must show an empty grid
		// and the placeholder.
		for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			FolderActivity f = Robolectric.buildActivity(FolderActivity.class).setup().get();
			assertEquals(0, ((GridView) f.findViewById(R.id.gridview)).getAdapter().getCount());
			assertEquals(View.VISIBLE, f.findViewById(R.id.ll_nofav).getVisibility());
		}
		// a file where the folder should be: nothing to list
		dir.delete();
		assertTrue(dir.createNewFile());
		FolderActivity none = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(0, ((GridView) none.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_nofav).getVisibility());
		// The file is removed so that jpeg's mkdirs can create the real folder.
		dir.delete();

		String a = jpeg("a.jpg", Color.RED).getAbsolutePath(), b = jpeg("b.jpg", Color.BLUE).getAbsolutePath();
		FolderActivity f = Robolectric.buildActivity(FolderActivity.class).setup().get();
		GridView gv = f.findViewById(R.id.gridview);
		assertEquals(2, gv.getAdapter().getCount());
		// Compared as sets because the listing order is not fixed.
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(a, b)), new java.util.HashSet<>(
				java.util.Arrays.asList(gv.getAdapter().getItem(0), gv.getAdapter().getItem(1))));
		assertEquals(View.GONE, f.findViewById(R.id.ll_nofav).getVisibility());
	}

	@Test
	public void zoomDialogSharesDeletesAndBackLeaves() throws Exception {
		jpeg("a.jpg", Color.RED);
		jpeg("b.jpg", Color.BLUE);
		FolderActivity f = Robolectric.buildActivity(FolderActivity.class).setup().get();
		GridView gv = f.findViewById(R.id.gridview);
		// The item at position 1 may be either file, so its path is read first.
		String path = (String) gv.getAdapter().getItem(1);
		gv.performItemClick(null, 1, 1);
		Dialog zoom = ShadowDialog.getLatestDialog();
		Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.SavedImage)).getDrawable()).getBitmap();
		// The expected colour is chosen from the file name, since the order is unknown.
		assertNear(path.endsWith("a.jpg") ? Color.RED : Color.BLUE, shown.getPixel(8, 8));
		zoom.findViewById(R.id.btnshare).performClick();
		assertShare(f, path);

		zoom.findViewById(R.id.btndelete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// No closes the question and keeps both the file and the screen.
		ask.findViewById(R.id.btno).performClick();
		assertFalse(ask.isShowing());
		assertTrue(new File(path).exists());
		assertFalse(f.isFinishing());

		zoom.findViewById(R.id.btndelete).performClick();
		// Yes deletes the file, finishes the folder screen and starts it again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
		// the old screen lays out its grid once more, as the next frame would
		shadowOf(Looper.getMainLooper()).idle();
		// Measuring and laying out the old grid at 320x480 after the delete must not throw, even
		// though one of its files is gone.
		gv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 320, 480);
		assertFalse(new File(path).exists());
		assertTrue(f.isFinishing());
		Intent again = shadowOf(f).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), again.getComponent().getClassName());
		f = Robolectric.buildActivity(FolderActivity.class, again).setup().get();
		gv = f.findViewById(R.id.gridview);
		// The restarted screen lists only the remaining file.
		assertEquals(1, gv.getAdapter().getCount());
		assertNotEquals(path, gv.getAdapter().getItem(0));

		// Back from the folder screen finishes it.
		f.onBackPressed();
		assertTrue(f.isFinishing());
	}
}
