package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;

/**
 * Moves a settle animation on by one step per animation frame for the given view, and tells the
 * behavior's dismiss listener when a dismissing settle ends.
 */
public final class SettleRunnable implements Runnable {

  public final View view;
  public final SwipeDismissBehavior behavior;
  public final boolean dismiss;

  public SettleRunnable(
    final SwipeDismissBehavior behavior,
    final View view,
    boolean dismiss) {
    this.behavior = behavior;
    this.view = view;
    this.dismiss = dismiss;
  }

  @Override public void run() {
    // Reposts itself until continueSettling returns false, or stops at once if viewDragHelper is
    // null; a dismissing settle then tells the listener.
    if ((behavior.viewDragHelper != null) && behavior.viewDragHelper.continueSettling(true)) ViewCompat.postOnAnimation(
      view,
      this);
    else if (dismiss && behavior.listener != null) behavior.listener.onDismiss(view);
  }

}
