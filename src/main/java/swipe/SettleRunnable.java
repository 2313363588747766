package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;

/**
 * Moves a settle animation on by one step per animation frame for the given view.
 */
public final class SettleRunnable implements Runnable {

  public final View view;
  public final SwipeDismissBehavior behavior;

  public SettleRunnable(
    final SwipeDismissBehavior behavior,
    final View view,
    boolean dismiss) {
    this.behavior = behavior;
    this.view = view;
  }

  @Override public void run() {
    // Reposts itself until continueSettling returns false, or stops at once if a is null.
    if ((behavior.a != null) && behavior.a.continueSettling(true)) ViewCompat.postOnAnimation(
      view,
      this);
  }

}
