/*
 * Handles both buttons of the delete confirmation dialog. Mode 0 (cancel) only hides the dialog.
 * Any other mode hides it, shows a two-second "deleting" banner and schedules
 * DeleteAccountRunnable, which does the actual removal.
 */
package app.account;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AlertDialog;

import util.AppUtils;

import xyz.syvino.pvault.R;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final AccountDialogRunnable owner;
    public final AlertDialog dialog;
    public final int mode;

    public DeleteAccountClickListener(AccountDialogRunnable owner, AlertDialog dialog, int mode) {
        this.owner = owner;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.hide();
                break;
            default:
                // Read once and passed on, so the loading banner and the later success banner use
                // the same colours.
                final boolean darkMode = AppUtils.isDarkMode(owner.activity);

                // Close dialog
                dialog.hide();

                // Create a sneaker that indicates progress
                final Sneaker loading = com.irozon.sneaker.Sneaker.with(owner.activity);
                loading.setTitle("Delete", (darkMode ? android.R.color.white : android.R.color.black));
                loading.setMessage("Deleting account from entries.",(darkMode ? android.R.color.white : android.R.color.black));
                loading.setDuration(2000);
                loading.setIcon(R.drawable.ic_load);
                loading.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                loading.autoHide(true);
                loading.sneak((darkMode ? R.color.alert_dark : android.R.color.white));

                // The no-argument Handler binds to the current thread's looper, so the runnable
                // runs on the same UI thread as this click, 2000 ms later, when the loading
                // banner's duration has run out.
                Handler handler = new Handler();
                handler.postDelayed(new DeleteAccountRunnable(this, darkMode), 2000);
                break;
        }
    }
}
