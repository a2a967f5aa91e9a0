package br.com.simplepass.loading_button_lib.interfaces;

/**
 * Called when a button's loading animation has ended.
 */
public interface OnAnimationEndListener {
    /**
     * Takes no arguments, so a listener has to know by itself which button it watches.
     */
    void onAnimationEnd();
}
