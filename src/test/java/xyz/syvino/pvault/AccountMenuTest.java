/*
 * Runs whole user flows through the list screen: registering accounts, adding entries, then using
 * the account menu, the info view and the settings dialog. The saved record is read straight from
 * the "accounts" preferences to check what was written. Helpers such as registered, type, idle,
 * next and shown come from Phone; the local helpers below click through menus and dialogs as a
 * user would.
 */
package xyz.syvino.pvault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static xyz.syvino.pvault.Phone.*;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import app.account.PasswordUtils;
import model.AccountRecord;
import util.AppUtils;

import java.util.ArrayList;

/** The account menu, the info view, and the settings and encryption rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {
    /**
     * Every account is registered with PW, because pass() always types PW into the password
     * dialog.
     */
    private static final String PW = "Secret#123", NEW = "Newer#456";
    private PasswordListActivity list;

    /**
     * A missing key reads as "", which fromJson turns into null, so a removed account reads as
     * null.
     */
    private static AccountRecord stored(String user) {
        return PasswordUtils.crypto.fromJson(context().getSharedPreferences("accounts", Context.MODE_PRIVATE)
                .getString("account-" + user, ""));
    }
    /**
     * A failed decrypt maps to null, so a wrong key counts as a mismatch whether it throws or
     * yields other text.
     */
    private static String decrypts(String cipher, String key) {
        try { return AppUtils.decrypt(cipher, key); } catch (IllegalStateException e) { return null; }
    }

    /**
     * Each entry gets a url with a scheme, the given name and the username "al"; the idle lets the
     * add finish before the next step.
     */
    private void add(String name, String pass) {
        list.findViewById(R.id.pl_add_new).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.add_new_url, "https://" + name + ".example.com"); type(d, R.id.add_new_name, name);
        type(d, R.id.add_new_username, "al"); type(d, R.id.add_new_password, pass);
        d.findViewById(R.id.add_new_btn).performClick();
        idle(2000);
    }
    /**
     * Calls the popup's item listener directly with the found item, instead of tapping the shown
     * menu, and returns the popup so its menu can be inspected.
     */
    private PopupMenu pick(int item) {
        list.findViewById(R.id.actionbar_info_btn).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(item));
        return pm;
    }
    /**
     * Settings open only after the password dialog has been answered.
     */
    private Dialog settings() {
        pick(R.id.account_menu_settings);
        return pass();
    }
    /** Answers the password dialog; returns the dialog shown next. */
    private static Dialog pass() {
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.pf_password, PW);
        d.findViewById(R.id.pf_continue_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }
    private static void save(Dialog s, String user, String pass, String pin) {
        type(s, R.id.settings_new_username, user); type(s, R.id.settings_new_password, pass); type(s, R.id.settings_new_pin, pin);
        s.findViewById(R.id.settings_save_btn).performClick();
    }
    /**
     * The assertions below read a null result as a refused log-in.
     */
    private static Activity logIn(MainActivity main, String user, String pass) {
        main.usernameInput.setText(user); main.passwordInput.setText(pass);
        main.loginButton.performClick();
        return next(main);
    }

    @Test
    public void accountMenuChangesSettingsLogsOutAndShowsLicense() {
        list = registered("alice", PW, "1234");
        add("mail", "Pw#1x");
        Menu m = pick(R.id.account_menu_settings).getMenu();
        assertEquals("Settings Log out License", m.getItem(0).getTitle() + " " + m.getItem(1).getTitle() + " " + m.getItem(2).getTitle());
        Dialog s = pass();
        // The settings dialog opens filled with the current username and PIN.
        assertEquals("alice", text(s.findViewById(R.id.settings_new_username)));
        assertEquals("1234", text(s.findViewById(R.id.settings_new_pin)));
        save(s, "bob", "", "4321");
        // The failed save leaves the dialog open; the second, valid save closes it.
        assertEquals("Password cannot be empty.", shown(s, R.id.settings_new_password_error_message));
        save(s, "bob", NEW, "4321");
        assertFalse(s.isShowing());
        idle(2000);
        assertEquals("bob", text(list.findViewById(R.id.actionbar_title)));
        // The rename removed the old key, and the record now lives under bob with the new PIN.
        assertNull(stored("alice"));
        assertEquals(4321, stored("bob").pin);

        pick(R.id.account_menu_logout);
        idle(2000);
        assertNull(PasswordUtils.activeAccount);
        // Because of the log-out extra, the log-in screen shows its notice.
        MainActivity main = (MainActivity) next(list);
        assertTrue(texts(main).contains("Logged out from account!"));
        // The old username no longer exists, and bob refuses the old password.
        assertNull(logIn(main, "alice", PW));
        assertNull(logIn(main, "bob", PW));
        assertEquals("Incorrect password.", text(main.passwordError));
        list = (PasswordListActivity) logIn(main, "bob", NEW);
        assertEquals("bob", text(list.findViewById(R.id.actionbar_title)));
        ((ListView) list.findViewById(R.id.pl_list)).getAdapter().getView(0, null, null).performClick();
        assertTrue(texts(list).contains("Pw#1x"));

        pick(R.id.account_menu_license);
        Activity terms = next(list);
        assertTrue(terms instanceof TermsAndConditionActivity);
        // Opened from the menu, the terms screen hides the accept button and its checkbox, leaving
        // only back.
        assertEquals(View.GONE, terms.findViewById(R.id.license_accept).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.license_cb).getVisibility());
        terms.findViewById(R.id.license_back_btn).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void infoViewCountsTheEntriesAndAnimatesOut() {
        list = registered("alice", PW, "1234");
        add("mail", "Pw#1x");
        add("shop", "Pw#2y");
        list.findViewById(R.id.actionbar_menu_btn).performClick();
        InfoViewActivity info = (InfoViewActivity) next(list);
        idle(2000);
        assertEquals("alice", text(info.findViewById(R.id.info_view_username)));
        // The counter ends on the number of entries, two.
        assertEquals("2", text(info.findViewById(R.id.info_view_password_count)));
        info.returnButton.performClick();
        // After 750 ms the views are hidden but the screen is not yet finishing; 100 ms later it
        // is.
        idle(750);
        assertEquals(View.GONE, info.returnButton.getVisibility());
        assertEquals(View.GONE, info.waveView.getVisibility());
        assertEquals(View.GONE, info.infoContainer.getVisibility());
        assertFalse(info.isFinishing());
        idle(100);
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingsRejectBadCredentials() {
        // carol exists, so the rename to "Carol" below is refused as taken even though its case
        // differs.
        registered("carol", PW, "1111");
        list = registered("alice", PW, "1234");
        Dialog s = settings();
        int user = R.id.settings_new_username_error_message, pass = R.id.settings_new_password_error_message,
            pin = R.id.settings_new_pin_error_message;
        Object[][] bad = {
            {"", NEW, "1234", user, "Username cannot be empty."},
            {"Carol", NEW, "1234", user, "Username is already in use. Choose another username."},
            {"alice", "", "1234", pass, "Password cannot be empty."},
            {"alice", "weakpass1", "1234", pass, "Password must contain both upper and lower case letter, digist, "
                    + "punctuation marks, and must be at least 8 characters."},
            {"alice", NEW, "", pin, "PIN number cannot be empty."},
            {"alice", NEW, "12a", pin, "Invalid new PIN number."}};
        // Each bad input shows its own message under the field at fault and leaves the dialog
        // open. The expected texts must match word for word.
        for (Object[] c : bad) {
            save(s, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(c[4], shown(s, (Integer) c[3]));
            assertTrue(s.isShowing());
        }
        idle(2000);
        // After all the rejections the stored hash is still that of PW, so nothing was saved.
        assertEquals(PasswordUtils.hashMd5(PW), stored("alice").passwordHash);
    }

    @Test
    public void entriesAreEncryptedWithTheAccountHashAndReencryptedOnAPasswordChange() {
        list = registered("alice", PW, "1234");
        String oldHash = PasswordUtils.activeAccount.passwordHash, other = PasswordUtils.hashMd5("Other#123");
        // A null key uses the active account's hash, so active must open with oldHash and not with
        // other.
        String withKey = AppUtils.encrypt("Pw#1x", other), active = AppUtils.encrypt("Pw#1x", null);
        assertEquals("Pw#1x", AppUtils.decrypt(withKey, other));
        assertNotEquals("Pw#1x", decrypts(withKey, oldHash));
        assertEquals("Pw#1x", AppUtils.decrypt(active, oldHash));
        assertNotEquals("Pw#1x", decrypts(active, other));

        add("mail", "Pw#1x");
        add("shop", "Pw#2y");
        // Only the password changes here; the username and PIN stay the same.
        save(settings(), "alice", NEW, "1234");
        idle(2000);
        AccountRecord r = stored("alice");
        String newHash = PasswordUtils.hashMd5(NEW);
        assertEquals(newHash, r.passwordHash);
        String[] plain = {"Pw#1x", "Pw#2y"};
        for (int i = 0; i < 2; i++) {
            // Both entries open only with the new hash; with the old hash they fail or give other
            // text.
            assertEquals(plain[i], AppUtils.decrypt(r.entries.get(i).password, newHash));
            assertNotEquals(plain[i], decrypts(r.entries.get(i).password, oldHash));
        }
    }

    private static int barColour(Activity a, String message) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        // The alert's text view sits two levels inside the bar whose ColorDrawable background is
        // read.
        return ((ColorDrawable) ((View) found.get(0).getParent().getParent()).getBackground()).getColor();
    }

    /** By night the back and log-out alerts show on the dark grey bar. */
    @Test @Config(qualifiers = "night")
    public void nightAlertsShowOnDarkGrey() {
        list = registered("alice", PW, "1234");
        list.onBackPressed();
        // 0xFF424242 is opaque rgb(66, 66, 66), the grey AppUtils also uses for the night status
        // bar.
        assertEquals(0xFF424242, barColour(list, "Press back again to exit."));
        pick(R.id.account_menu_logout);
        assertEquals(0xFF424242, barColour(list, "Logging out..."));
        idle(2000);
        MainActivity main = (MainActivity) next(list);
        // The log-in screen's own back alert also shows on the night colour.
        main.onBackPressed();
        assertEquals(0xFF424242, barColour(main, "Press back again to exit."));
    }
}
