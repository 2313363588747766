/*
 * Copies either the entry's username (mode 0) or its decrypted password (any other mode) to the
 * system clipboard on click. It then shows a two-second Sneaker banner saying which value was
 * copied. darkMode is fixed at construction and picks white text on the alert_dark background, or
 * black text on white.
 */
package app.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import model.PasswordEntry;

import util.AppUtils;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public final class ClipboardCopyListener implements View.OnClickListener {
    /**
     * Declared as Activity although the constructor only accepts PasswordListActivity; only
     * Activity methods are used here.
     */
    public final Activity activity;
    public final PasswordEntry account;
    public final boolean darkMode;
    public final int mode;

    public ClipboardCopyListener(PasswordListActivity activity, PasswordEntry account, boolean darkMode, int mode) {
        this.activity = activity;
        this.account = account;
        this.darkMode = darkMode;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The clipboard service is reached through the application context, so the copy
                // does not depend on this activity's window.
                final String contentA = account.username;

                ((ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", contentA));

                final Sneaker sneakA = Sneaker.with(activity);
                sneakA.setTitle("Copy", (darkMode ? android.R.color.white : android.R.color.black));
                sneakA.setMessage("Account username copied to clipboard!",(darkMode ? android.R.color.white : android.R.color.black));
                // Duration is in milliseconds; with autoHide set, the banner dismisses itself
                // after two seconds.
                sneakA.setDuration(2000);
                sneakA.setIcon(R.drawable.ic_copy);
                sneakA.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                sneakA.autoHide(true);
                sneakA.sneak((darkMode ? R.color.alert_dark : android.R.color.white));
                break;
            default:
                // Decryption happens at click time, so the clipboard receives plain text while the
                // stored entry stays as it was.
                final String contentB = AppUtils.decrypt(account.password, null);

                ((ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", contentB));

                final Sneaker sneakB = Sneaker.with(activity);
                sneakB.setTitle("Copy", (darkMode ? android.R.color.white : android.R.color.black));
                sneakB.setMessage("Account password copied to clipboard!",(darkMode ? android.R.color.white : android.R.color.black));
                sneakB.setDuration(2000);
                sneakB.setIcon(R.drawable.ic_copy);
                sneakB.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                sneakB.autoHide(true);
                sneakB.sneak((darkMode ? R.color.alert_dark : android.R.color.white));
                break;
        }
    }
}
