/*
 * Canvas view that holds a stack of movable pictures and lets the user drag, scale and rotate them
 * through a MultiTouchController it builds with itself as the callback. The order of mImages is
 * the stacking order: onDraw paints it front to back, hit testing scans it back to front, and
 * selecting an entity moves it to the end. Pictures are added at a random spot by loadImages1 or
 * loadText. removeImages1 takes them off the end, and a touch on the close icon at the shared
 * UtillValue corner triggers it before the event reaches the controller.
 */
package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmetix.photo.blend.collage.MultiTouchController.MultiTouchObjectCanvas;
import com.evmetix.photo.blend.collage.MultiTouchController.PointInfo;
import com.evmetix.photo.blend.collage.MultiTouchController.PositionAndScale;

import java.util.ArrayList;

public class PhotoSortrView extends View implements MultiTouchObjectCanvas<MultiTouchEntity> {

    /**
     * Keeps random placement this many pixels away from each display edge.
     */
    private static final float SCREEN_MARGIN = 100;
    Context cntx;
    /**
     * Border view kept as the only child of rel_view while pictures are loaded.
     */
    BorderView bdv;
    RelativeLayout rel_view;
    private int displayWidth;
    private int displayHeight;
    // pointer
    private PointInfo currTouchPoint = new PointInfo();

    // list of our images
    private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();

    /**
     * Bit flags read by getPositionAndScale: bit 1 turns on rotation, and bit 2 switches from
     * uniform to separate x and y scaling.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    private int mUIMode = UI_MODE_ROTATE;

    private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(this);

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    Context mContext;

    /**
     * Only this constructor sets bdv and rel_view, which loading, drawing, removal and the
     * close-icon check all use.
     */
    public PhotoSortrView(Context context, AttributeSet attrs, RelativeLayout Rel_view_new) {
        this(context, attrs, 0);
        try {
            bdv = new BorderView(context);
            rel_view = Rel_view_new;

        } catch (Exception e) {
            e.toString();
        }

    }

    private void init(Context context) {
        cntx = context;
        Resources res = context.getResources();
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Width is the longer screen side in landscape and the shorter otherwise, so a 1080 by
        // 1920 panel gives 1080 wide and 1920 high in portrait, and 1920 by 1080 in landscape.
        displayWidth = ((res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels));
        displayHeight = ((res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels));

    }

    // ///////////////////////////////////////////
    // MultiTouchObjectCanvas implementation
    // ///////////////////////////////////////////

    @Override
    public MultiTouchEntity getDraggableObjectAtPoint(PointInfo touchPoint) {
        float px = touchPoint.getX();
        float py = touchPoint.getY();
        MultiTouchEntity im;
        int n = mImages.size();
        // Scans from the end so the top-most image under the finger wins.
        for (int i = n - 1; i >= 0; i--) {
            im = mImages.get(i);
            if (im.containsPoint(px, py))
                return im;
        }
        return null;
    }

