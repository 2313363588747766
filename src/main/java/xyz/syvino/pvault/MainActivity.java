/*
 * Log-in screen that checks a username and password against the stored account. On a match it
 * opens the password list and closes every activity beneath it. login raises a status code from 1
 * to 4 as each check passes and shows the error for the last stage reached. onCreate binds the
 * fields, sends click and enter-key events to listeners by action code, and shows a notice when
 * started with the log-out extra. Back needs two presses within two seconds.
 */
package xyz.syvino.pvault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import model.AccountRecord;

import app.account.PasswordUtils;

import app.vault.ui.EnterKeyListener;
import app.vault.ui.MainClickListener;

import animations.FormAnimationListener;

import util.AppUtils;

public class MainActivity extends AppCompatActivity {
    public boolean backPressedOnce = false;
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    public TextView usernameError;
    public TextView passwordError;
    public Button loginButton;

    @Override public final void onBackPressed() {
        if(backPressedOnce)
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
            // The reset delay equals the notice's 2000 ms duration.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        }
    }

    /**
     * Static and given the activity explicitly so listeners can call it. The fields must already
     * be bound by onCreate.
     */
    public static void login(MainActivity mainActivity) {
        mainActivity.usernameError.setVisibility(View.GONE);
        mainActivity.passwordError.setVisibility(View.GONE);

        String username = mainActivity.usernameInput.getText().toString();
        String password = mainActivity.passwordInput.getText().toString();

        // Status 1 means an input is empty, 2 means the name is invalid or has no stored record, 3
        // means a record was found but the password is wrong, and 4 is success. For example, a
        // known name with a wrong password stops at 3.
        int status = 1;

        AccountRecord activeAccount = null;
        if (!username.equals("") && !password.equals("")) {
            status = 2;
            if (PasswordUtils.isValidUsername(username)) {
                // The key is lower-cased, so any letter case finds the same record; unlike
                // recovery, the stored username is not compared afterwards.
                String encryptedData = PasswordUtils.prefs.getString("account-" + username.toLowerCase(), "");
                // The shared activeAccount holds the loaded record before the password is checked,
                // and it keeps it after a failed attempt.
                PasswordUtils.activeAccount = PasswordUtils.crypto.fromJson(encryptedData);
                activeAccount = PasswordUtils.activeAccount;

                boolean notNull = true;
                if(encryptedData == null || PasswordUtils.activeAccount == null)
                    notNull = false;

                if (notNull) {
                    status = 3;
                    // Only hashes are compared: the typed password goes through hashMd5 and is
                    // matched against the stored passwordHash.
                    String encryptedPassword = PasswordUtils.hashMd5(password);

                    if (activeAccount.passwordHash.equals(encryptedPassword))
                        status = 4;
                }
            }
        }

        if (status==4) {
            mainActivity.startActivity(new Intent(mainActivity, PasswordListActivity.class));
            // finishAffinity closes this activity and those below it in the task, so back from the
            // list does not return here.
            mainActivity.finishAffinity();
        }
        else {
            // Every failure shakes the button.
            mainActivity.loginButton.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.shake_anim));

            // Status 1 reports on the password field even when it is the username that is empty.
            if (status == 1) {
                mainActivity.passwordError.setVisibility(View.VISIBLE);
                mainActivity.passwordError.setText("Invalid log-in credentials.");
            }

            else if (status == 2) {
                mainActivity.usernameError.setVisibility(View.VISIBLE);
                mainActivity.usernameError.setText("Invalid username.");
            }

            else if (status == 3) {
                mainActivity.passwordError.setVisibility(View.VISIBLE);
                mainActivity.passwordError.setText("Incorrect password.");
            }
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.setupWindow(this);
        CardView loginView =findViewById(R.id.main_login_view);

        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_anim);
        slideDown.setAnimationListener(new FormAnimationListener(2, this, loginView));

        loginView.startAnimation(slideDown);
        usernameInput = findViewById(R.id.main_username);

        usernameError = findViewById(R.id.main_username_error_message);
        passwordInput = findViewById(R.id.main_password);
        passwordError = findViewById(R.id.main_password_error_message);

        loginButton = findViewById(R.id.main_login_btn);
        // Codes 0 to 3 pick the action for the log-in button, new-account link, forgot-password
        // link and menu button. The password field's enter key uses EnterKeyListener with code 1.
        loginButton.setOnClickListener(new MainClickListener(this, 0));
        passwordInput.setOnKeyListener(new EnterKeyListener(this, 1));

        ((TextView) findViewById(R.id.main_new_account))
            .setOnClickListener(new MainClickListener(this, 1));

        ((TextView) findViewById(R.id.main_forgot_password))
            .setOnClickListener(new MainClickListener(this, 2));

        ((ImageButton) findViewById(R.id.main_menu_btn))
            .setOnClickListener(new MainClickListener(this, 3));

        // The extra defaults to false, so an ordinary launch shows no notice.
        if(getIntent().getBooleanExtra("log-out", false)) {
            boolean darkTheme = AppUtils.isDarkMode(this);
            Sneaker sneaker = Sneaker.with(this);
            sneaker.setTitle("Log-out", darkTheme ? android.R.color.white : android.R.color.black);
            sneaker.setMessage("Logged out from account!", darkTheme ? android.R.color.white : android.R.color.black);
            sneaker.setDuration(2500);
            sneaker.setIcon(R.drawable.ic_logout);
            sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sneaker.autoHide(true);
            sneaker.sneak(darkTheme ? R.color.alert_dark : android.R.color.white);

            // Cleared after showing, so a later read of this Intent does not show the notice
            // again.
            getIntent().putExtra("log-out", false);
        }
    }
}
