/*
 * Runs on every frame of a ValueAnimator, so the counter text follows the animated value and the
 * count appears to run up.
 */
package animators;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.vault.ui.InfoViewAnimationListener;

// Writes the animated count into the info view's counter
public final class CounterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InfoViewAnimationListener owner;
    public final TextView counter;

    public CounterUpdateListener(InfoViewAnimationListener owner, TextView counter) {
        this.owner = owner;
        this.counter = counter;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // String.valueOf prints whatever the animator yields, so an int animator ends on a whole
        // number such as "2".
        counter.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
