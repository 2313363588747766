/*
 * Guards an action behind the active account's master password. On click it reads the password
 * field from the dialog layout, rejects empty input, and compares hashMd5 of the input with
 * activeAccount.passwordHash. Only on a match does it hide the dialog and run onSuccess; on
 * failure the dialog stays open for another try. PasswordUtils.showPasswordDialog builds this
 * listener.
 */
package app.account;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;

import model.AccountRecord;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public final class PasswordCheckListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * The dialog's root layout, used to find the password field; it is not the onClick parameter,
     * which is the clicked button.
     */
    public final View view;
    public final TextView errorView;
    public final AlertDialog dialog;
    public final Runnable onSuccess;

    public PasswordCheckListener(View view, TextView errorView, PasswordListActivity activity, AlertDialog dialog, Runnable onSuccess) {
        this.view = view;
        this.errorView = errorView;
        this.activity = activity;
        this.dialog = dialog;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onClick(View view) {
        final TextInputEditText password = this.view.findViewById(R.id.pf_password);

        // Get user inputs
        final String passwordStr = password.getText().toString();

        // Hide error message
        errorView.setVisibility(View.GONE);

        if (passwordStr.equals("")) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("Password cannot be empty.");

            // Start shake animation
            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake_anim);
            // Here view is the onClick parameter, so the continue button shakes.
            view.startAnimation(anim);
            return;
        }

        // activeAccount must be set before a click, or reading passwordHash throws
        // NullPointerException. The stored hash must be in the same unpadded hex format that
        // hashMd5 produces for the comparison to match.
        final AccountRecord account = PasswordUtils.activeAccount;

        // Check password validity
        if (!account.passwordHash.equals(PasswordUtils.hashMd5(passwordStr))) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("Incorrect password.");

            // Start shake animation
            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake_anim);
            view.startAnimation(anim);
            return;
        }

        // The dialog is hidden before onSuccess runs, so the protected action starts only after
        // the gate is gone.
        dialog.hide();
        onSuccess.run();
    }
}
