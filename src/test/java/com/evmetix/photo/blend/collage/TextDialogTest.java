/*
 * Drives TextDialog under Robolectric by clicking its buttons, picking from its font gallery and
 * touching its colour picker. It checks the EditText's error, typeface, size and colour, the
 * activity's result and the static selectedText bitmap. The helpers share the act and tvw fields,
 * and idle the main looper wherever a dialog must open or close.
 */
package com.evmetix.photo.blend.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts with a freshly set-up
	 * activity.
	 */
	private TextDialog act = Robolectric.buildActivity(TextDialog.class).setup().get();
	private EditText tvw = act.findViewById(R.id.tvw);

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	/**
	 * Loads font i from the asset path listed in R.array.FontFamily; the assertSame checks pass
	 * only if the app holds the identical Typeface object for that path.
	 */
	private static Typeface font(int i) {
		android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
		return Typeface.createFromAsset(c.getAssets(), c.getResources().getStringArray(R.array.FontFamily)[i]);
	}

	@Test
	public void applyRendersTextOrShowsErrorAndClearCloses() {
		click(R.id.btnApply);
		assertNotNull(tvw.getError());
		assertFalse(act.isFinishing());

		tvw.setText("Hello");
		click(R.id.btnApply);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
		// The bitmap is as wide as tvw, is transparent 10 pixels in from its right edge and holds
		// more than 20 pure blue pixels, so the short word is drawn in blue and does not fill the
		// width.
		Bitmap b = TextDialog.selectedText;
		assertEquals(tvw.getWidth(), b.getWidth());
		assertEquals(0, b.getPixel(b.getWidth() - 10, b.getHeight() / 2));
		int text = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) == Color.BLUE) text++;
		assertTrue(text > 20);

		// act is already finishing, so Clear is tried on a second activity.
		TextDialog other = Robolectric.buildActivity(TextDialog.class).setup().get();
		other.findViewById(R.id.btnClear).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void styleButtonsSetTypefaceStyle() {
		int[][] cases = { { R.id.btnB, Typeface.BOLD }, { R.id.btnI, Typeface.ITALIC },
				{ R.id.btnBI, Typeface.BOLD_ITALIC }, { R.id.btnN, Typeface.NORMAL } };
		for (int[] c : cases) {
			click(c[0]);
			assertEquals(c[1], tvw.getTypeface().getStyle());
		}
	}

	@Test
	public void sizeButtonsStepAndNeverGoBelowNine() {
		// Sizes are in sp, so the pixel text size is the value times scaledDensity.
		float density = act.getResources().getDisplayMetrics().scaledDensity;
		TextView label = act.findViewById(R.id.tvwFontSize);
		click(R.id.btnAdd);
		assertEquals(26 * density, tvw.getTextSize(), 0.01);
		assertEquals("fontSize: 26", label.getText().toString());
		// Add moved the size from 25 to 26; 17 presses of Sub step it down to 26 - 17 = 9, and one
		// more press shows 10, not 8.
		for (int i = 0; i < 17; i++) click(R.id.btnSub);
		assertEquals("fontSize: 9", label.getText().toString());
		assertEquals(9 * density, tvw.getTextSize(), 0.01);
		click(R.id.btnSub);
		assertEquals("fontSize: 10", label.getText().toString());
	}

	@Test
	public void galleryShowsFontsAndPickSetsTypeface() {
		Gallery g = act.findViewById(R.id.fontGalley);
		Adapter a = g.getAdapter();
		assertEquals(8, a.getCount());
		for (int i = 0; i < a.getCount(); i++)
			assertSame(font(i), ((TextView) a.getView(i, null, g)).getTypeface());
		assertSame(font(7), tvw.getTypeface());
		g.performItemClick(null, 1, 1);
		assertSame(font(1), tvw.getTypeface());
	}

	private AlertDialog openPicker() {
		click(R.id.btnColor);
		// Idling runs the work the click posted, so the dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void press(AlertDialog d, int button, int want) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertEquals(want, tvw.getCurrentTextColor());
		assertEquals(want, ((ColorDrawable) act.findViewById(R.id.btnColor).getBackground()).getColor());
	}

	@Test
	public void colourPickerOkSetsColourCancelKeeps() {
		AlertDialog d = openPicker();
		View sb = d.findViewById(R.id.ambilwarna_viewSatBri), hue = d.findViewById(R.id.ambilwarna_viewHue);
		touch(sb, sb.getWidth() / 4f, sb.getHeight() / 2f);
		touch(hue, 0, hue.getHeight() / 2f);
		// Touching a quarter across and halfway down the saturation/brightness square gives
		// saturation .25 and brightness .5, and touching halfway down the hue bar gives hue 180.
		int want = Color.HSVToColor(new float[] { 180f, .25f, .5f });
		press(d, DialogInterface.BUTTON_POSITIVE, want);

		d = openPicker();
		touch(d.findViewById(R.id.ambilwarna_viewHue), 0, 0);
		// Cancel leaves both the text colour and the button background at the earlier colour even
		// though the hue was moved.
		press(d, DialogInterface.BUTTON_NEGATIVE, want);
	}
}
