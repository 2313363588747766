/*
 * Checks the four fields of the add-entry dialog when its add button is tapped. It shows at most
 * one error message and shakes the button when a check fails. When all fields pass, it shows a
 * "Saving" banner, hides the dialog and posts an AddEntryTask two seconds later with the typed
 * values and the dark-mode flag. The owner listener supplies the activity used for animations,
 * theme checks and banners. The dialog and error views belong to the same layout that
 * PasswordListClickListener inflated.
 */
package app.vault.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.irozon.sneaker.Sneaker;

import androidx.appcompat.app.AlertDialog;
import util.AppUtils;
import xyz.syvino.pvault.R;

public final class AddEntryClickListener implements View.OnClickListener {

    public final PasswordListClickListener owner;
    public final View dialogView;
    public final TextView urlError;
    public final TextView nameError;
    public final TextView usernameError;
    public final TextView passwordError;
    public final AlertDialog dialog;

    public AddEntryClickListener(PasswordListClickListener owner,
                                 View dialogView,
                                 TextView urlError,
                                 TextView nameError,
                                 TextView usernameError,
                                 TextView passwordError,
                                 AlertDialog dialog) {
        this.owner = owner;
        this.dialogView = dialogView;
        this.urlError = urlError;
        this.nameError = nameError;
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Field text is read again on every click, so edits made after a failed attempt are picked
        // up.
        String url = ((TextInputEditText) dialogView.findViewById(R.id.add_new_url))
                .getText().toString();

        String name = ((TextInputEditText) dialogView.findViewById(R.id.add_new_name))
                .getText().toString();

        String username = ((TextInputEditText) dialogView.findViewById(R.id.add_new_username))
                .getText().toString();

        String password = ((TextInputEditText) dialogView.findViewById(R.id.add_new_password))
                .getText().toString();

        // All four errors are cleared first, so after this click only the message for the first
        // failing field is visible.
        urlError.setVisibility(View.GONE);

        nameError.setVisibility(View.GONE);

        usernameError.setVisibility(View.GONE);

        passwordError.setVisibility(View.GONE);

        // The checks run in the order URL, name, username, password, and the else-if chain stops
        // at the first failure. Empty text is tested separately only to choose the message: ""
        // gets "URL cannot be empty.", while any non-empty text that WEB_URL rejects gets "Invalid
        // URL.".
        if (url.equals("") || !android.util.Patterns.WEB_URL.matcher(url).matches()) {
            v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim));

            urlError.setVisibility(View.VISIBLE);

            urlError.setText(url.equals("") ? "URL cannot be empty." : "Invalid URL.");
        }
        else if (name.equals("")) {
            v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim));

            nameError.setVisibility(View.VISIBLE);

            nameError.setText("Account name cannot be empty.");
        }
        else if (username.equals("")) {
            v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim));

            usernameError.setVisibility(View.VISIBLE);

            usernameError.setText("Invalid username.");
        }
        else if (password.equals("")) {
            v.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.shake_anim));

            passwordError.setVisibility(View.VISIBLE);

            passwordError.setText("Password cannot be empty.");
        }
        else {
            // Dark mode is read once and handed to the task, so the later "Saved" banner uses the
            // same colours as this one.
            boolean darkMode = AppUtils.isDarkMode(owner.activity);
            Sneaker sneaker = Sneaker.with(owner.activity);
            sneaker.setTitle("Saving", darkMode ? android.R.color.white : android.R.color.black);
            sneaker.setMessage("Adding to entries...", darkMode ? android.R.color.white : android.R.color.black);
            sneaker.setDuration(2000);
            sneaker.setIcon(R.drawable.ic_load);
            sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sneaker.autoHide(true);
            sneaker.sneak(darkMode ? R.color.alert_dark : android.R.color.white);

            // The 2000 ms delay equals the banner duration, so the save and the "Saved" banner
            // come after the "Saving" banner has auto-hidden. The no-argument Handler uses the
            // looper of the thread running onClick, so the task runs on the main thread.
            new Handler().postDelayed(new AddEntryTask(
                    this,
                    url,
                    name,
                    username,
                    password,
                    darkMode
            ), 2000);

            // The dialog is hidden at once, before the delayed save runs.
            dialog.hide();
        }
    }
}
