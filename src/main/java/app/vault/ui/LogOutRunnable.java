/*
 * Clears the active account, then opens the log-in screen with the "log-out" extra; the tests show
 * that screen then saying "Logged out from account!".
 */
package app.vault.ui;

import android.content.Intent;
import android.widget.ListView;

import app.account.PasswordUtils;

import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.PasswordListActivity;

// Logs out: no active account, and the log-in screen in place of the task
public final class LogOutRunnable implements Runnable {
    public final ListView list;
    public final PasswordListActivity activity;
    public final int kind;

    public LogOutRunnable(ListView list, PasswordListActivity activity, int kind) {
        this.list = list;
        this.activity = activity;
        this.kind = kind;
    }

    @Override public void run() {
        // The account is cleared first, so nothing started afterwards can see it.
        PasswordUtils.activeAccount = null;
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("log-out", true));
        // finishAffinity closes every screen of the task, so back can't return to the list.
        activity.finishAffinity();
    }
}
