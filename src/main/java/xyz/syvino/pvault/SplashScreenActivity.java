/*
 * Opens the app by fading in the splash layout and points PasswordUtils.prefs at the private
 * "accounts" preferences that account code reads and writes. The fade-in listener receives the
 * layout and the fade-out animation, and the fade-out listener receives this activity. Back
 * presses use the two-press exit, and a public method opens a fixed web page.
 */
package xyz.syvino.pvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.vault.ui.DelayedStepRunnable;

import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AppCompatActivity;

import app.vault.ui.LayoutAnimationListener;

import app.account.PasswordUtils;

import animation.ActivityAnimationListener;

import util.AppUtils;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Set by the first back press; while true, the next press runs the default behaviour.
     */
    public boolean exitPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceBundle){
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_splash_screen);

        AppUtils.setupWindow(this);

        // Shared static state: it must be set here before RegisterActivity.attemptRegister calls
        // edit on it. MODE_PRIVATE keeps the file readable only by this app.
        PasswordUtils.prefs = getSharedPreferences("accounts", MODE_PRIVATE);

        LinearLayout splashScreenLayout = findViewById(R.id.splash_screen);

        Animation fadeInAnimation = AnimationUtils
                .loadAnimation(this, R.anim.fade_in);

        Animation fadeOutAnimation = AnimationUtils
                .loadAnimation(this, R.anim.fade_out);

        // The fade-out animation is only handed to this listener here; nothing in this class
        // starts it.
        fadeInAnimation.setAnimationListener(
                new LayoutAnimationListener(
                        splashScreenLayout,
                        fadeOutAnimation));

        fadeOutAnimation.setAnimationListener(
                new ActivityAnimationListener(this, 2));

        splashScreenLayout.startAnimation(
                fadeInAnimation);
    }

    @Override
    public final void onBackPressed(){
        if(exitPending){
            super.onBackPressed();
            return;
        }

        boolean isDarkMode = AppUtils.isDarkMode(this);

        Sneaker sneakerAlert = Sneaker.with(this);

        sneakerAlert.setTitle(
                "Back",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setMessage(
                "Press back again to exit.",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setDuration(2000);
        sneakerAlert.setIcon(R.drawable.ic_close);
        sneakerAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneakerAlert.autoHide(true);

        sneakerAlert.sneak(
                isDarkMode
                        ? R.color.alert_dark
                        : android.R.color.white);

        exitPending = true;

        // Runs DelayedStepRunnable on the UI thread after 2000 ms, matching the alert's duration.
        new Handler().postDelayed((
                new DelayedStepRunnable(18, this)), 2000);
    }

    /**
     * The View parameter lets a layout use this as an onClick handler. If no app handles
     * ACTION_VIEW, startActivity throws ActivityNotFoundException.
     */
    public void showAuthorWebsite(View view) {
        Intent websiteIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://author.example/"));

        startActivity(websiteIntent);
    }
}
