/*
 * Draws a half-transparent black layer over the whole view, with a tinted rounded frame centred on
 * it and a square inside the frame cleared to full transparency so the content beneath shows
 * through. The layer is painted once into a bitmap that is built lazily during the first
 * dispatchDraw after a layout. onLayout discards the bitmap, so every new layout gets a bitmap
 * that matches the view's current size.
 */
package com.melrivio.carshare.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrivio.carshare.ff.helloscoot.prod.R;

/**
 * Rectangular Overlay which creates a semi transparent overlay except the center area which
 * is transparent.
 */
public class RectOverlayView extends LinearLayout {

    // overlay Bitmap. Created once the view gets its size.
    public Bitmap overlayBitmap;

    public RectOverlayView(Context context) {
        super(context);
    }

    public RectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RectOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * Create a suitable overlay Bitmap depending on the size of the view.
     */
    public void buildOverlay() {

        overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);

        //create semi transparent background
        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setAlpha(127); //50%
        overlayCanvas.drawRect(outerRectangle, backgroundPaint);

        //create rounded rectangle
        float transRectWidth = getWidth() * 2 / 3;
        float margin = (getWidth() - transRectWidth) / 2;

        float leftBound = margin;
        float rightBound = leftBound + transRectWidth;
        // The window is a square whose side comes from the width. For example, a 900 x 1600 view
        // gives a side of 600, margins of 150, top 500, bottom 1100 and radius 30.
        float topBound = (getHeight() - transRectWidth) / 2;
        float bottomBound = topBound + transRectWidth;

        final float radius = transRectWidth / 20;
        int borderSize = 15;

        PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        backgroundPaint.setColor(getResources().getColor(R.color.tint));
        // The outer rounded rectangle is filled with the tint. Its corner radius is 45 in the
        // example, larger than the inner radius, so the frame stays 15 px thick around the curved
        // corners too.
        overlayCanvas.drawRoundRect(leftBound, topBound, rightBound, bottomBound, radius + borderSize, radius + borderSize, backgroundPaint);
        backgroundPaint.setColor(Color.TRANSPARENT);
        // A transparent source combined with SRC_OUT produces zero alpha wherever it draws, so
        // this paint now erases pixels instead of painting them.
        backgroundPaint.setXfermode(pdMode);
        // This erases the inset rectangle (165..735 x 515..1085 in the example) and leaves the 15
        // px tinted border around the see-through square.
        overlayCanvas.drawRoundRect(leftBound + borderSize, topBound + borderSize, rightBound - borderSize, bottomBound - borderSize, radius, radius, backgroundPaint);

        //create arrow like angles
        Path path = new Path();
        float lineWidth = transRectWidth / 6;
        backgroundPaint.setStrokeWidth(31);

        // With lineWidth 100 in the example, the path runs along all four sides and cuts each
        // corner diagonally by 100 px, giving an octagon. It is drawn with the same erasing paint.
        path.moveTo(leftBound, topBound + lineWidth);
        path.lineTo(leftBound + lineWidth, topBound);

        path.lineTo(leftBound + lineWidth, topBound);

        path.lineTo(rightBound - lineWidth, topBound);

        path.lineTo(rightBound, topBound + lineWidth);

        path.lineTo(rightBound, bottomBound - lineWidth);

        path.lineTo(rightBound - lineWidth, bottomBound);

        path.lineTo(leftBound + lineWidth, bottomBound);

        path.lineTo(leftBound, bottomBound - lineWidth);
        path.lineTo(leftBound, topBound + lineWidth);
        path.lineTo(leftBound + lineWidth, topBound);
        overlayCanvas.drawPath(path, backgroundPaint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the overlay bitmap lands on top of them.
        super.dispatchDraw(canvas);
        if (overlayBitmap == null) {
            // The bitmap is null on the first draw and after each layout, so it is rebuilt only
            // when the size may have changed.
            buildOverlay(); // call once size is determined
        }
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Invalidate overlay so it will be rebuilt with the new size.
        overlayBitmap = null;
    }
}
