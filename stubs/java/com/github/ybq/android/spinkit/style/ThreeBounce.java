package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's ThreeBounce style (not served by any registry): three dots in a row, drawn still.
 */
public class ThreeBounce extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float r = b.width() / 8;
        for (int k = 0; k < 3; k++)
            canvas.drawCircle(b.left + r + k * 3 * r, b.centerY(), r, paint);
    }
}
