/*
 * Drives a horizontal swipe-to-dismiss for the SwipeDismissBehavior it holds. Capture records the
 * pointer and starting left edge; drags are clamped to one child width on the allowed side and
 * fade the child with distance. Release picks slide-off or slide-back by fling direction or drag
 * distance, and SettleRunnable carries the settle frame by frame.
 */
package swipe;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.customview.widget.ViewDragHelper;

import androidx.core.view.ViewCompat;

public final class SwipeDismissCallback extends ViewDragHelper.Callback {

  public final SwipeDismissBehavior swipeBehavior;
  public int startLeft = 0;
  /**
   * -1 means no pointer holds the child. onViewCaptured sets it and onViewReleased clears it again.
   */
  public int activePointerId = -1;

  public SwipeDismissCallback(SwipeDismissBehavior behavior) {
    swipeBehavior = behavior;
  }

  @Override
  final public void onViewCaptured(View child, int pointerId) {
    activePointerId = pointerId;
    startLeft = child.getLeft();
    ViewParent parent = child.getParent();
    if (parent != null) {
      // Flag the request so the behavior ignores its own disallow call
      swipeBehavior.requestingDisallowInterceptTouchEvent = true;
      // Keeps ancestors from intercepting the rest of the gesture while the child is being
      // dragged.
      parent.requestDisallowInterceptTouchEvent(true);
      swipeBehavior.requestingDisallowInterceptTouchEvent = false;
    }
  }

  @Override
  final public void onViewDragStateChanged(int state) {
    // Drag state changes need no handling here.
  }

  @Override
  final public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
    // Opacity falls linearly between the two width fractions: width 400 with fractions 0.1 and 0.6
    // gives 40 and 240 px, so a 140 px drag yields fraction 100/200 and alpha 0.5.
    final float startAlphaSwipeDistance =
      child.getWidth() * swipeBehavior.alphaStartSwipeDistance;
    final float endAlphaSwipeDistance =
      child.getWidth() * swipeBehavior.alphaEndSwipeDistance;
    final float distance = Math.abs(left - startLeft);
    float alpha = 1F;
    if (distance <= startAlphaSwipeDistance) {
      alpha = 1F;
    } else if (distance >= endAlphaSwipeDistance) {
      alpha = 0F;
    } else {
      final float fraction = (distance - startAlphaSwipeDistance)
        / (endAlphaSwipeDistance - startAlphaSwipeDistance);
      alpha = Math.min(Math.max(0F, 1F - fraction), 1F);
    }
    child.setAlpha(alpha);
  }

  @Override
  final public void onViewReleased(View child, float xvel, float yvel) {
    activePointerId = -1;
    final int width = child.getWidth();
    boolean dismiss = false;
    int targetLeft = startLeft;
    // A fling decides by direction alone, whatever the distance: ANY dismisses, the one-way
    // settings need velocity pointing their way after mirroring for RTL, and other direction
    // values never dismiss.
    if (xvel != 0F) {
      final boolean isRtl = ViewCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL;
      final int direction = swipeBehavior.swipeDirection;
      dismiss = direction == SwipeDismissBehavior.SWIPE_DIRECTION_ANY
        ? true
        : direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END
        ? isRtl ? (xvel < 0F) : (xvel > 0F)
        : direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START
        ? isRtl ? (xvel > 0F) : (xvel < 0F)
        : false;
    } else {
      // Without velocity the drag must reach dragDismissThreshold of the width either way: width
      // 400 and threshold 0.5 need 200 px.
      final int distance = child.getLeft() - startLeft;
      final int thresholdDistance = Math.round(
        child.getWidth() * swipeBehavior.dragDismissThreshold);
      dismiss = Math.abs(distance) >= thresholdDistance;
    }

    if (dismiss) {
      // The target is one full width to the left when velocity is negative or the child sits left
      // of startLeft, otherwise to the right; startLeft 0, width 400 and xvel -800 give -400.
      targetLeft = (xvel < 0F) || (child.getLeft() < startLeft)
        ? startLeft - width : startLeft + width;
    }

    // A SettleRunnable is posted only when this call reports more settling to do; a child already
    // at its target is dismissed at once.
    if (swipeBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
      ViewCompat.postOnAnimation(child, new SettleRunnable(swipeBehavior, child, dismiss));
    } else if (dismiss && swipeBehavior.listener != null) swipeBehavior.listener.onDismiss(child);
  }

  @Override
  final public int getViewHorizontalDragRange(View child) {
    return child.getWidth();
  }

  @Override
  final public boolean tryCaptureView(View child, int pointerId) {
    // Only a free child or the pointer already holding it may capture, and the behavior has the
    // final say.
    return (activePointerId == -1 || activePointerId == pointerId)
      && swipeBehavior.canSwipeDismissView(child);
  }

  @Override
  final public int clampViewPositionHorizontal(View child, int left, int dx) {
    final int min, max;
    boolean isRtl = ViewCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL;
    int direction = swipeBehavior.swipeDirection;
    if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
      if (isRtl) {
        min = startLeft - child.getWidth();
        max = startLeft;
      } else {
        min = startLeft;
        max = startLeft + child.getWidth();
      }
    } else if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
      if (isRtl) {
        min = startLeft;
        max = startLeft + child.getWidth();
      } else {
        min = startLeft - child.getWidth();
        max = startLeft;
      }
    } else {
      min = startLeft - child.getWidth();
      max = startLeft + child.getWidth();
    }
    // Keeps the left edge within one width on the allowed side of startLeft: LTR START_TO_END with
    // startLeft 0 and width 400 allows 0 to 400, so a left of -30 becomes 0.
    return Math.min(Math.max(min, left), max);
  }

  @Override
  final public int clampViewPositionVertical(View child, int top, int dy) {
    // Returning the current top keeps the child from moving vertically.
    return child.getTop();
  }

}
