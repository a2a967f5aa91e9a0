package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's Wave style (not served by any registry): five vertical bars, drawn still.
 */
public class Wave extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float w = b.width() / 9;
        for (int k = 0; k < 5; k++)
            canvas.drawRect(b.left + w * 2 * k, b.top, b.left + w * (2 * k + 1), b.bottom, paint);
    }
}
