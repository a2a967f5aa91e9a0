/*
 * Contract for a button that plays an animation and reverses it, optionally notifying a listener
 * when the reversal ends.
 */
package br.com.simplepass.loading_button_lib.interfaces;

public interface AnimatableButton {
    void startAnimation();
    void revertAnimation();
    void revertAnimation(OnAnimationEndListener onAnimationEndListener);
}
