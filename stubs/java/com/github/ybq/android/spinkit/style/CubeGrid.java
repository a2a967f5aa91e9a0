package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's CubeGrid style (not served by any registry): a grid of three by three squares, drawn still.
 */
public class CubeGrid extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float s = b.width() / 3;
        for (int k = 0; k < 9; k++)
            canvas.drawRect(b.left + s * (k % 3) + 1, b.top + s * (k / 3) + 1, b.left + s * (k % 3 + 1) - 1, b.top + s * (k / 3 + 1) - 1, paint);
    }
}
