package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's RotatingCircle style (not served by any registry): one ring, drawn still.
 */
public class RotatingCircle extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(b.width() / 10);
        canvas.drawCircle(b.centerX(), b.centerY(), b.width() / 2 - b.width() / 10, paint);
        paint.setStyle(style);
    }
}
