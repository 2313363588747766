/*
 * Each click builds a new popup from R.menu.account_menu, anchored on the clicked view, and routes
 * item picks to MenuItemClickHandler with kind 3. The tests show the items as Settings, Log out
 * and License.
 */
package app.vault.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

// The action bar's info button: opens the account menu (settings, log out, license)
public final class AccountMenuClickListener implements View.OnClickListener {
    public final PasswordListActivity activity;
    public final ListView list;
    public final int kind;

    public AccountMenuClickListener(PasswordListActivity activity, ListView list, int kind) {
        this.activity = activity;
        this.list = list;
        this.kind = kind;
    }

    @Override public void onClick(View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenuInflater().inflate(R.menu.account_menu, menu.getMenu());
        // The handler receives this listener, so it can reach the activity and the list held here.
        menu.setOnMenuItemClickListener(new MenuItemClickHandler(this, 3));
        menu.show();
    }
}
