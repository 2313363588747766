/*
 * Holds one flag; StartStopObserverTest shows it true between a lifecycle start and stop.
 */
package app.lifecycle;

public class StartStopTarget {
  public boolean started;
}
