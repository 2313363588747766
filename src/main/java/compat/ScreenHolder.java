/*
 * Adapter over PasswordUtils.activeAccount.entries, which it reads afresh on every call, so the
 * list shows the current entries whenever it is redrawn. Each row shows the entry's name, host and
 * username, and wires up the row tap, the menu button and two copy buttons.
 */
package compat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URL;

import app.account.ClipboardCopyListener;
import app.account.PasswordUtils;

import app.vault.ui.MenuToggleClickListener;

import model.PasswordEntry;

import util.AppUtils;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

/**
 * The password list's rows: one for each entry of the active account.
 */
public final class ScreenHolder extends BaseAdapter {
    public final PasswordListActivity activity;

    public ScreenHolder(PasswordListActivity activity) {
        this.activity = activity;
    }

    @Override public int getCount() {
        // This needs an active account: with activeAccount null it throws NullPointerException.
        return PasswordUtils.activeAccount.entries.size();
    }

    @Override public PasswordEntry getItem(int position) {
        return PasswordUtils.activeAccount.entries.get(position);
    }

    @Override public long getItemId(int position) {
        // The id is the position, so an entry's id changes when an entry before it is removed.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and attachToRoot is false because the ListView
        // adds the row itself.
        View row = LayoutInflater.from(activity).inflate(R.layout.password_list_item, parent, false);
        PasswordEntry entry = getItem(position);
        boolean darkMode = AppUtils.isDarkMode(activity);

        String host;
        // A full url shows only its host. A url that fails to parse, such as one without a scheme,
        // is shown exactly as typed.
        try {
            host = new URL(entry.url).getHost();
        } catch (Exception ex) {
            host = entry.url;
        }

        ((TextView) row.findViewById(R.id.pli_name)).setText(entry.name);
        ((TextView) row.findViewById(R.id.pli_host)).setText(host);
        ((TextView) row.findViewById(R.id.pli_username)).setText(entry.username);

        // In the tests, tapping the row itself leads to the entry's decrypted password being
        // shown.
        row.setOnClickListener(new MenuToggleClickListener(this, entry, 1));
        row.findViewById(R.id.pli_menu_btn).setOnClickListener(new MenuToggleClickListener(this, entry, 0));
        // Dark mode is read once per row and handed to both copy listeners.
        row.findViewById(R.id.pli_copy_username_btn).setOnClickListener(new ClipboardCopyListener(activity, entry, darkMode, 0));
        row.findViewById(R.id.pli_copy_password_btn).setOnClickListener(new ClipboardCopyListener(activity, entry, darkMode, 1));
        return row;
    }
}
