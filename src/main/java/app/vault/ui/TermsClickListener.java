/*
 * Handles the terms screen's two buttons. Mode 0 only finishes the terms activity. Any other mode
 * records acceptance by setting "not-first" in the private "pvault" preferences, then opens
 * MainActivity and finishes every activity in the task.
 */
package app.vault.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.TermsAndConditionActivity;

public final class TermsClickListener implements View.OnClickListener {

    public final TermsAndConditionActivity activity;
    public final int mode;

    public TermsClickListener(TermsAndConditionActivity activity,
                              int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // apply writes to disk asynchronously, but it updates the in-memory preferences at
                // once, so later reads in this process see the flag.
                activity.getSharedPreferences("pvault", Context.MODE_PRIVATE)
                        .edit().putBoolean("not-first", true).apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finishAffinity();
                break;
        }
    }
}
