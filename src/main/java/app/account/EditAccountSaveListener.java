/*
 * Validates the edit form when save is pressed. Fields are checked in the order name, username,
 * password; the first empty one shows its error, shakes the button and stops the save. If all
 * three are filled, the dialog is hidden, a two-second "editing" banner appears, and
 * SaveAccountEditRunnable is scheduled to apply the captured values after the same delay.
 */
package app.account;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AlertDialog;

import util.AppUtils;

import xyz.syvino.pvault.R;

public final class EditAccountSaveListener implements View.OnClickListener {
    public final AccountDialogRunnable owner;
    public final TextInputEditText nameInput;
    public final TextInputEditText usernameInput;
    public final TextInputEditText passwordInput;
    public final TextView nameError;
    public final TextView usernameError;
    public final TextView passwordError;
    public final AlertDialog dialog;

    public EditAccountSaveListener(AccountDialogRunnable owner, TextInputEditText nameInput, TextInputEditText usernameInput, TextInputEditText passwordInput, TextView nameError, TextView usernameError, TextView passwordError, AlertDialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.nameError = nameError;
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The values are read once here, so the delayed runnable gets exactly what was typed at
        // this click, even if the fields change later.
        String name = nameInput.getText().toString();
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Hide errors
        nameError.setVisibility(View.GONE);
        // All three labels are reset before the checks, so an error from an earlier click
        // disappears once that field is filled.
        usernameError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);

        // Animation for errors
        Animation anim;

        // Only an exact empty string fails, so "  " passes. If both name and username are empty,
        // only the name error is shown because this branch returns.
        if (name.equals("")) {
            nameError.setVisibility(View.VISIBLE);
            nameError.setText("Account name cannot be empty.");

            // Start shake animation
            anim = AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim);
            // view is the clicked save button, so the button itself shakes.
            view.startAnimation(anim);
            return;
        } else if (username.equals("")) {
            usernameError.setVisibility(View.VISIBLE);
            usernameError.setText("Account username cannot be empty.");

            // Start shake animation
            anim = AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim);
            view.startAnimation(anim);
            return;
        } else if (password.equals("")) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("Account password cannot be empty.");

            // Start shake animation
            anim = AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim);
            view.startAnimation(anim);
            return;
        }

        // Read on each save, so a theme change while the dialog is open is picked up.
        final boolean darkMode = AppUtils.isDarkMode(owner.activity);

        // Close dialog
        dialog.hide();

        // Show loading sneaker
        final Sneaker loading = Sneaker.with(owner.activity);
        loading.setTitle("Edit", (darkMode ? android.R.color.white : android.R.color.black));
        loading.setMessage("Editing account datas on database.",(darkMode ? android.R.color.white : android.R.color.black));
        loading.setDuration(2000);
        loading.setIcon(R.drawable.ic_save);
        loading.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.autoHide(true);
        loading.sneak((darkMode ? R.color.alert_dark : android.R.color.white));

        // The handler uses this click's UI thread, and the 2000 ms delay matches the banner's
        // duration.
        Handler handler = new Handler();
        handler.postDelayed(new SaveAccountEditRunnable(this, name, username, password, darkMode), 2000);
    }
}
