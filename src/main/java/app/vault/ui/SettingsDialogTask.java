/*
 * A runnable with two jobs chosen by mode: mode 0 clears the list activity's exitPending flag, and
 * any other mode builds and shows the account settings dialog. The dialog is prefilled with the
 * active account's username and PIN. Its three error views go to a CredentialsSaveListener in mode
 * 1 on the save button. That listener casts this task back as its host to reach the activity.
 */
package app.vault.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.account.PasswordUtils;
import androidx.appcompat.app.AlertDialog;
import util.AppUtils;
import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public final class SettingsDialogTask implements Runnable {

    public final PasswordListActivity activity;
    public final int mode;

    public SettingsDialogTask(PasswordListActivity activity,
                              int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.exitPending = false;
                break;
            default:
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_settings, null);

                AlertDialog.Builder fbuilder = new AlertDialog.Builder(activity, R.style.Theme_PVault_Dialog);

                fbuilder.setView(view);

                AlertDialog dialog = fbuilder.create();

                boolean darkMode = AppUtils.isDarkMode(activity);

                TextView usernameError = view.findViewById(R.id.settings_new_username_error_message);

                TextView passwordError = view.findViewById(R.id.settings_new_password_error_message);

                // The PIN error view becomes CredentialsSaveListener's target; the username and
                // password errors become its primary and secondary error views.
                TextView pinError = view.findViewById(R.id.settings_new_pin_error_message);

                ((TextInputEditText) view.findViewById(R.id.settings_new_username))
                        .setText(PasswordUtils.activeAccount.username);

                ((TextInputEditText) view.findViewById(R.id.settings_new_pin))
                        .setText(PasswordUtils.activeAccount.pin + "");

                // The PIN is shown as pin + "" to turn it into text. The new-password field is not
                // prefilled, so every save needs a typed password, because CredentialsSaveListener
                // rejects an empty one.
                view.findViewById(R.id.settings_save_btn)
                        .setOnClickListener(new CredentialsSaveListener(
                                this,
                                view,
                                usernameError,
                                passwordError,
                                pinError,
                                dialog,
                                darkMode,
                                1
                        ));

                // A transparent window background lets the settings layout draw its own
                // background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                break;
        }
    }
}
