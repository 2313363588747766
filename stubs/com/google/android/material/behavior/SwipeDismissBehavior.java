// Stand-in for Material's SwipeDismissBehavior (the build deletes Material's own classes): a
// CoordinatorLayout behaviour whose ViewDragHelper runs the project's swipe.SwipeDismissCallback.
// Only the members that swipe.SwipeDismissCallback and swipe.SettleRunnable use.
package com.google.android.material.behavior;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import swipe.SwipeDismissCallback;

public class SwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    /** Drag helper running SwipeDismissCallback; null until the first touch on the child. */
    public ViewDragHelper viewDragHelper;
    /** Told when a swiped child has gone; null for none. */
    public OnDismissListener listener;
    /**
     * True while the callback itself asks the parent to stop intercepting. CoordinatorLayout then
     * sends this behaviour a cancel event, which must not cancel the drag just being captured.
     */
    public boolean requestingDisallowInterceptTouchEvent = false;
    /** Swipe direction, one of the SWIPE_DIRECTION_ constants. */
    public int swipeDirection = SWIPE_DIRECTION_ANY;
    /** Drag distance, as a fraction of the child's width, past which a release dismisses. */
    public float dragDismissThreshold = 0.5f;
    /** Drag distance, as a fraction of the child's width, where fading starts. */
    public float alphaStartSwipeDistance = 0f;
    /** Drag distance, as a fraction of the child's width, where the child is fully faded. */
    public float alphaEndSwipeDistance = 0.5f;

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    /** Whether this view may be swiped. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (requestingDisallowInterceptTouchEvent) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
            // A gesture starting elsewhere is not ours: forget any earlier pointers so its moves
            // are ignored by the helper.
            if (viewDragHelper != null) viewDragHelper.cancel();
            return false;
        }
        if (viewDragHelper == null) {
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
            viewDragHelper = ViewDragHelper.create(parent, new SwipeDismissCallback(this));
        }
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (viewDragHelper == null) return false;
        // While the flag is set this stub passes no event at all to the helper, whereas Material's
        // own behaviour skips only the cancel event and still feeds the helper every other event.
        if (!requestingDisallowInterceptTouchEvent) viewDragHelper.processTouchEvent(ev);
        return true;
    }
}
