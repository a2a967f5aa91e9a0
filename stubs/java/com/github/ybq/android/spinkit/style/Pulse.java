package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's Pulse style (not served by any registry): one full circle, drawn still.
 */
public class Pulse extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        canvas.drawCircle(b.centerX(), b.centerY(), Math.min(b.width(), b.height()) / 2, paint);
    }
}
