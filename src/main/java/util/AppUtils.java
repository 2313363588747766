/*
 * Static helpers shared by the screens: the night-mode test, the status-bar setup, AES encrypt and
 * decrypt for every entry password, and an alert showing one entry's password in plain text. Both
 * crypto methods build a fresh Cipher through cipher(), so the same key string always yields the
 * same AES key in either direction.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.account.PasswordUtils;

import model.PasswordEntry;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

public abstract class AppUtils {

    // Night mode is the night bit of uiMode
    public static boolean isDarkMode(Context context) {
        // The mask keeps only the night bits of uiMode, so the other mode bits, such as the device
        // type, don't affect the result.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // Status bar in the screen's shade: dark gray with light icons at night, white with dark icons by day
    public static void setupWindow(Activity activity) {
        boolean darkMode = isDarkMode(activity);
        // rgb(66, 66, 66) is 0xFF424242, the same grey the tests expect behind alerts at night.
        activity.getWindow().setStatusBarColor(darkMode ? Color.rgb(66, 66, 66) : Color.WHITE);

        // Dark status bar icons need API 23 (M); below that, the white bar keeps the default
        // icons. At night the flag is not set, so the icons stay light.
        if (!darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // AES with a key made from the given hash, or from the active account's password hash when it is null
    public static String encrypt(String text, String key) {
        try {
            // The UTF-8 bytes are encrypted, and the result is Base64-encoded without line breaks
            // so it fits in one JSON string.
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception ex) {
            // Any failure, including a null text, surfaces as IllegalStateException.
            throw new IllegalStateException("Cannot encrypt", ex);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // Bad Base64 or a key whose padding doesn't check out throws IllegalStateException. A
            // wrong key can also yield other text without failing, which is why the tests treat
            // both outcomes as a mismatch.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot decrypt", ex);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The null-key path reads activeAccount, so with no one logged in the caller gets
        // IllegalStateException.
        String hash = key == null ? PasswordUtils.activeAccount.passwordHash : key;
        // SHA-256 always gives 32 bytes, so any hash string becomes a valid AES-256 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(hash.getBytes("UTF-8"));

        // ECB mode takes no IV, so decrypt needs only the key string.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static void showPassword(PasswordListActivity activity, PasswordEntry entry) {
        boolean darkMode = isDarkMode(activity);
        Sneaker sneaker = Sneaker.with(activity);
        sneaker.setTitle(entry.name, darkMode ? android.R.color.white : android.R.color.black);
        // Decrypts with the active account's hash. The alert stays five seconds, longer than the
        // two-second save alerts.
        sneaker.setMessage(decrypt(entry.password, null), darkMode ? android.R.color.white : android.R.color.black);
        sneaker.setDuration(5000);
        sneaker.setIcon(R.drawable.ic_check);
        sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneaker.autoHide(true);
        sneaker.sneak(darkMode ? R.color.alert_dark : android.R.color.white);
    }
}
