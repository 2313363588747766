/*
 * Every kind behaves the same way: the click is forwarded to onBackPressed, so the screen's own
 * back handling runs exactly as it does for the system back key.
 */
package base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen's own back button: Help's (kind 3) and the info view's return button (kind 4) act as back.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public BackButtonListener(int kind, AppCompatActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.onBackPressed();
    }
}
