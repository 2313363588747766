/*
 * Builds a whole new AccountRecord from the old one, moving every entry from the old hash to the
 * new. It then drops the old preference key, makes the new record active and saves it, and finally
 * updates the title and list and shows a two-second alert. pin goes through Integer.parseInt, so a
 * non-numeric value throws NumberFormatException here; the tests show the settings dialog refusing
 * such input first.
 */
package tasks;

import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import app.account.PasswordUtils;
import app.vault.ui.CredentialsSaveListener;
import app.vault.ui.SettingsDialogTask;
import model.AccountRecord;
import model.PasswordEntry;
import util.AppUtils;
import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

/**
 * Applies the settings dialog: new username, password (every entry re-encrypted with the new hash)
 * and PIN, saved under the new username's key.
 */
public final class PinChangeTask implements Runnable {

    public final CredentialsSaveListener listener;
    public final String password, username, pin;
    public final int kind;

    public PinChangeTask(CredentialsSaveListener listener, String password, String username, String pin, int kind) {
        this.listener = listener;
        this.password = password;
        this.username = username;
        this.pin = pin;
        this.kind = kind;
    }

    @Override
    public void run() {
        // listener.host must be a SettingsDialogTask, or this cast throws.
        PasswordListActivity activity = ((SettingsDialogTask) listener.host).activity;
        AccountRecord account = PasswordUtils.activeAccount;
        String passwordHash = PasswordUtils.hashMd5(password);

        AccountRecord updatedAccount = new AccountRecord(Integer.parseInt(pin), username, passwordHash);
        for (PasswordEntry entry : account.entries) {
            // Entries are decrypted with account.passwordHash, the old hash, and re-encrypted with
            // the new one. Each entry is copied, so the old record is left untouched. For example,
            // after changing the password, the tests show every entry opening only with hashMd5 of
            // the new password.
            String t = AppUtils.encrypt(AppUtils.decrypt(entry.password, account.passwordHash), passwordHash);
            updatedAccount.entries.add(new PasswordEntry(entry.url, entry.name, entry.username, t));
        }

        // The key for the old lowercased username is removed before saving under the new one, so a
        // rename leaves no stale copy; the tests show stored("alice") as null after a rename to
        // bob. When the username is unchanged, the save writes the key back.
        PasswordUtils.prefs.edit().remove("account-" + account.username.toLowerCase()).apply();
        // The record is swapped in before saveAccount, which takes no record argument, so the
        // updated record is the one written.
        PasswordUtils.activeAccount = updatedAccount;
        PasswordUtils.saveAccount();

        activity.titleView.setText(username);
        activity.populateList();

        Sneaker sneaker = Sneaker.with(activity);
        sneaker.setTitle("Saved", listener.darkMode ? android.R.color.white : android.R.color.black);
        sneaker.setMessage("Account changes saved.", listener.darkMode ? android.R.color.white : android.R.color.black);
        sneaker.setDuration(2000);
        sneaker.setIcon(R.drawable.ic_save);
        sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneaker.autoHide(true);
        sneaker.sneak(listener.darkMode ? R.color.alert_dark : android.R.color.white);
    }
}
