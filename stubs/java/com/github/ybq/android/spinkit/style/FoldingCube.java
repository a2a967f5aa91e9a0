package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's FoldingCube style (not served by any registry): four squares turned to a diamond, drawn still.
 */
public class FoldingCube extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, RectF b) {
        float s = b.width() / 4;
        canvas.save();
        canvas.rotate(45, b.centerX(), b.centerY());
        for (int k = 0; k < 4; k++)
            canvas.drawRect(b.centerX() - s + s * (k % 2) + 1, b.centerY() - s + s * (k / 2) + 1, b.centerX() + s * (k % 2) - 1, b.centerY() + s * (k / 2) - 1, paint);
        canvas.restore();
    }
}
