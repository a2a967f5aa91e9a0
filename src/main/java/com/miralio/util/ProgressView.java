/*
 * Wraps an Android ProgressDialog that shows an indeterminate spinner whose animation and color
 * are read from shared preferences. A constructor builds the dialog as non-cancelable and stores a
 * preference helper in a static field. The static getProgressDrawable then reads that helper to
 * pick one of the SpinKit sprites. show and dismiss check the current state first, so repeated
 * calls do no harm.
 */
package com.miralio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.preview.R;

/**
 * Show progress bar when necessary, loading bars, etc.
 */
public class ProgressView {

    /**
     * Static, so every instance shares it and each constructor replaces it; getProgressDrawable
     * depends on a constructor having run first.
     */
    private static SharedPrefHelper sharedPrefHelper;
    private ProgressDialog progressDialog;

    public ProgressView(Context ctx) {

        sharedPrefHelper = new SharedPrefHelper(ctx);

        // Created with the ProgressTheme style, while the other constructor uses the default
        // dialog theme.
        progressDialog = new ProgressDialog(ctx, R.style.ProgressTheme);
        progressDialog.setIndeterminateDrawable(getProgressDrawable());
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the back button does not close it; it closes through dismiss or
        // cancel unless setCancelableOnCancel is called.
        progressDialog.setCancelable(false);

    }

    public ProgressView(Context ctx, int progressType) {

        sharedPrefHelper = new SharedPrefHelper(ctx);
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setIndeterminateDrawable(getProgressDrawable());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

    }

    /**
     * Call show method from inside the class that you want to attach to your progressDialog
     */
    public void show() {
        // Showing only when not already visible keeps repeated show calls from acting twice.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Unlike dismiss, cancel also notifies any cancel listener before the dialog closes, and it
     * runs even when the dialog is not showing.
     */
    public void cancel() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public ProgressDialog getProgressDialog() {
        if (progressDialog != null) {
            return progressDialog;
        }
        return null;
    }

    /**
     * Lets a touch outside the dialog cancel it, and the attached listener takes no further
     * action.
     */
    public void setCancelableOnCancel() {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
    }

    public boolean isShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }

        return false;
    }

    public void setProgressStyle(int style) {
        progressDialog.setProgressStyle(style);
    }

    /**
     * Builds a new sprite on each call, so every dialog gets its own sprite with the type and
     * color stored at that moment.
     */
    public static Drawable getProgressDrawable() {
        int progressAnimationType = sharedPrefHelper.getProgressAnimationType();
        Sprite progressDrawable;
        // Types 1 to 12 each select one sprite class; for example, 3 gives Wave and 9 gives
        // CubeGrid.
        switch (progressAnimationType) {
            case 1:
                progressDrawable = new RotatingPlane();
                break;
            case 2:
                progressDrawable = new DoubleBounce();
                break;
            case 3:
                progressDrawable = new Wave();
                break;
            case 4:
                progressDrawable = new WanderingCubes();
                break;
            case 5:
                progressDrawable = new Pulse();
                break;
            case 6:
                progressDrawable = new ChasingDots();
                break;
            case 7:
                progressDrawable = new ThreeBounce();
                break;
            case 8:
                progressDrawable = new Circle();
                break;
            case 9:
                progressDrawable = new CubeGrid();
                break;
            case 10:
                progressDrawable = new FadingCircle();
                break;
            case 11:
                progressDrawable = new FoldingCube();
                break;
            case 12:
                progressDrawable = new RotatingCircle();
                break;
            // Any other value, such as 0 or 13, falls back to Circle, the same sprite as type 8.
            default:
                progressDrawable = new Circle();
                break;

        }
        // The stored color is applied after the sprite is chosen, so it holds for every type.
        int progressAnimationColor = sharedPrefHelper.getProgressAnimationColor();
        progressDrawable.setColor(progressAnimationColor);
        return progressDrawable;
    }
}