    @Override
    public void getPositionAndScale(MultiTouchEntity img, PositionAndScale objPosAndScaleOut) {
        // The uniform scale handed over is the mean of both axes, so scaleX 1.2 and scaleY 0.8
        // give 1.0, and it is used only while bit 2 is clear.
        objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img.getScaleX() + img.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(), img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
                img.getAngle());
    }

    @Override
    public boolean setPositionAndScale(MultiTouchEntity img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);

        // Repaints only when the entity accepts the new position, and the same flag goes back to
        // the controller.
        boolean ok = img.setPos(newImgPosAndScale);
        if (ok) {
            invalidate();

        }
        return ok;
    }

    // select an object when dragged
    @Override
    public void selectObject(MultiTouchEntity img, PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);

        // A null pick leaves the order alone but still repaints.
        if (img != null) {

            mImages.remove(img); // remove the selected image and add it last so its on the top
            mImages.add(img);
        }
        invalidate();
    }

    @Override
    public boolean pointInObjectGrabArea(PointInfo touchPoint, MultiTouchEntity img) {

        return false;
    }


    public void loadImages1(final Context context, Bitmap imgg) {
        try {
            // Resets the host layout to hold just the border view before the new picture is added.
            rel_view.removeAllViews();
            rel_view.addView(bdv);

            Resources res = context.getResources();
            mImages.add(new ImageEntity(imgg, res));
            float px, py;
            // With displayWidth 1080 this gives px from 100 up to but not including 980, keeping
            // the centre at least the margin inside the screen.
            px = SCREEN_MARGIN + (float) (Math.random() * (displayWidth - SCREEN_MARGIN * 2));
            py = SCREEN_MARGIN + (float) (Math.random() * (displayHeight - SCREEN_MARGIN * 2));

            // The last index is the entity just appended, which is now the top one.
            mImages.get(mImages.size() - 1).load(context, px, py);
            invalidate();
        } catch (Exception e) {
            e.toString();
        }

    }

    public void loadText(final Context context, Drawable img) {

        try {
            rel_view.removeAllViews();
            rel_view.addView(bdv);


            Resources res = context.getResources();
            // Same steps as loadImages1, but the entity is built from a Drawable.
            mImages.add(new ImageEntity(img, res));
            float px, py;
            px = SCREEN_MARGIN + (float) (Math.random() * (displayWidth - SCREEN_MARGIN * 2));
            py = SCREEN_MARGIN + (float) (Math.random() * (displayHeight - SCREEN_MARGIN * 2));

            mImages.get(mImages.size() - 1).load(context, px, py);
            invalidate();
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mImages.size();
        // Index order means later pictures paint over earlier ones, which matches the reverse scan
        // in getDraggableObjectAtPoint.
        for (int i = 0; i < n; i++) {
            mImages.get(i).draw(canvas);
        }

        // Passes the shared UtillValue geometry to the border view on every redraw.
        bdv.value(UtillValue.x1, UtillValue.y1, UtillValue.width1, UtillValue.height1, UtillValue.angel1);


    }

    public void removeImages1() {
        try {
            int n = mImages.size();
            // n becomes the index of the top picture. On an empty list it is -1, get throws, and
            // the catch leaves everything as it was.
            n--;
            mImages.get(n).unload();
            mImages.remove(n);

            // After the decrement n equals the new size, so zero means the last picture just went
            // and the border view is removed too.
            if (n == 0) {
                rel_view.removeAllViews();
            }
            invalidate();
        } catch (Exception e) {
        }
    }

    public void removeDrawable(MultiTouchEntity object) {
        int n = mImages.size();
        for (int i = 0; i < n; i++) {
            // Breaking right after remove stops the loop from running past the shortened list. No
            // repaint is requested here.
            if (mImages.get(i).equals(object)) {
                mImages.get(i).unload();
                mImages.remove(object);
                break;
            }
        }
    }

    public void trackballClicked() {
        // Cycles 1, 2, 0: rotation with uniform scale, then separate x and y scale without
        // rotation, then uniform scale only.
        mUIMode = (mUIMode + 1) % 3;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            // Refreshes the border view from UtillValue before the hit test, so both use the same
            // corner.
            bdv.value(UtillValue.x1, UtillValue.y1, UtillValue.width1, UtillValue.height1, UtillValue.angel1);
            int x = (int) event.getX();
            int y = (int) event.getY();
            // a finger going down on the close icon at the border's corner removes the top image
            int x1 = UtillValue.x1 - BorderView.bitClose.getWidth() / 2;
            int y1 = UtillValue.y1 - BorderView.bitClose.getHeight() / 2;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && x > x1 && x < (x1 + BorderView.bitClose.getWidth())) {
                if (y > y1 && y < (y1 + BorderView.bitClose.getHeight())) {
                    removeImages1();
                }
            }

            // The event reaches the controller whether or not a picture was just removed, and the
            // catch path forwards it too.
            return multiTouchController.onTouchEvent(event);
        } catch (Exception e) {
            return multiTouchController.onTouchEvent(event);
        }

    }

}
