package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SpinKit library's sprite (not served by any registry): a still drawable that
 * paints its own shape in one colour.
 */
public abstract class Sprite extends Drawable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        // One still frame; the library's sprites animate and implement Animatable, which this does
        // not.
        if (!getBounds().isEmpty())
            drawShape(canvas, new RectF(getBounds()));
    }

    /** Paints the shape into the given bounds. */
    protected abstract void drawShape(Canvas canvas, RectF b);

    /** Paints n dots of radius r on a ring inside the bounds, the k-th with alpha alpha(k). */
    protected void drawRing(Canvas canvas, RectF b, int n, boolean fading) {
        float r = Math.min(b.width(), b.height()) / 12f;
        float ring = Math.min(b.width(), b.height()) / 2f - r;
        int alpha = paint.getAlpha();
        for (int k = 0; k < n; k++) {
            double a = 2 * Math.PI * k / n;
            if (fading)
                paint.setAlpha(alpha * (k + 1) / n);
            canvas.drawCircle(b.centerX() + (float) (ring * Math.cos(a)), b.centerY() + (float) (ring * Math.sin(a)), r, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }
}
