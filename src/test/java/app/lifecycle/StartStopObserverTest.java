/*
 * Drives a LifecycleRegistry by hand and checks that StartStopObserver sets target.started on
 * ON_START and clears it on ON_STOP.
 */
package app.lifecycle;

import static org.junit.Assert.*;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartStopObserverTest {
  private LifecycleRegistry registry;

  @Test public void followsStartAndStop() {
    // The lambda reads the registry field only when called, so it can be created before the
    // registry it returns exists.
    LifecycleOwner owner = () -> registry;
    registry = new LifecycleRegistry(owner);
    StartStopTarget target = new StartStopTarget();
    registry.addObserver(new StartStopObserver(target));
    registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    assertTrue(target.started);
    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    assertFalse(target.started);
  }
}
