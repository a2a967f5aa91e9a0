package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's WanderingCubes style (not served by any registry): two small squares in opposite corners, drawn still.
 */
public class WanderingCubes extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float s = b.width() / 3;
        canvas.drawRect(b.left, b.top, b.left + s, b.top + s, paint);
        canvas.drawRect(b.right - s, b.bottom - s, b.right, b.bottom, paint);
    }
}
