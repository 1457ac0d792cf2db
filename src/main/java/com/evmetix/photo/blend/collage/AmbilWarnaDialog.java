package com.evmetix.photo.blend.collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Simple HSV colour picker: a vertical hue strip beside a saturation/value
 * square, with the old and new colours shown side by side.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private static final int HUE_STEPS = 360;
	private static final int SQUARE_SIZE = 100;

	private final AlertDialog dialog;
	private final OnAmbilWarnaListener listener;
	private final ImageView viewHue;
	private final ImageView viewSatBri;
	private final View viewNewColor;
	private final float[] hsv = new float[3];
	private final int[] squarePixels = new int[SQUARE_SIZE * SQUARE_SIZE];
	private final Bitmap squareBitmap = Bitmap.createBitmap(SQUARE_SIZE, SQUARE_SIZE, Bitmap.Config.ARGB_8888);

	public AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
		this.listener = listener;
		Color.colorToHSV(color, hsv);

		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		viewHue = (ImageView) view.findViewById(R.id.ambilwarna_viewHue);
		viewSatBri = (ImageView) view.findViewById(R.id.ambilwarna_viewSatBri);
		View viewOldColor = view.findViewById(R.id.ambilwarna_warnaLama);
		viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);

		viewHue.setImageBitmap(createHueBitmap());
		viewSatBri.setImageBitmap(squareBitmap);
		updateSquare();
		viewOldColor.setBackgroundColor(color);
		updateNewColor();

		viewHue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isTouchUpdate(event) || v.getHeight() <= 0) {
					return true;
				}
				float y = clamp(event.getY(), 0f, v.getHeight());
				float hue = 360f * y / v.getHeight();
				hsv[0] = hue >= 360f ? 0f : hue;
				updateSquare();
				updateNewColor();
				return true;
			}
		});

		viewSatBri.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isTouchUpdate(event) || v.getWidth() <= 0 || v.getHeight() <= 0) {
					return true;
				}
				float x = clamp(event.getX(), 0f, v.getWidth());
				float y = clamp(event.getY(), 0f, v.getHeight());
				hsv[1] = x / v.getWidth();
				hsv[2] = 1f - y / v.getHeight();
				updateNewColor();
				return true;
			}
		});

		dialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, getColor());
						d.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
						d.dismiss();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	public void show() {
		dialog.show();
	}

	private static boolean isTouchUpdate(MotionEvent event) {
		int action = event.getActionMasked();
		return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP;
	}

	private static float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	private int getColor() {
		return Color.HSVToColor(hsv);
	}

	private void updateNewColor() {
		viewNewColor.setBackgroundColor(getColor());
	}

	/** A 1 x 360 strip, hue 0 at the top to 360 at the bottom; the ImageView stretches it. */
	private static Bitmap createHueBitmap() {
		int[] pixels = new int[HUE_STEPS];
		float[] c = { 0f, 1f, 1f };
		for (int y = 0; y < HUE_STEPS; y++) {
			c[0] = 360f * y / HUE_STEPS;
			pixels[y] = Color.HSVToColor(c);
		}
		Bitmap bmp = Bitmap.createBitmap(1, HUE_STEPS, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, 1, 0, 0, 1, HUE_STEPS);
		return bmp;
	}

	/** Redraws the saturation (left to right) / value (top to bottom) square for the current hue. */
	private void updateSquare() {
		float[] c = { hsv[0], 0f, 0f };
		int last = SQUARE_SIZE - 1;
		for (int y = 0; y < SQUARE_SIZE; y++) {
			c[2] = 1f - (float) y / last;
			for (int x = 0; x < SQUARE_SIZE; x++) {
				c[1] = (float) x / last;
				squarePixels[y * SQUARE_SIZE + x] = Color.HSVToColor(c);
			}
		}
		squareBitmap.setPixels(squarePixels, 0, SQUARE_SIZE, 0, 0, SQUARE_SIZE, SQUARE_SIZE);
		viewSatBri.invalidate();
	}
}
