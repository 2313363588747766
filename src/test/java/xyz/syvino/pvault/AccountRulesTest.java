/*
 * Checks the field rules of the register, log-in and recover forms by typing each bad case into
 * the real form and reading which error labels show. Each case row holds the typed values, then
 * the expected labels joined by '|'. One account is registered first so the duplicate and
 * wrong-value cases have something to hit. Each test then shows that no bad case got through: no
 * screen opens, nothing extra is stored and the old password stays.
 */
package xyz.syvino.pvault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.PasswordUtils;

/** The checks of the register, log-in and recover forms, each case through the form. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /** Each error label's first phrase, or "-" when hidden. */
    private static String shown(TextView... errors) {
        // Builds one token per label, each followed by '|', so three labels give a string like
        // "-|Password is weak|-|".
        StringBuilder s = new StringBuilder();
        // The regex cuts at the first ". " or ", " and drops a final period, so "Password is weak,
        // ..." reads "Password is weak" and "Invalid username." reads "Invalid username".
        for (TextView e : errors)
            s.append(e.getVisibility() == View.VISIBLE ? e.getText().toString().replaceAll("[.,] .*|\\.$", "") : "-").append('|');
        return s.toString();
    }

    /** Types the values into the fields, clicks the button and checks that it shook. */
    private static void submit(View button, String[] values, TextView... fields) {
        for (int i = 0; i < fields.length; i++)
            fields[i].setText(values[i]);
        // Clearing the animation first makes the non-null check below prove that this click
        // started the shake, not an earlier one.
        button.clearAnimation();
        button.performClick();
        assertNotNull(button.getAnimation());
    }

    @Test
    public void registerShowsEachResultUnderItsField() {
        // The stored Alice account is what the "aLICE" case collides with, which shows the name
        // check ignores letter case.
        Phone.registered("Alice", "Secret#123", "1234");
        Activity login = Phone.afterSplash();
        login.findViewById(R.id.main_new_account).performClick();
        RegisterActivity r = (RegisterActivity) Phone.next(login);
        String[][] cases = {
            {"", "Secret#123", "5", "Invalid username|-|-|"},
            {"bob", "", "5", "-|Password cannot be empty|-|"},
            {"b b", "", "5", "Invalid username|Password cannot be empty|-|"},
            {"bob", "Secret#123", "12a", "-|-|Invalid PIN number|"},
            {"bob", "Secret", "5", "-|Password is weak|-|"},
            {"bob", "secret123", "5", "-|Invalid password|-|"},
            {"b b", "Secret#123", "5", "Invalid username|-|-|"},
            {"bob", "Secret#123", "-5", "-|-|Pin number cannot be negative|"},
            {"bob", "Secret#123", "0", "-|-|Pin number cannot be 0|"},
            {"aLICE", "Secret#123", "5", "Username already in use|-|-|"}};
        // The same form is reused for every case, so each row must set all three fields.
        for (String[] c : cases) {
            submit(r.registerButton, c, r.usernameField, r.passwordField, r.pinField);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], shown(r.usernameError, r.passwordError, r.pinError));
        }
        // No bad case may open another screen.
        assertNull(shadowOf(r).getNextStartedActivity());
        // Only Alice's account is stored after all the failed attempts.
        assertEquals(1, r.getSharedPreferences("accounts", 0).getAll().size());
    }

    @Test
    public void loginTellsEmptyFieldUnknownNameAndWrongPassword() {
        Phone.registered("Alice", "Secret#123", "1234");
        MainActivity m = (MainActivity) Phone.afterSplash();
        // An empty name or password gives the shared credentials message under the password field,
        // while an unknown or malformed name is reported under the username field.
        String[][] cases = {
            {"", "Secret#123", "-|Invalid log-in credentials|"},
            {"Alice", "", "-|Invalid log-in credentials|"},
            {"Al ice", "Secret#123", "Invalid username|-|"},
            {"Bob", "Secret#123", "Invalid username|-|"},
            {"Alice", "Secret#12", "-|Incorrect password|"}};
        for (String[] c : cases) {
            submit(m.loginButton, c, m.usernameInput, m.passwordInput);
            assertEquals(c[0] + "/" + c[1], c[2], shown(m.usernameError, m.passwordError));
        }
        assertFalse(m.isFinishing());
        // The log-in ignores name case, as "aLICE" opens the list.
        m.usernameInput.setText("aLICE");
        m.passwordInput.setText("Secret#123");
        m.loginButton.performClick();
        assertTrue(Phone.next(m) instanceof PasswordListActivity);
    }

    @Test
    public void recoverChecksUsernamePinAndTheNewPassword() {
        Phone.registered("Alice", "Secret#123", "1234");
        Activity login = Phone.afterSplash();
        login.findViewById(R.id.main_forgot_password).performClick();
        ForgotPasswordActivity f = (ForgotPasswordActivity) Phone.next(login);
        // A row fails on the first bad field only: the PIN is checked once the name is found.
        String[][] cases = {
            {"", "1234", "Username cannot be empty|-|"},
            {"Bob", "1234", "Username not found|-|"},
            {"Alice", "", "-|Invalid PIN number|"},
            {"Alice", "4321", "-|Incorrect PIN number|"}};
        for (String[] c : cases) {
            submit(f.recoverButton, c, f.usernameInput, f.pinInput);
            assertEquals(c[0] + "/" + c[1], c[2], shown(f.usernameError, f.pinError));
        }
        // The new-password dialog appears only after both name and PIN pass.
        assertNull(ShadowDialog.getLatestDialog());

        // The username still holds "Alice" from the last case, so only the right PIN is needed.
        f.pinInput.setText("1234");
        f.recoverButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView[] fields = {d.findViewById(R.id.new_password), d.findViewById(R.id.new_password_confirm)};
        // Each dialog case keeps the dialog open; the mismatch is reported under the confirm
        // field.
        String[][] dialogCases = {
            {"", "", "Password cannot be empty|-|"},
            {"secret12", "secret12", "Password must contain both upper and lower case letter|-|"},
            {"Newer#456", "Newer#457", "-|Passwords did not matched|"}};
        for (String[] c : dialogCases) {
            submit(d.findViewById(R.id.new_password_save_btn), c, fields);
            assertEquals(c[0] + "/" + c[1], c[2], shown(d.findViewById(R.id.new_password_error_message),
                    d.findViewById(R.id.new_password_confirm_error_message)));
        }
        assertTrue(d.isShowing());
        // The stored hash still matches the old password, so no failed dialog case saved anything.
        assertTrue(f.getSharedPreferences("accounts", 0).getString("account-alice", "")
                .contains(PasswordUtils.hashMd5("Secret#123")));
    }
}
