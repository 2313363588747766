/*
 * Recovers an account from a username and PIN, then opens a dialog to set a new password. onCreate
 * binds the form fields and sends button, enter-key and link events to listener objects chosen by
 * an integer action code. recoverAccount checks the inputs in a fixed order and stops at the first
 * failure, showing an inline error and shaking the recover button. On success it loads the stored
 * account into the shared PasswordUtils.activeAccount and hands the dialog to a
 * CredentialsSaveListener. Leaving by back needs two presses within two seconds.
 */
package xyz.syvino.pvault;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import app.vault.ui.CredentialsSaveListener;
import app.vault.ui.EnterKeyListener;
import app.vault.ui.NavigationClickListener;

import app.account.PasswordUtils;

import animations.FormAnimationListener;

import util.AppUtils;

public class ForgotPasswordActivity extends AppCompatActivity{
    /**
     * The first back press sets this flag and a posted callback clears it again; a press while it
     * is true leaves the screen.
     */
    public boolean backPressedOnce = false;
    public TextInputEditText usernameInput;
    public TextInputEditText pinInput;
    public TextView usernameError;
    public TextView pinError;
    public Button recoverButton;

    @Override public final void onBackPressed() {
        if (backPressedOnce)
            super.onBackPressed();

        else {
            boolean darkTheme = AppUtils.isDarkMode(this);
            Sneaker sneaker = Sneaker.with(this);
            sneaker.setTitle("Back", darkTheme ? android.R.color.white : android.R.color.black);
            sneaker.setMessage("Press back again to exit.", darkTheme ? android.R.color.white : android.R.color.black);
            sneaker.setDuration(2000);
            sneaker.setIcon(R.drawable.ic_close);
            sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sneaker.autoHide(true);
            sneaker.sneak(darkTheme ? R.color.alert_dark : android.R.color.white);

            backPressedOnce = true;
            // The 2000 ms reset matches the notice's 2000 ms duration, so the second press stops
            // counting about when the hint disappears.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        }
    }

    /**
     * Static and given the activity explicitly, so listener objects can call it through their
     * stored reference. The fields must already be bound by onCreate.
     */
    public static void recoverAccount(ForgotPasswordActivity forgotPasswordActivity) {
        String username = forgotPasswordActivity.usernameInput.getText().toString();

        // Both errors are hidden first so that only the current failure shows.
        forgotPasswordActivity.usernameError.setVisibility(View.GONE);
        forgotPasswordActivity.pinError.setVisibility(View.GONE);

        // Checks run in order: empty name, unknown account, unparsable PIN, then stored PIN
        // mismatch.
        if(username.equals("")) {
            forgotPasswordActivity.usernameError.setVisibility(View.VISIBLE);
            forgotPasswordActivity.usernameError.setText("Username cannot be empty.");
            forgotPasswordActivity.recoverButton.startAnimation(AnimationUtils.loadAnimation(forgotPasswordActivity, R.anim.shake_anim));

            return;
        }

        if(!PasswordUtils.accountExists(username)) {
            forgotPasswordActivity.usernameError.setVisibility(View.VISIBLE);
            forgotPasswordActivity.usernameError.setText("Username not found.");
            forgotPasswordActivity.recoverButton.startAnimation(AnimationUtils.loadAnimation(forgotPasswordActivity, R.anim.shake_anim));

            return;
        }

        int pin;

        try {
            // parseInt rejects empty text, non-digits and values beyond int range, such as "12a"
            // or "99999999999". All of these report an invalid PIN.
            pin = Integer.parseInt(forgotPasswordActivity.pinInput.getText().toString());
        }

        catch(Exception e) {
            forgotPasswordActivity.pinError.setVisibility(View.VISIBLE);
            forgotPasswordActivity.pinError.setText("Invalid PIN number.");
            forgotPasswordActivity.recoverButton.startAnimation(AnimationUtils.loadAnimation(forgotPasswordActivity, R.anim.shake_anim));

            return;
        }

        // The storage key is lower-cased, so "Alice" and "alice" read the same entry.
        String encryptedData = PasswordUtils.prefs.getString("account-" + username.toLowerCase(), "");
        // The shared activeAccount is replaced here whatever the later checks decide.
        PasswordUtils.activeAccount = PasswordUtils.crypto.fromJson(encryptedData);

        boolean notNull = true;
        if(encryptedData == null || PasswordUtils.activeAccount == null)
            notNull = false;

        // The stored username must match the typed one exactly, including case. For example, an
        // account registered as "alice" but typed as "Alice" finds the record and then fails here
        // with "Incorrect PIN number."
        if (!notNull || !PasswordUtils.activeAccount.username.equals(username) || PasswordUtils.activeAccount.pin != pin) {
            forgotPasswordActivity.pinError.setVisibility(View.VISIBLE);
            forgotPasswordActivity.pinError.setText("Incorrect PIN number.");
            forgotPasswordActivity.recoverButton.startAnimation(AnimationUtils.loadAnimation(forgotPasswordActivity, R.anim.shake_anim));

            return;
        }

        // The root is null because the view is handed to the dialog builder rather than attached
        // to a parent.
        View dialogView = LayoutInflater.from(forgotPasswordActivity).inflate(R.layout.dialog_new_password, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(forgotPasswordActivity, R.style.Theme_PVault_Dialog);

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();

        boolean darkTheme = AppUtils.isDarkMode(forgotPasswordActivity);
        TextView newPasswordError = dialogView.findViewById(R.id.new_password_error_message);
        TextView newPasswordConfirmError = dialogView.findViewById(R.id.new_password_confirm_error_message);

        ((Button) dialogView.findViewById(R.id.new_password_save_btn)).setOnClickListener(new CredentialsSaveListener(
            forgotPasswordActivity,
            dialogView,
            newPasswordError,
            newPasswordConfirmError,
            username,
            dialog,
            darkTheme,
            0
        ));

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        AppUtils.setupWindow(this);
        CardView recoveryView = findViewById(R.id.fp_recover_view);

        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_anim);
        slideDown.setAnimationListener(new FormAnimationListener(1, this, recoveryView));

        recoveryView.startAnimation(slideDown);
        usernameInput = findViewById(R.id.fp_username);

        usernameError = findViewById(R.id.fp_username_error_message);
        pinInput = findViewById(R.id.fp_pin);
        pinError = findViewById(R.id.fp_pin_error_message);

        recoverButton = findViewById(R.id.fp_recover_btn);
        // The recover button and the PIN field's enter key both use code 0. The login link,
        // register link and menu button use codes 1, 2 and 3.
        recoverButton.setOnClickListener(new NavigationClickListener(this, 0));
        pinInput.setOnKeyListener(new EnterKeyListener(this, 0));

        ((TextView) findViewById(R.id.fp_login))
            .setOnClickListener(new NavigationClickListener(this, 1));

        ((TextView) findViewById(R.id.fp_register))
            .setOnClickListener(new NavigationClickListener(this, 2));

        ((ImageButton) findViewById(R.id.fp_menu_btn))
            .setOnClickListener(new NavigationClickListener(this, 3));
    }
}
