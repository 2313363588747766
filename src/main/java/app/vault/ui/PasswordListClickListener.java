/*
 * Handles clicks on the password list screen: mode 0 opens InfoViewActivity, and any other mode
 * builds and shows the add-entry dialog. The dialog layout is inflated fresh on each click. Its
 * four error views and the dialog itself are handed to an AddEntryClickListener on the dialog's
 * add button. That listener then reaches the activity through this object's activity field.
 */
package app.vault.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import xyz.syvino.pvault.InfoViewActivity;
import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public final class PasswordListClickListener implements View.OnClickListener {

    public final PasswordListActivity activity;
    public final int mode;

    public PasswordListClickListener(PasswordListActivity activity,
                                     int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:

                activity.startActivity(new Intent(activity, InfoViewActivity.class));
                break;
            default:
                // Inflated with no parent; the dialog hosts the view once setView is called.
                View addNewView = activity.getLayoutInflater().inflate(R.layout.dialog_add_new_password, null);

                TextView urlMessage = addNewView.findViewById(R.id.add_new_url_error_message);

                TextView nameMessage = addNewView.findViewById(R.id.add_new_name_error_message);

                TextView usernameMessage = addNewView.findViewById(R.id.add_new_username_error_message);

                TextView passwordMessage = addNewView.findViewById(R.id.add_new_password_error_message);

                AlertDialog.Builder fbuilder = new AlertDialog.Builder(activity, R.style.Theme_PVault_Dialog);

                fbuilder.setView(addNewView);

                // The dialog is created before the listener so that the listener can hide it after
                // a valid save.
                AlertDialog dialog = fbuilder.create();

                addNewView
                        .findViewById(R.id.add_new_btn)
                        .setOnClickListener(new AddEntryClickListener(
                                this,
                                addNewView,
                                urlMessage,
                                nameMessage,
                                usernameMessage,
                                passwordMessage,
                                dialog
                        ));

                // A transparent window background lets the layout's own background show instead of
                // the dialog's default frame; getWindow is called after create.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                break;
        }
    }
}
