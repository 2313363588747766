/*
 * The type of target depends on kind, and each case casts it. A mismatched pair throws
 * ClassCastException, and any kind not listed is handled as 19.
 */
package app.vault.ui;

import xyz.syvino.pvault.RegisterActivity;
import xyz.syvino.pvault.SplashScreenActivity;
import xyz.syvino.pvault.TermsAndConditionActivity;

/**
 * Delayed steps: 15 reloads the list after a refresh and stops the indicator, 17 starts the splash's
 * fade-out, and 16, 18 and 19 end the back-press window of Register, Splash and Terms.
 */
public final class DelayedStepRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedStepRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void run() {
        switch (kind) {
            case 15:
                LoadPasswordsTask task = (LoadPasswordsTask) target;
                // The list is reloaded before the indicator stops, so the spinner stays up until
                // the rows are fresh.
                task.activity.populateList();
                task.activity.swipeRefresh.setRefreshing(false);
                break;
            case 16:
                ((RegisterActivity) target).exitPending = false;
                break;
            case 17:
                LayoutAnimationListener listener = (LayoutAnimationListener) target;
                // The listener holds both the layout and its animation, so posting this runnable
                // with the listener as target is enough to start the fade later.
                listener.layout.startAnimation(listener.animation);
                break;
            case 18:
                ((SplashScreenActivity) target).exitPending = false;
                break;
            // Every kind other than 15 to 18 lands here and expects a TermsAndConditionActivity.
            default:
                ((TermsAndConditionActivity) target).exitPending = false;
                break;
        }
    }
}
