/*
 * Runs once an account edit is confirmed. It writes the new name, username and encrypted password
 * into the entry reached through owner.owner, then saves, redraws the list and shows a two-second
 * alert.
 */
package app.account;

import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import model.PasswordEntry;

import util.AppUtils;

import xyz.syvino.pvault.R;

// Saves the edited entry, its password encrypted, then refreshes the list and confirms
public final class SaveAccountEditRunnable implements Runnable {
    public final EditAccountSaveListener owner;
    public final String name;
    public final String username;
    public final String password;
    public final boolean darkMode;

    public SaveAccountEditRunnable(EditAccountSaveListener owner, String name, String username, String password, boolean darkMode) {
        this.owner = owner;
        this.name = name;
        this.username = username;
        this.password = password;
        this.darkMode = darkMode;
    }

    @Override
    public final void run() {
        // The entry is edited in place, so the list's own object changes, and its url is kept as
        // it was.
        PasswordEntry entry = owner.owner.account;
        entry.name = name;
        entry.username = username;
        // A null key encrypts with the active account's password hash, so this needs a logged-in
        // account.
        entry.password = AppUtils.encrypt(password, null);

        PasswordUtils.saveAccount();
        owner.owner.activity.populateList();

        final Sneaker edited = Sneaker.with(owner.owner.activity);
        // The text is white on the dark alert colour at night, and black on white by day.
        edited.setTitle("Edit", (darkMode ? android.R.color.white : android.R.color.black));
        edited.setMessage("Account edited successfully.", (darkMode ? android.R.color.white : android.R.color.black));
        edited.setDuration(2000);
        edited.setIcon(R.drawable.ic_check);
        edited.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        edited.autoHide(true);
        edited.sneak((darkMode ? R.color.alert_dark : android.R.color.white));
    }
}
