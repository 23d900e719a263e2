/*
 * A FrameLayout that cuts its drawn content to a rectangle whose corners are each either rounded
 * or square. Each draw renders the children into an offscreen bitmap, paints a cached alpha mask
 * over it with a CLEAR paint so the masked corner areas turn transparent, then copies the result
 * to the real canvas. The four corner flags decide the mask's shape. Every setter that changes
 * them drops the cached mask, so the next draw rebuilds it.
 */
package com.velrino.zonealarm.mobilesecurity.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import gr.cosmote.mobilesecurity.R;

public class RoundedCornerLayout extends FrameLayout {
    /**
     * Cached corner mask sized to the last canvas; null means it must be rebuilt on the next draw.
     */
    private Bitmap mask;
    private Paint layerPaint;
    private Paint clearPaint;
    private float cornerRadius;

    /**
     * True keeps that corner square; with all four false, the default, every corner is rounded.
     */
    private boolean topLeftSquare = false;
    private boolean topRightSquare = false;
    private boolean bottomLeftSquare = false;
    private boolean bottomRightSquare = false;


    public RoundedCornerLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With CLEAR, drawing the mask through this paint erases destination pixels wherever the
        // mask has alpha and leaves the rest untouched.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        int cornerTypeInt = 0;

        // Clearing the will-not-draw flag stops the framework from skipping this ViewGroup's
        // draw(), where the masking happens.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCornerLayout, 0, 0);
            // Index 1 of the styleable array holds the corner type, defaulting to 0. A value
            // outside 0 to 3 matches no case and leaves the initial all-false flags, so all
            // corners are rounded.
            cornerTypeInt = typedArray.getInt(1, 0);
            typedArray.recycle();
        }

        float radius = 2f;
        // The radius is a fixed 2dp converted to pixels; for example, at density 3 this gives 6px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, dm);

        // Corner type: 0 all rounded, 1 top rounded, 2 bottom rounded, 3 no rounded corners
        switch (cornerTypeInt) {
            case 0:
                // No invalidate is requested here because the view has not been drawn yet during
                // construction.
                setFullRounded(false);
                break;
            case 1:
                setTopRounded(false);
                break;
            case 2:
                setBottomRounded(false);
                break;
            case 3:
                setFullRectangle(false);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws on a zero or negative size, so an empty canvas draws nothing.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0)
            return;
        // A fresh full-size ARGB bitmap is allocated on every draw to hold the unmasked content.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        // The mask is rebuilt here when the corner setters clear it or the canvas size changes.
        if (mask == null || mask.getWidth() != canvas.getWidth() || mask.getHeight() != canvas.getHeight()) {
            mask = createCornerMask(canvas.getWidth(), canvas.getHeight());
        }

        bitmapCanvas.drawBitmap(mask, 0, 0, clearPaint);
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);

    }

    public void setBottomRounded(boolean invalidateIt) {
        // If the flags already match this state, the cached mask and the current drawing stay as
        // they are.
        if (topLeftSquare && topRightSquare && !bottomLeftSquare && !bottomRightSquare)
            return;

        topLeftSquare = true;
        topRightSquare = true;
        bottomLeftSquare = false;
        bottomRightSquare = false;

        // Dropping the mask is what makes the new corner shape appear, since draw() rebuilds it
        // only when it is null or the wrong size.
        mask = null;

        if (invalidateIt)
            invalidate();

    }

    public void setFullRectangle(boolean invalidateIt) {
        if (topLeftSquare && topRightSquare && bottomLeftSquare && bottomRightSquare)
            return;

        topLeftSquare = true;
        topRightSquare = true;
        bottomLeftSquare = true;
        bottomRightSquare = true;

        mask = null;

        if (invalidateIt)
            invalidate();
    }

    public void setFullRounded(boolean invalidateIt) {
        if (!topLeftSquare && !topRightSquare && !bottomLeftSquare && !bottomRightSquare)
            return;

        topLeftSquare = false;
        topRightSquare = false;
        bottomLeftSquare = false;
        bottomRightSquare = false;

        mask = null;

        if (invalidateIt)
            invalidate();
    }

    public void setTopRounded(boolean invalidateIt) {
        if (!topLeftSquare && !topRightSquare && bottomLeftSquare && bottomRightSquare)
            return;

        topLeftSquare = false;
        topRightSquare = false;
        bottomLeftSquare = true;
        bottomRightSquare = true;

        mask = null;

        if (invalidateIt)
            invalidate();
    }

    // Opaque mask pixels mark the corner areas that are cut out of the content
    private Bitmap createCornerMask(int w, int h) {
        // Example: for w=100, h=60 with topLeftSquare set, the white fill is first cleared inside
        // the rounded rectangle, leaving only the four corner slivers opaque. Clearing 0..50 x
        // 0..30 then removes the top-left sliver, so that corner keeps its content and stays
        // square.
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, w, h, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);

        // Odd sizes split by integer division, for example w=101 gives 50, and each quadrant
        // rectangle covers its whole side so the corner sliver is removed.
        if (topLeftSquare)
            canvas.drawRect(0, 0, w / 2, h / 2, paint);

        if (topRightSquare)
            canvas.drawRect(w / 2, 0, w, h / 2, paint);


        if (bottomLeftSquare)
            canvas.drawRect(0, h / 2, w / 2, h, paint);

        if (bottomRightSquare)
            canvas.drawRect(w / 2, h / 2, w, h, paint);

        return mask;
    }


}
