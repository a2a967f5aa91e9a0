package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.simplepass.loading_button_lib.interfaces.AnimatableButton;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

/**
 * Stand-in for the loading-button library's button (not served by any registry): a plain button
 * that is disabled and dimmed while its "animation" runs and restored when it is reverted.
 */
public class CircularProgressButton extends Button implements AnimatableButton {

    private boolean animating;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startAnimation() {
        // Only disables and dims; the library's button morphs into a spinner.
        animating = true;
        setEnabled(false);
        setAlpha(0.5f);
    }

    @Override
    public void revertAnimation() {
        revertAnimation(null);
    }

    @Override
    public void revertAnimation(OnAnimationEndListener onAnimationEndListener) {
        animating = false;
        setEnabled(true);
        setAlpha(1f);
        if (onAnimationEndListener != null)
            onAnimationEndListener.onAnimationEnd();
    }

    public boolean isAnimating() {
        return animating;
    }
}
