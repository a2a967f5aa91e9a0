package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ybq.android.spinkit.style.Circle;

import android.widget.ProgressBar;

/**
 * Stand-in for the SpinKit library's view (not served by any registry): an indeterminate progress
 * bar that starts with the circle sprite and takes any sprite as its drawable.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // Always a circle; the library's view reads its style attribute.
        setIndeterminateDrawable(new Circle());
    }
}
