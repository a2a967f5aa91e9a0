package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's ChasingDots style (not served by any registry): two dots, top and bottom, drawn still.
 */
public class ChasingDots extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float r = Math.min(b.width(), b.height()) / 5;
        canvas.drawCircle(b.centerX(), b.top + r, r, paint);
        canvas.drawCircle(b.centerX(), b.bottom - r, r, paint);
    }
}
