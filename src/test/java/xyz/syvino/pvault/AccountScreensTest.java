/*
 * Walks the account screens as a user would, from the launcher through splash, terms, log-in,
 * register and recovery. Each test builds fresh activities through Phone and follows the intents
 * each screen starts. The shared preference flag "not-first" in the "pvault" file decides whether
 * the splash leads to the terms or to the log-in. The helpers here open popup menu items, follow
 * web links and fill the log-in form.
 */
package xyz.syvino.pvault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.account.PasswordUtils;
import model.AccountRecord;
import util.AppUtils;

/** The account screens, each run from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The splash and list screens show this text after the first back press.
     */
    private static final String BACK = "Press back again to exit.";

    /**
     * With this flag set the splash opens the log-in screen instead of the terms.
     */
    private static void notFirst() {
        Phone.context().getSharedPreferences("pvault", 0).edit().putBoolean("not-first", true).commit();
    }

    /**
     * Opens the popup from the given button, fires the chosen item through the listener the screen
     * installed, and returns the activity that the item started.
     */
    private static Activity pick(Activity screen, int button, int item) {
        screen.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        popup.dismiss();
        return Phone.next(screen);
    }

    /**
     * Clicks the first view whose text contains the link and checks that it sent a VIEW intent for
     * exactly that URL.
     */
    private static void opens(Activity a, String link, String url) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, link, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    /**
     * Returns the log-in screen, not the next one, so callers can read its error labels or follow
     * it with Phone.next.
     */
    private static MainActivity login(String user, String password) {
        MainActivity login = (MainActivity) Phone.afterSplash();
        login.usernameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        return login;
    }

    /**
     * At one second nothing has started; by five seconds the splash has finished and, with no flag
     * stored, opened the terms.
     */
    @Test
    public void splashWaitsThenOpensTermsOnFirstRunElseLogin() {
        Activity splash = Phone.launch();
        Phone.idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Phone.idle(4000);
        assertTrue(splash.isFinishing());
        assertTrue(Phone.next(splash) instanceof TermsAndConditionActivity);
        notFirst();
        assertTrue(Phone.afterSplash() instanceof MainActivity);
    }

    /**
     * A second press one second after the first finishes the splash without starting any screen.
     * Once two more seconds pass the message is gone, and a press shows it again.
     */
    @Test
    public void splashLeavesOnSecondBackWithinTwoSeconds() {
        Activity splash = Phone.launch();
        splash.onBackPressed();
        assertTrue(Phone.texts(splash).contains(BACK));
        assertFalse(splash.isFinishing());
        Phone.idle(1000);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Phone.idle(2000);
        assertFalse(Phone.texts(splash).contains(BACK));
        splash.onBackPressed();
        assertTrue(Phone.texts(splash).contains(BACK));
    }

    /**
     * The accept button follows the checkbox: two clicks leave it unchecked and disabled, and a
     * third enables it.
     */
    @Test
    public void termsAcceptedOnceThenOnlyBack() {
        TermsAndConditionActivity terms = (TermsAndConditionActivity) Phone.afterSplash();
        View accept = terms.findViewById(R.id.license_accept);
        assertFalse(accept.isEnabled());
        View box = terms.findViewById(R.id.license_cb);
        box.performClick();
        box.performClick();
        assertFalse(accept.isEnabled());
        box.performClick();
        assertTrue(accept.isEnabled());
        accept.performClick();
        // Accepting stores the flag so later runs skip the terms.
        assertTrue(terms.getSharedPreferences("pvault", 0).getBoolean("not-first", false));
        Activity login = Phone.next(terms);
        // Opened again from the menu, the terms screen hides accept and only offers back.
        Activity later = pick(login, R.id.main_menu_btn, R.id.main_menu_license);
        View back = later.findViewById(R.id.license_back_btn);
        assertEquals(View.GONE, later.findViewById(R.id.license_accept).getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void registerSavesTheAccountAndOpensItsList() {
        PasswordListActivity list = Phone.registered("Alice", "Secret#123", "1234");
        assertTrue(Phone.texts(list).contains("Alice"));
        // The stored key is built from the lowercased name, while the record keeps the name as
        // typed.
        AccountRecord saved = new Gson().fromJson(Phone.context().getSharedPreferences("accounts", 0)
                .getString("account-alice", null), AccountRecord.class);
        assertEquals("Alice", saved.username);
        assertEquals(1234, saved.pin);
        assertEquals(PasswordUtils.hashMd5("Secret#123"), saved.passwordHash);
    }

    @Test
    public void loginWithTheRightPasswordOpensTheList() {
        Phone.registered("Alice", "Secret#123", "1234");
        MainActivity login = login("Alice", "Secret#123");
        assertTrue(login.isFinishing());
        assertTrue(Phone.texts(Phone.next(login)).contains("Alice"));
    }

    /**
     * An entry is saved under the old password first, so the end can show that it still reads back
     * after the change.
     */
    @Test
    public void forgotPasswordSetsANewOneWithThePin() {
        PasswordListActivity list = Phone.registered("Alice", "Secret#123", "1234");
        list.findViewById(R.id.pl_add_new).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.add_new_url, R.id.add_new_name, R.id.add_new_username, R.id.add_new_password};
        String[] values = {"https://mail.example", "Mail", "alice", "mail-Pass1"};
        for (int i = 0; i < 4; i++)
            ((TextView) add.findViewById(ids[i])).setText(values[i]);
        add.findViewById(R.id.add_new_btn).performClick();
        // Lets the delayed save finish before leaving the list.
        Phone.idle(2500);

        Activity login = Phone.afterSplash();
        login.findViewById(R.id.main_forgot_password).performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) Phone.next(login);
        forgot.usernameInput.setText("Alice");
        forgot.pinInput.setText("1234");
        forgot.recoverButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.new_password)).setText("Newer#456");
        ((TextView) dialog.findViewById(R.id.new_password_confirm)).setText("Newer#456");
        dialog.findViewById(R.id.new_password_save_btn).performClick();
        assertFalse(dialog.isShowing());
        // A successful change clears both recovery fields.
        assertEquals("", forgot.usernameInput.getText().toString() + forgot.pinInput.getText());
        assertTrue(Phone.texts(forgot).contains("Password changed, you can now log-in."));

        // After the change the old password is refused and the new one opens the list.
        assertEquals("Incorrect password.", login("Alice", "Secret#123").passwordError.getText().toString());
        assertTrue(Phone.next(login("Alice", "Newer#456")) instanceof PasswordListActivity);
        assertEquals("mail-Pass1", AppUtils.decrypt(PasswordUtils.activeAccount.entries.get(0).password, null));
    }

    /**
     * The same three menu items must work from the log-in, register and recover screens in turn.
     */
    @Test
    public void mainMenuOpensHelpAboutAndLicenseFromEachForm() {
        notFirst();
        Activity screen = Phone.afterSplash();
        int[] buttons = {R.id.main_menu_btn, R.id.register_menu_btn, R.id.fp_menu_btn};
        int[] links = {R.id.main_new_account, R.id.register_forgot_password};
        int[] items = {R.id.main_menu_help, R.id.main_menu_about, R.id.main_menu_license};
        Class<?>[] opened = {HelpActivity.class, AboutActivity.class, TermsAndConditionActivity.class};
        for (int s = 0; s < 3; s++) {
            for (int i = 0; i < 3; i++)
                assertEquals(opened[i], pick(screen, buttons[s], items[i]).getClass());
            // The login link leads to register and the register link to recover, so the last
            // screen needs no link.
            if (s < 2) {
                screen.findViewById(links[s]).performClick();
                screen = Phone.next(screen);
            }
        }
    }

    @Test
    public void helpAndAboutLinksOpenTheWebAndHelpGoesBack() {
        notFirst();
        Activity splash = Phone.launch();
        // The splash link is followed before its timer runs out; the five seconds below then bring
        // up the log-in.
        opens(splash, "by the author", "https://author.example/");
        Phone.idle(5000);
        Activity login = Phone.next(splash);
        Activity help = pick(login, R.id.main_menu_btn, R.id.main_menu_help);
        opens(help, "Author's website", "https://sample-dev.example/");
        help.findViewById(R.id.help_back_btn).performClick();
        assertTrue(help.isFinishing());
        Activity about = pick(login, R.id.main_menu_btn, R.id.main_menu_about);
        opens(about, "Author's website", "https://sample-dev.example/");
        opens(about, "Buy me a coffee", "https://www.buymeacoffee.com/sample-dev");
    }
}
