/*
 * Picasso transformation that copies a bitmap into a same-sized ARGB_8888 bitmap as a rounded
 * rectangle. The rectangle is inset by margin on every side and its corners have the given radius.
 */
package com.miralio.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the bitmap with rounded corners, inset by a margin.
 */
public class RoundedCornersTransformation implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader paints the source pixels themselves into the rounded shape; CLAMP repeats the
        // edge pixels if the shape ever reaches past the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100x80 source with margin 4 the rectangle spans 4..96 by 4..76; pixels outside it
        // stay transparent.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso requires the input to be recycled when a new bitmap is returned.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so including both values keeps images with different radius
        // or margin apart.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
