package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's Circle style (not served by any registry): a ring of twelve dots, drawn still.
 */
public class Circle extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        drawRing(canvas, b, 12, false);
    }
}
