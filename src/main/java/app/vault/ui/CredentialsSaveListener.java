/*
 * Handles the save button of two credential dialogs, with mode choosing between them. Mode 0
 * resets a forgotten password from ForgotPasswordActivity. Any other mode applies username,
 * password and PIN changes from the settings dialog built by SettingsDialogTask. The untyped host
 * and target fields change meaning with mode. In mode 0, host is the ForgotPasswordActivity and
 * target is the username string. Otherwise host is the SettingsDialogTask and target is the PIN
 * error TextView. Each path clears its errors and checks in a fixed order, shows the first failure
 * and shakes the button. On success it either rewrites the stored account directly or hands off to
 * a delayed PinChangeTask.
 */
package app.vault.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.irozon.sneaker.Sneaker;

import app.account.PasswordUtils;
import androidx.appcompat.app.AlertDialog;
import model.AccountRecord;
import model.PasswordEntry;
import tasks.PinChangeTask;
import util.AppUtils;
import xyz.syvino.pvault.ForgotPasswordActivity;
import xyz.syvino.pvault.R;

public final class CredentialsSaveListener implements View.OnClickListener {

    /**
     * 0 selects the password reset path; every other value selects the settings path, and
     * SettingsDialogTask passes 1.
     */
    public final int mode;
    public final Object host, target;
    public final View rootView;
    public final TextView errorView, secondaryErrorView;
    public final AlertDialog dialog;
    public final boolean darkMode;

