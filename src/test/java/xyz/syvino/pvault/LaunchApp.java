/*
 * Runs the app from its launcher past the splash and prints the name of the screen that shows and
 * each of its visible texts, asserting nothing.
 */
package xyz.syvino.pvault;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start in Robolectric (README): launches the launcher activity, lets the splash run on and prints the screen that shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() {
        Activity screen = Phone.afterSplash();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Phone.texts(screen))
            System.out.println("  " + text);
    }
}
