/*
 * Draws a dashed outline from (x,y) to (w,h), rotated about the midpoint of those two corners,
 * with a close icon centred on the (x,y) corner. value() sets the geometry and angle and restores
 * red, while removeBorder() makes the paint transparent. Both call invalidate so onDraw repaints
 * with the new state.
 */
package com.evmetix.photo.blend.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

@SuppressLint("DrawAllocation")
public class BorderView extends View{
	Paint paint ;
	/**
	 * w and h are the right and bottom coordinates handed to drawRect, not a width and height.
	 */
	int x=50,y=50,w=100,h=100;
	float mAngel=50;
	static Bitmap bitClose;
	static Context ctx;
	
	public BorderView(Context context) {
		super(context);
		ctx=context;
		paint=new Paint();
		paint.setColor(Color.RED);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try{
		super.onDraw(canvas);
		
		// The sums are divided as ints before becoming floats. For example, x=50 and w=101 give
		// 75, not 75.5.
		float px = (w+x)/2;
		float py = (h+y)/2;
		canvas.translate(px, py);
		// mAngel is in radians; Canvas.rotate expects degrees
		canvas.rotate(mAngel * 180 / 3.141593f);
		canvas.translate(-px, -py);
		
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(new DashPathEffect(new float[]{10,20},0));
		canvas.drawRect(x,y,w,h, paint);
		
		
		// The icon is decoded again on every draw and stored in a static field shared by all
		// instances.
		bitClose = BitmapFactory.decodeResource(getResources(),
				R.drawable.close);
		int maxSize=50;
		
		// The icon side is a third of the rectangle width, capped at 50. A width of 120 gives 40,
		// and a width of 300 stays at 50.
		int bwidth = (w-x)/3;
		
		
		if(bwidth<=50)
		{
			maxSize= bwidth;
		}
		
		// A width under 3 gives a size of 0 or less, which makes createScaledBitmap throw. The
		// catch then skips the icon, after the rectangle is already drawn.
		bitClose = Bitmap.createScaledBitmap(bitClose, maxSize, maxSize, false);
		canvas.drawBitmap(bitClose,x- bitClose.getWidth() /2, y- bitClose.getHeight() / 2,null);
		}catch(Exception e){
			e.toString();
		}
		
		
	}

	public void removeBorder() {
		paint.setColor(Color.TRANSPARENT);
		invalidate();
	}

	public void value(int x, int y, int w, int h, float mAngel) {
		this.x=x;
		this.y=y;
		this.w=w;
		this.h=h;
		this.mAngel=mAngel;
		paint.setColor(Color.RED);
		invalidate();
	}
}
