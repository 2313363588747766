/*
 * After the animation it listens to ends, waits 1.5 seconds and then runs a DelayedStepRunnable
 * built with 17 and this listener. The start and repeat callbacks do nothing.
 */
package app.vault.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class LayoutAnimationListener implements Animation.AnimationListener {

    public final LinearLayout layout;
    public final Animation animation;

    public LayoutAnimationListener(LinearLayout layout,
                                   Animation animation) {
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(
                new DelayedStepRunnable(17, this),
                1500
        );
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
