/*
 * Drives the app the way a phone would, under Robolectric. launch builds the launcher activity,
 * next takes the last intent an activity sent and builds its target, and idle moves the main
 * looper clock so delayed posts run. afterSplash and registered chain these to reach the log-in
 * and list screens. The rest reads dialog and window views as text for the tests' assertions.
 */
package xyz.syvino.pvault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as the phone would: starts activities that the screens ask for and lets time pass. */
public final class Phone {
    /**
     * Holds only static helpers.
     */
    private Phone() { }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            // Builds the target from the intent's component class name and passes the intent on,
            // so the new activity sees its extras; setup takes it through create, start and
            // resume.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(long millis) {
        // Runs every main-looper post that falls due within the given time, which is how the tests
        // pass the splash, toast and save delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that the given one started last, now started; null if none. */
    public static Activity next(Activity from) {
        // Reading the next started intent takes it from the activity's record, so a second call
        // returns a later intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Lets the splash run on and returns the screen that it opens. */
    public static Activity afterSplash() {
        Activity splash = launch();
        // Five seconds is past the splash delay, which has not fired at one second and has by five
        // in the screen tests.
        idle(5000);
        return next(splash);
    }

    /** Past the terms (accepted on an earlier run), registers through the log-in and register screens; returns the list screen. */
    public static PasswordListActivity registered(String username, String password, String pin) {
        // The flag makes the splash open the log-in screen rather than the terms.
        context().getSharedPreferences("pvault", Context.MODE_PRIVATE).edit().putBoolean("not-first", true).commit();
        MainActivity login = (MainActivity) afterSplash();
        login.findViewById(R.id.main_new_account).performClick();
        RegisterActivity register = (RegisterActivity) next(login);
        register.usernameField.setText(username);
        register.passwordField.setText(password);
        register.pinField.setText(pin);
        register.registerButton.performClick();
        return (PasswordListActivity) next(register);
    }

    public static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The message of a dialog's error view while it shows, else null. */
    public static String shown(Dialog d, int id) {
        View v = d.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? text(v) : null;
    }

    /** The texts of the visible TextViews (buttons and fields included) in the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk, so its children are skipped even when they are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped, so blank fields add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
