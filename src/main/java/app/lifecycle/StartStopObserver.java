/*
 * Tracks whether a lifecycle has started by copying ON_START and ON_STOP into the target's started
 * flag. Other events leave the flag unchanged.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
  public final StartStopTarget target;

  public StartStopObserver(StartStopTarget target) {
    this.target = target;
  }

  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    // Copies the field to a local so both branches write the same target.
    StartStopTarget target = this.target;

    if(event == Lifecycle.Event.ON_START)
      target.started = true;

    else if(event == Lifecycle.Event.ON_STOP)
      target.started = false;
  }
}
