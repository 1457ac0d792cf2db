/*
 * Supplies a grid of font previews. Each cell is a fixed-size white "Aa" on black, drawn with one
 * asset font listed in the FontFamily string array.
 */
package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter
{
    Context context;
    /**
     * Static, so every new adapter replaces the array for all instances and for any other code
     * that reads it.
     */
    public static String[] fontface;
    public Typeface typeface;
    public TextView text_View;
      
    
    public FontAdapter(Context ctx)
	{
	    context=ctx;
	    fontface=ctx.getResources().getStringArray(R.array.FontFamily);
	}
    
    public int getCount()
    {
	return fontface.length;
    }

    /**
     * Items carry no data, so callers must map the position to fontface themselves.
     */
    public Object getItem(int position)
    {
	return null;
    }

    public long getItemId(int position) 
    {
	return 0;
    }
    
    /**
     * Builds a new TextView on every call and ignores convertView, loading the typeface at
     * fontface[position] from assets each time.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
	try
	{
		text_View =new TextView(context);
	    typeface = Typeface.createFromAsset(context.getAssets(),fontface[position]);
	    text_View.setTypeface(typeface);
	    text_View.setText("Aa");
	    text_View.setPadding(4,4,4,4);
	    text_View.setTextColor(Color.WHITE);
	    text_View.setBackgroundColor(Color.BLACK);
	    text_View.setGravity(Gravity.CENTER);
	    text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	    // setWidth and setHeight take pixels, while the text size above is in scaled sp.
	    text_View.setWidth(70);
	    text_View.setHeight(70);
	    return text_View;
	}
	catch (Exception e) 
	{
	    e.printStackTrace();
	    return null;
	}
    }
    
}
