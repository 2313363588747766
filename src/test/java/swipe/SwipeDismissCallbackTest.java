/*
 * Drives SwipeDismissBehavior with synthetic touches on a 200 by 100 child inside a 320 by 400
 * CoordinatorLayout. It checks the fade while dragging, the clamping for each swipe direction, and
 * what a release settles to. The result is read from child.getLeft(): 0 means the child returned,
 * and plus or minus 200, a full width, means it was dismissed.
 */
package swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissCallbackTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final View child = new View(activity);
  private final SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
  private final CoordinatorLayout parent = new CoordinatorLayout(activity);
  { CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(200, 100);
    lp.setBehavior(behavior);
    parent.addView(child, lp);
    activity.setContentView(parent);
    // The looper is idled first so the content is attached; measure and layout are then run by
    // hand so the child sits at left 0 with its 200 px width.
    shadowOf(Looper.getMainLooper()).idle();
    parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    parent.layout(0, 0, 320, 400); }

  private void touch(int action, long time, int x) {
    // Every event shares down time 0 and y 50, which lies inside the 100 px tall child.
    MotionEvent e = MotionEvent.obtain(0, time, action, x, 50, 0);
    parent.dispatchTouchEvent(e);
    e.recycle();
  }

  /** timeX: the press x (at time 0), then (time, x) of each move; lifts 10 ms after the last. */
  private int swipe(int direction, int... timeX) {
    behavior.swipeDirection = direction;
    // Moves the child back to left 0 so each swipe starts from rest, whatever the previous one
    // left.
    child.offsetLeftAndRight(-child.getLeft());
    touch(MotionEvent.ACTION_DOWN, 0, timeX[0]);
    for (int i = 1; i < timeX.length; i += 2) touch(MotionEvent.ACTION_MOVE, timeX[i], timeX[i + 1]);
    // The lift happens at the last move's x, so the release adds no movement of its own.
    touch(MotionEvent.ACTION_UP, timeX[timeX.length - 2] + 10, timeX[timeX.length - 1]);
    return settle();
  }

  private int settle() {
    // Runs the main looper two seconds ahead so the settle can finish before the position is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return child.getLeft();
  }

  @Test public void dragsFadesAndSettles() {
    behavior.alphaStartSwipeDistance = 0.1f; // fades from 20 px
    behavior.alphaEndSwipeDistance = 0.6f; // to 120 px
    touch(MotionEvent.ACTION_DOWN, 0, 100);
    touch(MotionEvent.ACTION_MOVE, 10, 170);
    assertEquals(70, child.getLeft());
    // Alpha falls from 1 at 20 px to 0 at 120 px, so at 70 px it is 1 − (70 − 20) / 100 = 0.5.
    assertEquals(0.5f, child.getAlpha(), 0.01f);
    touch(MotionEvent.ACTION_MOVE, 20, 260);
    // At 160 px, past 120, the child is fully faded.
    assertEquals(0f, child.getAlpha(), 0f);
    touch(MotionEvent.ACTION_UP, 30, 270);
    // From 170 px the release settles to the full 200 px width, which counts as dismissed.
    assertEquals(200, settle());
  }

  @Test public void clampsByDirection() {
    SwipeDismissCallback callback = new SwipeDismissCallback(behavior);
    int[][] bounds = {{0, 200}, {-200, 0}, {-200, 200}}; // START_TO_END, END_TO_START, ANY
    for (int d = 0; d < 3; d++) {
      behavior.swipeDirection = d;
      assertEquals(bounds[d][0], callback.clampViewPositionHorizontal(child, -300, -300));
      assertEquals(bounds[d][1], callback.clampViewPositionHorizontal(child, 300, 300));
      // For END_TO_START, 50 clamps to max(−200, min(0, 50)) = 0, while for START_TO_END and ANY
      // it stays 50.
      assertEquals(Math.max(bounds[d][0], Math.min(bounds[d][1], 50)),
          callback.clampViewPositionHorizontal(child, 50, 50));
    }
  }

  @Test public void releaseDecidesAndDismissesWhenSettled() {
    final int[] dismissed = {0};
    behavior.listener = v -> dismissed[0]++;
    // a fling against the swipe direction returns the child even past the threshold
    assertEquals(0, swipe(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END,
        100, 10, 250, 500, 240, 510, 230, 520, 220));
    // a short fling in the swipe direction dismisses
    assertEquals(-200, swipe(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, 150, 10, 140, 20, 120));
    // Only the dismissing swipe is counted; the swipe that returned did not call the listener.
    assertEquals(1, dismissed[0]);
    // at rest (a pause before lifting), the distance decides against dragDismissThreshold (60 px)
    behavior.dragDismissThreshold = 0.3f;
    // A 50 px drag is short of the 60 px threshold, so the child returns; the next swipe drags
    // −80, past 60, and is dismissed.
    assertEquals(0, swipe(SwipeDismissBehavior.SWIPE_DIRECTION_ANY, 100, 10, 150, 1000, 150));
    assertEquals(-200, swipe(SwipeDismissBehavior.SWIPE_DIRECTION_ANY, 150, 10, 70, 1000, 70));
    // one already a full width away has nothing to settle, and is dismissed at once
    assertEquals(200, swipe(SwipeDismissBehavior.SWIPE_DIRECTION_ANY, 100, 10, 300, 1000, 300));
    // Two more dismissals, from the −80 and the 200 px swipes, bring the count to three.
    assertEquals(3, dismissed[0]);
  }
}
