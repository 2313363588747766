/*
 * Builds and shows one of two dialogs for a single password entry. Mode 0 opens an edit form with
 * the entry's name, username and decrypted password filled in; any other mode opens a delete
 * confirmation. The save button is handed to EditAccountSaveListener and the delete buttons to
 * DeleteAccountClickListener, each given this object so it can reach the activity and entry
 * through the public fields. Nothing is changed here: edits and deletions happen only in those
 * listeners after the user confirms.
 */
package app.account;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;

import model.PasswordEntry;

import java.net.URL;

import util.AppUtils;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public final class AccountDialogRunnable implements Runnable {
    /**
     * Read by the listeners as owner.activity, and by DeleteAccountRunnable as
     * owner.owner.activity, to show banners and refresh the list.
     */
    public final PasswordListActivity activity;
    /**
     * The entry being edited or deleted; DeleteAccountRunnable removes this exact object from the
     * active account's entries.
     */
    public final PasswordEntry account;
    /**
     * 0 selects the edit dialog; every other value, such as 1 or -1, selects the delete dialog.
     */
    public final int mode;

    public AccountDialogRunnable(PasswordListActivity activity, PasswordEntry account, int mode) {
        this.activity = activity;
        this.account = account;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Account to edit
                final PasswordEntry account = this.account;

                // Find account view
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_account, null);

                // Create dialog builder
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_PVault_Dialog);
                builder.setView(dialogView);
                // The dialog is created before the listeners are wired so the same instance can be
                // passed to them and hidden from the button handler.
                final AlertDialog dialog = builder.create();

                // Find views
                final TextInputEditText name = dialogView.findViewById(R.id.edit_account_name);
                final TextInputEditText username = dialogView.findViewById(R.id.edit_account_username);
                final TextInputEditText password = dialogView.findViewById(R.id.edit_account_password);
                final TextView nameError = dialogView.findViewById(R.id.edit_account_name_error_message);
                final TextView usernameError = dialogView.findViewById(R.id.edit_account_username_error_message);
                final TextView passwordError = dialogView.findViewById(R.id.edit_account_password_error_message);

                // Show the account's host, or the raw URL if it cannot be parsed
                try {
                    ((TextView) dialogView.findViewById(R.id.edit_account_url)).setText("https://" + new URL(account.url).getHost());
                } catch (Exception ex) {
                    ((TextView) dialogView.findViewById(R.id.edit_account_url)).setText(account.url);
                }

                // Set EditTexts attributes
                name.setText(account.name);
                username.setText(account.username);
                // The field holds the plain-text password, and the save listener reads it straight
                // from this field.
                password.setText(AppUtils.decrypt(account.password, null));

                // Find save button
                final Button saveBtn = dialogView.findViewById(R.id.edit_account_save_btn);

                // Set save button attributes
                saveBtn.setOnClickListener(new EditAccountSaveListener(this, name, username, password, nameError, usernameError, passwordError, dialog));

                // Show dialog
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            default:
                // Find account view
                final View dialogViewB = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_account, null);

                // Create dialog builder
                AlertDialog.Builder builderB = new AlertDialog.Builder(activity, R.style.Theme_PVault_Dialog);
                builderB.setView(dialogViewB);
                final AlertDialog dialogB = builderB.create();

                // Find buttons
                final Button cancelBtn = dialogViewB.findViewById(R.id.delete_account_cancel_btn);
                final Button proceedBtn = dialogViewB.findViewById(R.id.delete_account_proceed_btn);

                // Set buttons attributes
                cancelBtn.setOnClickListener(new DeleteAccountClickListener(this, dialogB, 0));
                proceedBtn.setOnClickListener(new DeleteAccountClickListener(this, dialogB, 1));

                // Show dialog
                dialogB.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogB.show();
                break;
        }
    }
}
