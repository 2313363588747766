/*
 * Drives the info screen's views from animation callbacks, with mode choosing which views an
 * instance touches. Mode 0 shows the info container when its animation starts. When it ends, mode
 * 0 fills in the username, shimmers it in dark mode and counts the entry total up from zero over
 * one second. Mode 1 reveals the wave view on start. Mode 2 hides the return button and wave view
 * at the end. Any other mode hides the info container at the end.
 */
package app.vault.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;

import animators.CounterUpdateListener;
import app.account.PasswordUtils;
import com.romainpiel.shimmer.Shimmer;
import util.AppUtils;
import xyz.syvino.pvault.InfoViewActivity;
import xyz.syvino.pvault.R;

public final class InfoViewAnimationListener implements Animation.AnimationListener {

    public final InfoViewActivity activity;
    public final int mode;

    public InfoViewAnimationListener(InfoViewActivity activity,
                                     int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                activity.infoContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.waveView.setVisibility(View.VISIBLE);
                break;
            default: return;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                TextView counter = activity.findViewById(R.id.info_view_password_count);
                // The counter runs from 0 to the active account's entry count. With 12 entries,
                // CounterUpdateListener receives interpolated values from 0 up to 12 over 1000 ms.
                ValueAnimator animator = ValueAnimator.ofInt(0, PasswordUtils.activeAccount.entries.size());

                ShimmerTextView usernameView = activity.findViewById(R.id.info_view_username);
                usernameView.setText(PasswordUtils.activeAccount.username);

                // The shimmer runs only in dark mode; in light mode the username is shown plainly.
                if (AppUtils.isDarkMode(activity)) {
                    Shimmer shimmer = new Shimmer();
                    shimmer.setDuration(1000L);
                    shimmer.start(usernameView);
                }

                animator.setDuration(1000);
                animator.addUpdateListener(new CounterUpdateListener(this, counter));
                animator.start();
                break;
            case 1:
                break;
            case 2:
                activity.returnButton.setVisibility(View.GONE);
                activity.waveView.setVisibility(View.GONE);
                break;
            default:
                activity.infoContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
