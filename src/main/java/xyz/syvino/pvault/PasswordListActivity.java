/*
 * Shows a list screen for the active account. onCreate tints the action bar for night mode and
 * installs a custom bar view titled with PasswordUtils.activeAccount's username. It then wires the
 * menu, info, add and pull-to-refresh controls to listener objects and fills the list through
 * populateList. Back presses use a two-step exit: the first press shows an alert and sets
 * exitPending, and a later press while the flag is true leaves.
 */
package xyz.syvino.pvault;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import app.vault.ui.AccountMenuClickListener;
import app.vault.ui.ListRefreshListener;

import com.irozon.sneaker.Sneaker;

import compat.ScreenHolder;
import androidx.appcompat.app.AppCompatActivity;

import app.vault.ui.PasswordListClickListener;
import app.vault.ui.SettingsDialogTask;

import app.account.PasswordUtils;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import animation.ActivityAnimationListener;

import util.AppUtils;

public class PasswordListActivity extends AppCompatActivity {
    /**
     * Public so classes outside this one can reach the action-bar title; onCreate sets it to the
     * active username.
     */
    public TextView titleView;
    /**
     * False until the first back press; once true, onBackPressed defers to the default behaviour.
     * Nothing in this class sets it back to false.
     */
    public boolean exitPending = false;
    /**
     * Public handle to the pull-to-refresh layout, assigned in onCreate before its listener is
     * attached.
     */
    public WaveSwipeRefreshLayout swipeRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_list);

        AppUtils.setupWindow(this);

        // 16: show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // getSupportActionBar returns null when the theme has no action bar, so every call on it
        // in this method would then throw NullPointerException.
        ActionBar actionBar = getSupportActionBar();

        // Dark gray in night mode, white otherwise
        int shade = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                ? 66
                : 255;

        // Worked values: in night mode the bar becomes Color.rgb(66, 66, 66), otherwise
        // Color.rgb(255, 255, 255).
        actionBar.setBackgroundDrawable(
                new ColorDrawable(
                        Color.rgb(shade, shade, shade)));

        ActionBar customBar = getSupportActionBar();

        // Inflated against the action bar for its layout parameters but with attachToRoot false,
        // because setCustomView below does the attaching.
        View actionBarLayout = LayoutInflater
                .from(customBar.getThemedContext())
                .inflate(
                        R.layout.actionbar_layout,
                        (ViewGroup) findViewById(androidx.appcompat.R.id.action_bar),
                        false);

        customBar.setCustomView(actionBarLayout);

        ImageButton infoButton = findViewById(R.id.actionbar_info_btn);

        ListView listPassword = findViewById(R.id.pl_list);
        titleView = findViewById(R.id.actionbar_title);

        // The ListView shows this view instead of rows whenever its adapter reports no items.
        listPassword.setEmptyView(findViewById(R.id.pl_list_empty_view));

        Animation slideUpAnimation = AnimationUtils
                .loadAnimation(this, R.anim.slide_up);

        slideUpAnimation.setAnimationListener(
                new ActivityAnimationListener(
                        this,
                        1));

        // The menu and add buttons share PasswordListClickListener and differ only by the integer
        // passed in.
        findViewById(R.id.actionbar_menu_btn)
                .setOnClickListener(new PasswordListClickListener(this, 0));

        // activeAccount must be set before this screen starts, or this line throws
        // NullPointerException; RegisterActivity assigns it before launching this activity.
        titleView.setText(
                PasswordUtils
                        .activeAccount
                        .username);

        // Unlike the other listeners, this one is also handed the list view.
        infoButton.setOnClickListener((new AccountMenuClickListener(this, listPassword, 2)));

        swipeRefresh = findViewById(R.id.pl_main_swipe);

        swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));

        (findViewById(R.id.pl_add_new))
                .setOnClickListener(new PasswordListClickListener(this, 1));

        // Runs last, after every view it relies on has been looked up.
        populateList();
    }

    /**
     * Looks the list up again and installs a fresh ScreenHolder adapter, so each call replaces the
     * previous adapter and can be used to rebuild the list.
     */
    public final void populateList(){
        ListView listPassword = findViewById(R.id.pl_list);
        ScreenHolder listPasswordAdapter = new ScreenHolder(this);

        listPassword.setAdapter(listPasswordAdapter);
    }

    @Override
    public final void onBackPressed(){
        // A second press while the flag is set skips the alert and leaves.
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

        // The alert stays up for 2000 ms, the same span as the delay posted below.
        sneakerAlert.setDuration(2000);
        sneakerAlert.setIcon(R.drawable.ic_close);
        sneakerAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneakerAlert.autoHide(true);

        sneakerAlert.sneak(
                isDarkMode
                        ? R.color.alert_dark
                        : android.R.color.white);

        exitPending = true;

        // Handler() binds to the calling thread's looper, here the UI thread, so
        // SettingsDialogTask runs there 2000 ms after this press.
        new Handler().postDelayed((
                new SettingsDialogTask(this, 0)), 2000);
    }
}
