/*
 * Checks, for each stored progress animation type from 0 to 12, that the static
 * ProgressView.getProgressDrawable returns a sprite of the expected class painted in the stored
 * colour.
 */
package com.miralio.util;

import android.content.Context;
import android.graphics.Color;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.*;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.test.MiralioTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(MiralioTestRunner.class)
public class ProgressViewTest {

    @Test
    public void picksTheSpriteOfEachTypeInTheStoredColour() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPrefHelper prefs = new SharedPrefHelper(ctx);
        new ProgressView(ctx);
        // The array index is the stored type, so types 0 and 8 both expect Circle.
        Class<?>[] sprites = {Circle.class, RotatingPlane.class, DoubleBounce.class, Wave.class,
                WanderingCubes.class, Pulse.class, ChasingDots.class, ThreeBounce.class, Circle.class,
                CubeGrid.class, FadingCircle.class, FoldingCube.class, RotatingCircle.class};
        // Set once before the loop, so every type must keep it; a sprite left in Paint's default
        // black fails the colour check.
        prefs.setProgressAnimationColor(Color.RED);
        for (int type = 0; type < sprites.length; type++) {
            prefs.setProgressAnimationType(type);
            Sprite sprite = (Sprite) ProgressView.getProgressDrawable();
            assertEquals(sprites[type], sprite.getClass());
            assertEquals(Color.RED, sprite.getColor());
        }
    }
}
