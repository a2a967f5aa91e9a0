package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's FadingCircle style (not served by any registry): a ring of eight dots fading round, drawn still.
 */
public class FadingCircle extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        drawRing(canvas, b, 8, true);
    }
}
