/*
 * Exercises the password list screen after a fresh registration: the action bar, the rows and
 * their cells, pull to refresh, adding, the entry popup, copying, editing and deleting, and
 * leaving with back. Entries go in through the add dialog, and each test waits for the delayed
 * save before it reads rows or stored data. Stored data is read from the "accounts" preferences
 * and decrypted with the MD5 of the account password. Edit and delete both ask for that password
 * in a dialog first.
 */
package xyz.syvino.pvault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static xyz.syvino.pvault.Phone.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import app.account.PasswordUtils;
import model.AccountRecord;
import util.AppUtils;

/** The password list: rows, refresh, add, entry actions, edit, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class VaultListTest {
    private static final String PW = "Secret#123", URL = "https://mail.example.com";
    /**
     * Set by each test to the list screen that registration opened.
     */
    private PasswordListActivity list;

    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
    private static String json() {
        return context().getSharedPreferences("accounts", Context.MODE_PRIVATE).getString("account-alice", "");
    }
    private static AccountRecord stored() { return PasswordUtils.crypto.fromJson(json()); }
    /**
     * Decrypts the password of entry i with the MD5 of the account password as its key.
     */
    private static String plain(AccountRecord r, int i) { return AppUtils.decrypt(r.entries.get(i).password, PasswordUtils.hashMd5(PW)); }
    private boolean bar(String s) { return texts(list).contains(s); }
    private ListView lv() { return list.findViewById(R.id.pl_list); }
    /**
     * Each call builds a new row view from the adapter, so a row kept in a variable is a different
     * view from later calls.
     */
    private View row(int i) { return lv().getAdapter().getView(i, null, lv()); }
    private String cell(int i, int id) { return text(row(i).findViewById(id)); }

    /**
     * Returns the dialog so a caller can check whether it stayed open.
     */
    private Dialog fill(String url, String name, String user, String pass) {
        Dialog d = dialog();
        type(d, R.id.add_new_url, url); type(d, R.id.add_new_name, name);
        type(d, R.id.add_new_username, user); type(d, R.id.add_new_password, pass);
        d.findViewById(R.id.add_new_btn).performClick();
        return d;
    }
    /**
     * Two seconds lets the delayed save run before the list is read.
     */
    private void add(String url, String name, String user, String pass) {
        list.findViewById(R.id.pl_add_new).performClick();
        fill(url, name, user, pass);
        idle(2000);
    }
    private void pick(int row, int item) {
        row(row).findViewById(R.id.pli_menu_btn).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(item));
    }
    /** Answers the password dialog; returns the dialog shown next. */
    private static Dialog pass(String pw) {
        Dialog d = dialog();
        type(d, R.id.pf_password, pw);
        d.findViewById(R.id.pf_continue_btn).performClick();
        return dialog();
    }

    @Test
    public void listShowsTheAccountsEntriesAndReloadsOnPull() {
        // The title in the custom bar is the account name, and the empty view shows until an entry
        // exists.
        list = registered("alice", PW, "1234");
        ActionBar ab = list.getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, ab.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
        assertEquals("alice", text(ab.getCustomView().findViewById(R.id.actionbar_title)));
        for (int id : new int[] {R.id.actionbar_info_btn, R.id.actionbar_menu_btn})
            assertTrue(ab.getCustomView().findViewById(id) instanceof ImageButton);
        assertEquals(View.VISIBLE, list.findViewById(R.id.pl_list_empty_view).getVisibility());

        add(URL + "/login", "Mail", "al@mail", "Pw#1x");
        add("https://shop.example.org", "Shop", "alshop", "Pw#2y");
        assertEquals(View.GONE, list.findViewById(R.id.pl_list_empty_view).getVisibility());
        assertEquals(2, lv().getAdapter().getCount());
        assertEquals("Mail", cell(0, R.id.pli_name));
        // The host cell shows only the host of a URL that has a path.
        assertEquals("mail.example.com", cell(0, R.id.pli_host));
        assertEquals("al@mail", cell(0, R.id.pli_username));
        assertEquals("Shop", cell(1, R.id.pli_name));

        // a pull: the indicator shows and the listener installed on SwipeRefreshLayout runs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the executor override above, background tasks run at once, so only the looper
        // delays remain.
        SwipeRefreshLayout swipe = list.findViewById(R.id.pl_main_swipe);
        ListAdapter before = lv().getAdapter();
        // The indicator is set by hand because the listener is called directly rather than by a
        // drag.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The indicator is still on at 1900 ms and off by 2100 ms, and the reload leaves a new
        // adapter with the same two rows.
        idle(1900);
        assertTrue(swipe.isRefreshing());
        idle(200);
        assertFalse(swipe.isRefreshing());
        assertNotSame(before, lv().getAdapter());
        assertEquals(2, lv().getAdapter().getCount());
    }

    @Test
    public void addChecksItsFieldsAndSavesTheEntryEncrypted() {
        list = registered("alice", PW, "1234");
        list.findViewById(R.id.pl_add_new).performClick();
        Object[][] bad = {
            {"", "Mail", "al", "Pw#1x", R.id.add_new_url_error_message, "URL cannot be empty."},
            {"not a url", "Mail", "al", "Pw#1x", R.id.add_new_url_error_message, "Invalid URL."},
            {URL, "", "al", "Pw#1x", R.id.add_new_name_error_message, "Account name cannot be empty."},
            {URL, "Mail", "", "Pw#1x", R.id.add_new_username_error_message, "Invalid username."},
            {URL, "Mail", "al", "", R.id.add_new_password_error_message, "Password cannot be empty."}};
        // All cases go through the one open dialog; each shows its message and keeps the dialog
        // open.
        for (Object[] c : bad) {
            Dialog d = fill((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            assertEquals(c[5], shown(d, (Integer) c[4]));
            assertTrue(d.isShowing());
        }
        idle(2000);
        // No bad case stored an entry.
        assertEquals(0, stored().entries.size());

        // A valid entry closes the dialog and shows a progress message that turns to the done
        // message two seconds later.
        assertFalse(fill(URL, "Mail", "al", "Pw#1x").isShowing());
        assertTrue(bar("Adding to entries..."));
        idle(2000);
        assertTrue(bar("Added to database!."));
        assertEquals("Mail", cell(0, R.id.pli_name));
        // The stored JSON never holds the plain password, yet decrypting it gives the value back.
        assertFalse(json().contains("Pw#1x"));
        assertEquals("Pw#1x", plain(stored(), 0));
    }

    @Test
    public void entryMenuShowAndCopyButtons() {
        list = registered("alice", PW, "1234");
        add(URL, "Mail", "al@mail", "Pw#1x");
        View row = row(0);
        ImageButton btn = row.findViewById(R.id.pli_menu_btn);
        btn.performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        Menu m = pm.getMenu();
        String[] titles = {"Show", "Edit", "Delete"};
        for (int i = 0; i < 3; i++) assertEquals(titles[i], m.getItem(i).getTitle().toString());
        // The menu button shows the up arrow while the popup is open and turns back to the down
        // arrow once the dismiss listener runs.
        assertEquals(R.drawable.ic_double_up, shadowOf(btn.getDrawable()).getCreatedFromResId());
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(m.findItem(R.id.password_menu_show));
        assertTrue(bar("Pw#1x"));
        ((PopupMenu.OnDismissListener) ReflectionHelpers.getField(pm, "mOnDismissListener")).onDismiss(pm);
        assertEquals(R.drawable.ic_double_down, shadowOf(btn.getDrawable()).getCreatedFromResId());

        // The shown password is hidden again after five seconds, and a click on the row shows it
        // again.
        idle(5000);
        assertFalse(bar("Pw#1x"));
        row.performClick();
        assertTrue(bar("Pw#1x"));

        ClipboardManager cm = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its value on the clipboard and shows its own message.
        row.findViewById(R.id.pli_copy_username_btn).performClick();
        assertEquals("al@mail", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(bar("Account username copied to clipboard!"));
        row.findViewById(R.id.pli_copy_password_btn).performClick();
        assertEquals("Pw#1x", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(bar("Account password copied to clipboard!"));
    }

    @Test
    public void editAndDeleteGoThroughThePasswordDialog() {
        list = registered("alice", PW, "1234");
        add(URL + "/login", "Mail", "al@mail", "Pw#1x");
        add("https://shop.example.org", "Shop", "alshop", "Pw#2y");

        // Edit asks for the account password first: empty and wrong answers keep the same dialog
        // with their error.
        pick(0, R.id.password_menu_edit);
        Dialog pf = dialog();
        pf.findViewById(R.id.pf_continue_btn).performClick();
        assertEquals("Password cannot be empty.", shown(pf, R.id.pf_password_error_message));
        assertSame(pf, pass("Wrong#123"));
        assertEquals("Incorrect password.", shown(pf, R.id.pf_password_error_message));
        Dialog ed = pass(PW);
        assertFalse(pf.isShowing());
        int[] ids = {R.id.edit_account_url, R.id.edit_account_name, R.id.edit_account_username, R.id.edit_account_password};
        String[] was = {URL, "Mail", "al@mail", "Pw#1x"};
        // The edit form shows the URL without the /login path the entry was added with.
        for (int i = 0; i < 4; i++) assertEquals(was[i], text(ed.findViewById(ids[i])));
        Object[][] bad = {
            {"", "al2", "New#3z", R.id.edit_account_name_error_message, "Account name cannot be empty."},
            {"Webmail", "", "New#3z", R.id.edit_account_username_error_message, "Account username cannot be empty."},
            {"Webmail", "al2", "", R.id.edit_account_password_error_message, "Account password cannot be empty."},
            {"Webmail", "al2", "New#3z", R.id.edit_account_password_error_message, null}};
        // The URL field is never typed; the last row fills everything, so no error shows and the
        // dialog closes.
        for (Object[] c : bad) {
            for (int i = 0; i < 3; i++) type(ed, ids[i + 1], (String) c[i]);
            ed.findViewById(R.id.edit_account_save_btn).performClick();
            assertEquals(c[4], shown(ed, (Integer) c[3]));
            assertEquals(c[4] != null, ed.isShowing());
        }
        idle(2000);
        assertEquals("Webmail", cell(0, R.id.pli_name));
        assertEquals("al2", cell(0, R.id.pli_username));
        assertEquals("New#3z", plain(stored(), 0));

        // Cancel closes the delete dialog and keeps both rows; proceed removes the second row and
        // leaves the edited entry.
        pick(1, R.id.password_menu_delete);
        Dialog del = pass(PW);
        del.findViewById(R.id.delete_account_cancel_btn).performClick();
        assertFalse(del.isShowing());
        idle(2000);
        assertEquals(2, lv().getAdapter().getCount());
        pick(1, R.id.password_menu_delete);
        pass(PW).findViewById(R.id.delete_account_proceed_btn).performClick();
        idle(2000);
        assertEquals(1, lv().getAdapter().getCount());
        assertEquals("Webmail", cell(0, R.id.pli_name));
        assertEquals(1, stored().entries.size());
    }

    /**
     * A press after the two-second window counts as a first press again, so it only shows the
     * message; the next press 1.5 seconds later finishes the screen.
     */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        list = registered("alice", PW, "1234");
        list.onBackPressed();
        assertTrue(bar("Press back again to exit."));
        assertFalse(list.isFinishing());
        idle(2000);
        assertFalse(bar("Press back again to exit."));
        list.onBackPressed();
        assertFalse(list.isFinishing());
        idle(1500);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
