/*
 * Listens to a splash animation. When a kind 2 animation ends, it reads the "not-first" flag from
 * the private "pvault" preferences and replaces the splash with the screen that flag selects.
 */
package animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.TermsAndConditionActivity;

/**
 * Kind 2 ends the splash: the terms screen on a first run, else the log-in screen. Kind 1's animation
 * is not started by its screen, so it does nothing.
 */
public final class ActivityAnimationListener implements Animation.AnimationListener {
    public final Activity activity;
    public final int kind;

    public ActivityAnimationListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override public void onAnimationStart(Animation animation) { }

    @Override public void onAnimationEnd(Animation animation) {
        if (kind != 2)
            return;

        // A missing flag reads as false, so a fresh install always goes to the terms screen first.
        boolean notFirst = activity.getSharedPreferences("pvault", Context.MODE_PRIVATE)
                .getBoolean("not-first", false);

        activity.startActivity(new Intent(activity,
                notFirst ? MainActivity.class : TermsAndConditionActivity.class));
        // Finishing the splash keeps it off the back stack, so back from the next screen can't
        // return to it.
        activity.finish();
    }

    @Override public void onAnimationRepeat(Animation animation) { }
}
