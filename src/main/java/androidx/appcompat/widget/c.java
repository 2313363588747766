package androidx.appcompat.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.vault.ui.MenuItemClickHandler;

import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;

// The action bar's info button: opens the account menu (settings, log out, license)
public final class c implements View.OnClickListener {
    public final PasswordListActivity c;
    public final ListView b;
    public final int kind;

    public c(PasswordListActivity activity, ListView list, int kind) {
        this.c = activity;
        this.b = list;
        this.kind = kind;
    }

    @Override public void onClick(View view) {
        PopupMenu menu = new PopupMenu(c, view);
        menu.getMenuInflater().inflate(R.menu.account_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new MenuItemClickHandler(this, 3));
        menu.show();
    }
}
