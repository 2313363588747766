/*
 * Runs the sign-up form. onCreate slides the form card in, binds the input fields and their error
 * labels, and routes the register button, the Enter key on the password field and three further
 * controls to listener objects. attemptRegister reads the fields and picks one numeric result code
 * through a chain of checks. It then either saves a new account and opens PasswordListActivity, or
 * shakes the button and shows one error label. Back presses use a two-press exit.
 */
package xyz.syvino.pvault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.vault.ui.DelayedStepRunnable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AppCompatActivity;

import model.AccountRecord;

import app.account.PasswordUtils;

import app.vault.ui.RegisterClickListener;
import app.vault.ui.EnterKeyListener;

import animations.FormAnimationListener;

import util.AppUtils;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Public so the listener classes in app.vault.ui can read and change the form.
     */
    public TextInputEditText usernameField, passwordField, pinField;

    /**
     * One error label per input, hidden at the start of every attempt and shown only for the
     * failure being reported.
     */
    public TextView
            usernameError, passwordError,
            pinError;

    public Button registerButton;
    /**
     * Set by the first back press; while true, a back press runs the default behaviour.
     */
    public boolean exitPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceBundle){
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_register);

        AppUtils.setupWindow(this);

        CardView registrationCard = findViewById(R.id.register_reg_view);

        Animation slideDownAnimation = AnimationUtils
                .loadAnimation(this, R.anim.slide_down_anim);

        slideDownAnimation.setAnimationListener(
                new FormAnimationListener(3, this, registrationCard));

        registrationCard.startAnimation(slideDownAnimation);

        usernameField = findViewById(R.id.register_username);
        usernameError = findViewById(R.id.register_username_error_message);

        passwordField = findViewById(R.id.register_password);
        passwordError = findViewById(R.id.register_password_error_message);

        pinField = findViewById(R.id.register_pin);
        pinError = findViewById(R.id.register_pin_error_message);

        registerButton = findViewById(R.id.register_reg_btn);
        // The four RegisterClickListener instances differ only by their integer argument.
        registerButton.setOnClickListener(new RegisterClickListener(this, 0));

        passwordField.setOnKeyListener(new EnterKeyListener(this, 2));

        ((TextView)
                findViewById(R.id.register_login_account))
                    .setOnClickListener(new RegisterClickListener(this, 1));

        ((TextView)
                findViewById(R.id.register_forgot_password))
                    .setOnClickListener(new RegisterClickListener(this, 2));

        ((ImageButton)
                findViewById(R.id.register_menu_btn))
                    .setOnClickListener(new RegisterClickListener(this, 3));
    }

    /**
     * Static and given the activity so listeners can call it. The first stage rejects empty
     * fields; the second stage parses the PIN, then derives one result code and reports it. The
     * save path needs PasswordUtils.prefs to be set, which SplashScreenActivity does.
     */
    public static void attemptRegister(RegisterActivity instance) {
        final String
                regULGet = instance.usernameField.getText().toString(),
                regPLGet = instance.passwordField.getText().toString();

        // Clears every label first so only errors from this attempt remain visible.
        instance.usernameError.setVisibility(View.GONE);
        instance.pinError.setVisibility(View.GONE);
        instance.passwordError.setVisibility(View.GONE);

        // Either field empty: the PIN is not examined in this branch.
        if(regULGet.equals("") || regPLGet.equals("")){
            instance.registerButton.startAnimation(AnimationUtils.loadAnimation(
                    instance, R.anim.shake_anim));

            // A non-empty username that isValidUsername rejects also shows here; for example, an
            // empty password with a rejected username shows both labels.
            if(regULGet.equals("") || !PasswordUtils.isValidUsername(regULGet)){
                instance.usernameError.setVisibility(View.VISIBLE);
                instance.usernameError.setText("Invalid username.");
            }

            if(regPLGet.equals("")){
                instance.passwordError.setVisibility(View.VISIBLE);
                instance.passwordError.setText("Password cannot be empty.");
            }
        }
        else {
            int registerResult;
            int regPinGet;

            // parseInt throws for empty, non-numeric or out-of-int-range text such as "", "12a" or
            // "99999999999"; the catch shows the PIN error and returns. Text like "-5" parses and
            // reaches the negative check below.
            try {
                regPinGet = Integer.parseInt(instance.pinField.getText().toString());
            }
            catch(Exception ex){
                instance.registerButton.startAnimation(AnimationUtils
                        .loadAnimation(instance, R.anim.shake_anim));

                instance.pinError.setVisibility(View.VISIBLE);
                instance.pinError.setText("Invalid PIN number.");

                return;
            }

            String username = instance.usernameField.getText().toString();
            String password = instance.passwordField.getText().toString();

            // Result codes: 1 weak password, 2 strong password rejected, 3 invalid password,
            // 4 invalid credentials, 5 invalid username, 6 username taken,
            // 7 PIN is zero, 8 PIN is negative, 9 registered
            if(username.equals("") || password.equals("")){
                registerResult = 4;
            }
            else if(password.length() > 6
                    && !password.matches("^(?=.*[A-Z])(?=.*[0-9])(?=.{8,})")
                    && !password.matches("^(?=.*[a-z])(?=.*[0-9])(?=.{8,})")){
                // Reached only when the password is longer than six characters and neither
                // two-class pattern matches; a password of six or fewer characters, such as
                // "abc123", skips every check in this block and gets code 1.
                if(password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.{8,})")){
                    registerResult = 2;
                }
                else if(!PasswordUtils.isStrongPassword(password)){
                    registerResult = 3;
                }
                else if(!PasswordUtils.isValidUsername(username)){
                    registerResult = 5;
                }
                else if(regPinGet < 0){
                    registerResult = 8;
                }
                else if(regPinGet == 0){
                    registerResult = 7;
                }
                else {
                    // Checks run in order (password, username, PIN sign, duplicate name), so only
                    // the first failure is reported. The editor is opened before the duplicate
                    // check, but nothing is written unless the account is new.
                    SharedPreferences.Editor editor = PasswordUtils.prefs.edit();

                    if(PasswordUtils.accountExists(username)){
                        registerResult = 6;
                    }
                    else {
                        // Worked example: username "Alice" is stored under the key
                        // "account-alice".
                        String accountKey = "account-" + username.toLowerCase();
                        // Assigns the local and PasswordUtils.activeAccount in one step so the
                        // next screen's title shows this user. The record keeps the PIN, the
                        // username as typed and the hashMd5 result in place of the password text.
                        AccountRecord account = PasswordUtils.activeAccount =
                                new AccountRecord(regPinGet, username, PasswordUtils.hashMd5(password));

                        // Serialised through PasswordUtils.crypto.toJson; apply updates the
                        // in-memory preferences at once and writes to disk in the background.
                        editor.putString(accountKey, PasswordUtils.crypto.toJson(account));
                        editor.apply();

                        registerResult = 9;
                    }
                }
            }
            else {
                registerResult = 1;
            }

            // Success opens the list screen, and finishAffinity closes this activity and any below
            // it in the task so back cannot return to the form.
            if(registerResult == 9){
                instance.startActivity(
                        new Intent(instance, PasswordListActivity.class));

                instance.finishAffinity();
                return;
            }

            // Every code other than 9 shakes the button before its label is shown.
            instance.registerButton.startAnimation(AnimationUtils.loadAnimation(
                    instance, R.anim.shake_anim));

            switch(registerResult) {
                case 1:
                    instance.passwordError.setVisibility(View.VISIBLE);
                    instance.passwordError.setText(
                            "Password is weak. Password must contain both "
                                    + "upper and lower case letter, digist, "
                                    + "punctuation marks, and must be at least 8 characters.");

                    break;

                case 2:
                    instance.passwordError.setVisibility(View.VISIBLE);
                    instance.passwordError.setText(
                            "Password must contain both upper and "
                                    + "lower case letter, digist, "
                                    + "punctuation marks, and must "
                                    + "be at least 8 characters.");

                    break;

                case 3:
                    instance.passwordError.setVisibility(View.VISIBLE);
                    instance.passwordError.setText(
                            "Invalid password. "
                                    + "Password must contain both upper "
                                    + "and lower case letter, "
                                    + "digist, punctuation marks, "
                                    + "and must be at least 8 characters.");

                    break;

                case 5:
                    instance.usernameError.setVisibility(View.VISIBLE);
                    instance.usernameError.setText("Invalid username.");

                    break;

                // Code 4 is reported on the PIN label, not on the username or password label.
                case 4:
                    instance.pinError.setVisibility(View.VISIBLE);
                    instance.pinError.setText("Invalid credentials.");

                    break;

                case 6:
                    instance.usernameError.setVisibility(View.VISIBLE);
                    instance.usernameError.setText("Username already in use.");

                    break;

                case 8:
                    instance.pinError.setVisibility(View.VISIBLE);
                    instance.pinError.setText("Pin number cannot be negative.");

                    break;

                case 7:
                    instance.pinError.setVisibility(View.VISIBLE);
                    instance.pinError.setText("Pin number cannot be 0.");

                    break;
            }
        }
    }

    @Override
    public final void onBackPressed(){
        // A second press inside the pending state leaves normally.
        if(exitPending){
            super.onBackPressed();
            return;
        }

        boolean isDarkMode = AppUtils.isDarkMode(this);

        Sneaker sneakerAlert = Sneaker.with(this);

        sneakerAlert.setTitle(
                "Back",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setMessage(
                "Press back again to exit.",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setDuration(2000);
        sneakerAlert.setIcon(R.drawable.ic_close);
        sneakerAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneakerAlert.autoHide(true);

        sneakerAlert.sneak(
                isDarkMode
                        ? R.color.alert_dark
                        : android.R.color.white);

        exitPending = true;

        // Runs DelayedStepRunnable on the UI thread 2000 ms after the alert appears, the same span
        // as the alert's duration.
        new Handler().postDelayed((
                new DelayedStepRunnable(16, this)), 2000);
    }
}
