/*
 * Reveals a form view at the start of its animation, so the card shows only once it begins sliding
 * in.
 */
package animations;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shows a form's card, which starts invisible, as soon as its slide starts (kind 1 recovery, 2 log-in,
 * 3 registration).
 */
public final class FormAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final Activity activity;
    public final View view;

    public FormAnimationListener(int kind, Activity activity, View view) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override public void onAnimationStart(Animation animation) {
        // This is done on start, not on end, so the card is visible for the whole slide instead of
        // popping in after it.
        view.setVisibility(View.VISIBLE);
    }

    @Override public void onAnimationEnd(Animation animation) { }

    @Override public void onAnimationRepeat(Animation animation) { }
}
