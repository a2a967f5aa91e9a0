package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's DoubleBounce style (not served by any registry): a large faint circle around a small full one, drawn still.
 */
public class DoubleBounce extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float r = Math.min(b.width(), b.height()) / 2;
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 2);
        canvas.drawCircle(b.centerX(), b.centerY(), r, paint);
        paint.setAlpha(alpha);
        canvas.drawCircle(b.centerX(), b.centerY(), r / 2, paint);
    }
}
