package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's RotatingPlane style (not served by any registry): one square, drawn still.
 */
public class RotatingPlane extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        canvas.drawRect(b.left + b.width() / 4, b.top + b.height() / 4, b.right - b.width() / 4, b.bottom - b.height() / 4, paint);
    }
}
