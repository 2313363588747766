/*
 * Performs a confirmed deletion on the UI thread after the delay set by
 * DeleteAccountClickListener. It reaches the entry and activity through owner.owner, the
 * AccountDialogRunnable that opened the dialog, and shows a success banner in the colour scheme
 * captured at click time.
 */
package app.account;

import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import xyz.syvino.pvault.R;

public final class DeleteAccountRunnable implements Runnable {
    public final DeleteAccountClickListener owner;
    public final boolean darkMode;

    public DeleteAccountRunnable(DeleteAccountClickListener owner, boolean darkMode) {
        this.owner = owner;
        this.darkMode = darkMode;
    }

    /**
     * The order matters: the entry is removed from the in-memory active account, then saveAccount
     * writes the whole account record to preferences, and only then is the list rebuilt, so the
     * screen shows the saved state. Removal is by the entry object, not by index.
     */
    @Override
    public final void run() {
        // Remove the entry from the active account
        PasswordUtils.activeAccount.entries.remove(owner.owner.account);

        // Save activeAccount
        PasswordUtils.saveAccount();

        // Refresh account entries
        owner.owner.activity.populateList();

        // Create a sneaker that indicates account deletion
        final Sneaker deletedSuccess = com.irozon.sneaker.Sneaker.with(owner.owner.activity);
        deletedSuccess.setTitle("Delete", (darkMode ? android.R.color.white : android.R.color.black));
        deletedSuccess.setMessage("Account deleted successfully.",(darkMode ? android.R.color.white : android.R.color.black));
        deletedSuccess.setDuration(2000);
        deletedSuccess.setIcon(R.drawable.ic_logout);
        deletedSuccess.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletedSuccess.autoHide(true);
        deletedSuccess.sneak((darkMode ? R.color.alert_dark : android.R.color.white));
    }
}
