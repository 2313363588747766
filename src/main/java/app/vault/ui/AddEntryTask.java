/*
 * Runs on the main thread after the delay posted by AddEntryClickListener. It builds a new entry
 * from the captured fields, appends it to the active account, saves the account, refreshes the
 * list and then shows a "Saved" banner. The password is stored only in the form returned by
 * AppUtils.encrypt.
 */
package app.vault.ui;

import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import app.account.PasswordUtils;
import model.PasswordEntry;
import util.AppUtils;
import xyz.syvino.pvault.R;

public final class AddEntryTask implements Runnable {

    public final AddEntryClickListener owner;
    public final String url;
    public final String name;
    public final String username;
    public final String password;
    public final boolean darkMode;

    public AddEntryTask(AddEntryClickListener owner,
                        String url,
                        String name,
                        String username,
                        String password,
                        boolean darkMode) {
        this.owner = owner;
        this.url = url;
        this.name = name;
        this.username = username;
        this.password = password;
        this.darkMode = darkMode;
    }

    @Override
    public void run() {
        // The entry goes into the shared PasswordUtils.activeAccount. saveAccount must run after
        // the add for the new entry to be saved, and populateList must run after both so the list
        // shows it.
        PasswordUtils.activeAccount.entries.add(
                new PasswordEntry(
                        url,
                        name,
                        username,
                        AppUtils.encrypt(
                                password,
                                null
                        )
                )
        );

        PasswordUtils.saveAccount();

        // owner.owner is the PasswordListClickListener that opened the dialog; its activity is the
        // list screen being refreshed.
        owner.owner.activity.populateList();

        Sneaker sneaker = Sneaker.with(owner.owner.activity);
        sneaker.setTitle("Saved", darkMode ? android.R.color.white : android.R.color.black);
        sneaker.setMessage("Added to database!.", darkMode ? android.R.color.white : android.R.color.black);
        sneaker.setDuration(2000);
        sneaker.setIcon(R.drawable.ic_check);
        sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneaker.autoHide(true);
        sneaker.sneak(darkMode ? R.color.alert_dark : android.R.color.white);
    }
}
