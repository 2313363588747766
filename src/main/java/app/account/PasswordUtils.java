/*
 * Static shared state and helpers for the signed-in vault account. prefs and activeAccount are
 * global mutable fields read by saveAccount, accountExists and PasswordCheckListener. prefs must
 * be assigned before the storage methods are called, and activeAccount before saving or checking a
 * password. It also holds password-strength and username rules, MD5 hashing for the
 * master-password check, and the dialog that guards actions behind that check.
 */
package app.account;

import crypto.CryptoHelper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import model.AccountRecord;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public abstract class PasswordUtils {

    public final static CryptoHelper crypto = new CryptoHelper();

    public static SharedPreferences prefs;
    /**
     * Null until assigned by other code; saveAccount and PasswordCheckListener dereference it
     * directly.
     */
    public static AccountRecord activeAccount = null;

    /**
     * Each character counts toward one class only, through the else-if chain. Spaces and symbols
     * count as special. "Passw0rd!" (9 chars, all four classes) returns true; "Password1" has no
     * special character and returns false. Letters that are neither upper- nor lowercase count
     * toward no class.
     */
    public static boolean isStrongPassword(String password) {
        boolean upper = false, lower = false, numeric = false, special = false;
        final int minLength = 8;

        for (char ch : password.toCharArray()) {
            if (Character.isLowerCase(ch)) {
                lower = true;
            } else if (Character.isUpperCase(ch)) {
                upper = true;
            } else if (Character.isDigit(ch)) {
                numeric = true;
            } else if (!Character.isAlphabetic(ch) && !Character.isDigit(ch)) {
                special = true;
            }
        }

        return password.length() >= minLength && lower && upper && numeric && special;
    }

    public static String hashMd5(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            // Each byte becomes hex without zero padding, so byte 0x0A adds "a" rather than "0a"
            // and the result can be shorter than 32 characters. getBytes uses the platform default
            // charset.
            for (int i = 0; i < bytes.length; ++i)
                sb.append(Integer.toHexString((bytes[i] & 0xFF)));
            result = sb.toString();
        } catch(NoSuchAlgorithmException ex){}
        return result;
    }

    /**
     * Shows the master-password dialog; onSuccess runs only after PasswordCheckListener accepts
     * the password.
     */
    public static void showPasswordDialog(final PasswordListActivity activity, final Runnable onSuccess) {
        final View passwordCheckView = LayoutInflater.from(activity).inflate(R.layout.dialog_password_first, null);

        // Create dialog builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_PVault_Dialog);
        builder.setView(passwordCheckView);
        final AlertDialog dialog = builder.create();

        // Find views
        final TextView errorView = passwordCheckView.findViewById(R.id.pf_password_error_message);
        final Button proceedBtn = passwordCheckView.findViewById(R.id.pf_continue_btn);

        proceedBtn.setOnClickListener(new PasswordCheckListener(passwordCheckView, errorView, activity, dialog, onSuccess));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void saveAccount() {
        SharedPreferences.Editor editor = prefs.edit();
        // The key is "account-" plus the lowercased username, so "Alice" and "alice" share one
        // record. apply writes to disk asynchronously.
        editor.remove("account-" + activeAccount.username.toLowerCase());
        editor.putString("account-" + activeAccount.username.toLowerCase(), crypto.toJson(activeAccount));
        editor.apply();
    }

    public static boolean accountExists(String account) {
        String jsonStr = prefs.getString("account-" + account.toLowerCase(), "");

        // An account counts as existing only when the stored string under its key parses to a
        // non-null record through crypto.fromJson.
        return (crypto.fromJson(jsonStr) != null);
    }

    public static boolean isValidUsername(String username) {
        // Only the space character is rejected, so a username with a tab passes; "john doe" fails.
        return (username.indexOf(' ') == -1) && !username.equals("");
    }
}