    public CredentialsSaveListener(Object host,
                                   View rootView,
                                   TextView errorView,
                                   TextView secondaryErrorView,
                                   Object target,
                                   AlertDialog dialog,
                                   boolean darkMode,
                                   int mode) {
        this.mode = mode;
        this.host = host;
        this.rootView = rootView;
        this.errorView = errorView;
        this.secondaryErrorView = secondaryErrorView;
        this.target = target;
        this.dialog = dialog;
        this.darkMode = darkMode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                String newPassword = ((TextInputEditText) rootView.findViewById(R.id.new_password))
                        .getText().toString();

                String confirm = ((TextInputEditText) rootView.findViewById(R.id.new_password_confirm))
                        .getText().toString();

                // Both errors are cleared so that only this attempt's message remains.
                errorView.setVisibility(View.GONE);

                secondaryErrorView.setVisibility(View.GONE);

                if (newPassword.equals("")) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Password cannot be empty");
                }
                else {
                    // Strength is checked before the confirmation match, so a weak password that
                    // also differs from its confirmation shows only the strength error.
                    if (PasswordUtils.isStrongPassword(newPassword)) {
                        if (newPassword.equals(confirm)) {

                            ForgotPasswordActivity main = (ForgotPasswordActivity) host;

                            String username = (String) target;

                            // Accounts are kept in the shared preferences as JSON under "account-"
                            // plus the lower-cased username. When no such key exists, the default
                            // "" is what gets passed to fromJson.
                            String account = PasswordUtils.prefs.getString("account-" + username.toLowerCase(), "");

                            // The parsed account replaces the shared active account before
                            // anything is written.
                            PasswordUtils.activeAccount =
                                    PasswordUtils.crypto.fromJson(account);

                            if (account != null && PasswordUtils.activeAccount != null) {
                                // The new hash becomes both the stored password hash and the key
                                // the entries are re-encrypted with.
                                String passwordHash = PasswordUtils.hashMd5(newPassword);
                                AccountRecord updatedAccount = new AccountRecord(
                                        PasswordUtils.activeAccount.pin,
                                        PasswordUtils.activeAccount.username,
                                        passwordHash
                                );
                                /*
                                update all passwords from database to match
                                the newly encrypted data
                                 */
                                for (PasswordEntry entry : PasswordUtils.activeAccount.entries) {
                                    // Each entry password is decrypted with the old stored hash
                                    // and encrypted again with the new hash, so entries stay
                                    // readable under the new password. The url, name and username
                                    // are copied unchanged, and the new record keeps the old PIN
                                    // and username.
                                    String t = AppUtils.encrypt(
                                            AppUtils.decrypt(
                                                    entry.password,
                                                    PasswordUtils.activeAccount.passwordHash
                                            ),
                                            passwordHash
                                    );
                                    updatedAccount.entries.add(new PasswordEntry(
                                                    entry.url,
                                                    entry.name,
                                                    entry.username,
                                                    t
                                            )
                                    );
                                }

                                // The old key is removed and the new JSON is put in a single
                                // editor. apply then writes it to disk asynchronously.
                                SharedPreferences.Editor editor = PasswordUtils.prefs.edit();
                                editor.remove("account-" + PasswordUtils.activeAccount.username.toLowerCase())
                                        .putString("account-" + username.toLowerCase(), PasswordUtils.crypto.toJson(updatedAccount)).apply();
                            }

                            // This cleanup and the banner run whenever the passwords match,
                            // including when the block above was skipped because no account was
                            // loaded.
                            dialog.hide();

                            main.usernameInput.setText("");

                            main.pinInput.setText("");

                            Sneaker sneaker = Sneaker.with(main);
                            sneaker.setTitle("Change Password", darkMode ? android.R.color.white : android.R.color.black);
                            sneaker.setMessage("Password changed, you can now log-in.",
                                    darkMode ? android.R.color.white : android.R.color.black);
                            sneaker.setDuration(5 * 1000);
                            sneaker.setIcon(R.drawable.ic_save);
                            sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            sneaker.autoHide(true);
                            sneaker.sneak(darkMode ? R.color.alert_dark : android.R.color.white);
                            // This return skips the shake at the end of the case, which only
                            // validation failures should reach.
                            return;
                        }
                        else {
                            secondaryErrorView.setVisibility(View.VISIBLE);
                            secondaryErrorView.setText("Passwords did not matched.");
                        }
                    }
                    else {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Password must contain both upper and lower case letter" +
                                ", digist, punctuation marks" +
                                ", and must be at least 8 characters.");
                    }
                }

                // Reached by every mode-0 failure: an empty, weak or mismatched password.
                view.startAnimation(AnimationUtils.loadAnimation((ForgotPasswordActivity) host, R.anim.shake_anim));
                break;
            default:
                // The settings path reads the username and password first; the PIN field is read
                // only after both have passed.
                String usernameInput = ((TextInputEditText) rootView.findViewById(R.id.settings_new_username))
                        .getText().toString();

                String passwordInput = ((TextInputEditText) rootView.findViewById(R.id.settings_new_password))
                        .getText().toString();

                errorView.setVisibility(View.GONE);

                secondaryErrorView.setVisibility(View.GONE);
                
                ((TextView) target).setVisibility(View.GONE);
                
                // The checks run in order: username empty, username taken, password empty,
                // password weak, PIN empty, PIN not an integer.
                if (usernameInput.equals("")) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Username cannot be empty.");
                }
                else {
                    // A username is accepted when it equals the current one exactly or when no
                    // account exists for it. So "alice" logged in as "alice" passes even though
                    // accountExists would report it.
                    if (PasswordUtils.activeAccount.username.equals(usernameInput)
                            || !PasswordUtils.accountExists(usernameInput)) {
                        if (passwordInput.equals("")) {
                            secondaryErrorView.setVisibility(View.VISIBLE);
                            secondaryErrorView.setText("Password cannot be empty.");
                        }
                        else {
                            /*
                            check if new passwordInput is strong passwordInput
                            */
                            if (PasswordUtils.isStrongPassword(passwordInput)) {
                                String newPinInput = ((TextInputEditText) rootView.findViewById(R.id.settings_new_pin))
                                        .getText().toString();

                                // The empty-PIN message goes into target, the PIN error view, and
                                // then falls through to the shake at the end.
                                if (newPinInput.equals("")) {
                                    ((TextView) target).setVisibility(View.VISIBLE);
                                    ((TextView) target).setText("PIN number cannot be empty.");
                                }
                                else {
                                    // parseInt only checks that the text fits an int, and its
                                    // value is discarded. "12a4" fails, and so does "99999999999"
                                    // because it is above 2147483647, while "-5" passes.
                                    // newPinInput is passed on as text.
                                    try {
                                        Integer.parseInt(newPinInput);
                                    }
                                    catch (Exception e) {
                                        ((TextView) target).setVisibility(View.VISIBLE);
                                        ((TextView) target).setText("Invalid new PIN number.");
                                        view.startAnimation(AnimationUtils.loadAnimation(((SettingsDialogTask) host).activity, R.anim.shake_anim));
                                        // This path returns after its own shake, so the shared
                                        // shake at the end is not reached.
                                        return;
                                    }

                                    // On success the dialog closes and a "Saving" banner appears.
                                    // The change itself is left to PinChangeTask, which runs on
                                    // this thread two seconds later.
                                    dialog.hide();

                                    Sneaker sneaker = Sneaker.with(((SettingsDialogTask) host).activity);
                                    sneaker.setTitle("Saving", darkMode ? android.R.color.white : android.R.color.black);
                                    sneaker.setMessage("Saving account changes...", darkMode ? android.R.color.white : android.R.color.black);
                                    sneaker.setDuration(2000);
                                    sneaker.setIcon(R.drawable.ic_load);
                                    sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    sneaker.autoHide(true);
                                    sneaker.sneak(darkMode ? R.color.alert_dark : android.R.color.white);

                                    // This listener is passed along with the raw password,
                                    // username and PIN text, so the task can reach the host,
                                    // dialog and dark-mode flag.
                                    new Handler().postDelayed(new PinChangeTask(
                                            this,
                                            passwordInput,
                                            usernameInput,
                                            newPinInput,
                                            2
                                    ), 2000);
                                    return;
                                }
                            }
                            else {
                                secondaryErrorView.setVisibility(View.VISIBLE);
                                secondaryErrorView.setText("Password must contain both upper and lower case letter" +
                                        ", digist, punctuation marks" +
                                        ", and must be at least 8 characters.");
                            }
                        }
                    }
                    else {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Username is already in use. Choose another username.");
                    }
                }

                // Reached by every settings failure except a non-numeric PIN, which shakes and
                // returns earlier.
                view.startAnimation(AnimationUtils.loadAnimation(((SettingsDialogTask) host).activity, R.anim.shake_anim));
                break;
        }
    }
}
