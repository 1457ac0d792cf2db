/*
 * Activity where the user types text and styles it with bold and italic buttons, a size stepper, a
 * colour picker and a font gallery, each applied straight to the EditText. Apply snapshots the
 * laid-out field into a bitmap, stores it in the static selectedText, sets RESULT_OK and finishes.
 * An empty field gets an error instead. Clear finishes without setting a result. Size, colour and
 * typeface live in fields, so later changes build on earlier ones.
 */
package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

public class TextDialog extends Activity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    EditText tvw;
    TextView tvwFontSize;
    ImageButton btnSub, btnAdd, btnColor;
    /**
     * Starting size 25 is in scaled pixels, the unit EditText.setTextSize(float) uses.
     */
    int mColor, text_Size = 25;
    String text;
    /**
     * Static, so the rendered bitmap stays reachable after this activity finishes.
     */
    static Bitmap selectedText;
    String[] fontface;
    int fontposition;
    Typeface typeface;
    static int RESULT_OK = 1;
    Activity activity;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_dialog);

        mColor = Color.BLUE;

        tvw = (EditText) findViewById(R.id.tvw);

        tvwFontSize = (TextView) findViewById(R.id.tvwFontSize);
        btnColor = (ImageButton) findViewById(R.id.btnColor);
        Gallery fontGallery = (Gallery) findViewById(R.id.fontGalley);

        fontGallery.setAdapter(new FontAdapter(this));

        fontGallery.setOnItemClickListener(this);
        btnColor.setOnClickListener(this);

        findViewById(R.id.btnB).setOnClickListener(this);
        findViewById(R.id.btnI).setOnClickListener(this);
        findViewById(R.id.btnBI).setOnClickListener(this);
        findViewById(R.id.btnN).setOnClickListener(this);
        findViewById(R.id.btnSub).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);

        text = tvw.getText().toString();

        tvw.setTextSize(text_Size);
        tvw.setTextColor(mColor);
        btnColor.setBackgroundColor(mColor);

        fontface = getResources().getStringArray(R.array.FontFamily);

        // Opens with the eighth FontFamily entry, so the array needs at least eight entries, each
        // an asset path.
        typeface = Typeface.createFromAsset(getAssets(), fontface[7]);
        tvw.setTypeface(typeface);
    }

    public void LaunchColorPicker() {
        try {
            // The picker opens at blue. OK updates the stored colour, the text and the button
            // swatch, and cancel changes nothing.
            final AmbilWarnaDialog ad = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    mColor = color;
                    tvw.setTextColor(mColor);
                    btnColor.setBackgroundColor(mColor);

                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }
            });
            ad.show();
        } catch (Exception e) {
            e.toString();
        }


    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btnB) {
            // The two-argument setTypeface applies the style on top of the current typeface.
            tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD);
        }

        if (id == R.id.btnI) {
            tvw.setTypeface(tvw.getTypeface(), Typeface.ITALIC);
        } else if (id == R.id.btnBI) {
            tvw.setTypeface(tvw.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (id == R.id.btnN) {
            // NORMAL goes through Typeface.create so bold and italic are dropped from the current
            // family.
            tvw.setTypeface(Typeface.create(tvw.getTypeface(), Typeface.NORMAL));
        } else if (id == R.id.btnColor) {

            LaunchColorPicker();

        } else if (id == R.id.btnAdd) {
            text_Size = text_Size + 1;
            tvw.setTextSize(text_Size);
            tvwFontSize.setText("fontSize: " + text_Size);
        } else if (id == R.id.btnSub) {
            // Sizes of 10 or more drop by one, so 10 becomes 9, and a press at 9 sets it back to
            // 10.
            if (text_Size >= 10) {
                text_Size = text_Size - 1;
                tvw.setTextSize(text_Size);
                tvwFontSize.setText("fontSize: " + text_Size);
            } else {
                text_Size = 10;
                tvw.setTextSize(text_Size);
                tvwFontSize.setText("fontSize: " + text_Size);
            }
        } else if (id == R.id.btnApply) {
            text = tvw.getText().toString();
            if (text.length() != 0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                tvw.setFocusable(false);
                tvw.setBackgroundColor(Color.TRANSPARENT);
                // The bitmap matches the field's laid-out size, so it holds the rendered text over
                // the transparent background set just above.
                Bitmap bitmap = Bitmap.createBitmap(tvw.getWidth(), tvw.getHeight(), Bitmap.Config.ARGB_8888);
                tvw.draw(new Canvas(bitmap));
                selectedText = bitmap;
                finish();
            } else {
                tvw.setError("enter text here !");
            }
        } else if (id == R.id.btnClear) {
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gallery position indexes fontface directly, so each gallery item needs a matching array
        // entry.
        fontposition = position;

        typeface = Typeface.createFromAsset(getAssets(), fontface[fontposition]);
        tvw.setTypeface(typeface);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Same font switch as onItemClick.
        fontposition = position;

        typeface = Typeface.createFromAsset(getAssets(), fontface[fontposition]);
        tvw.setTypeface(typeface);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
