/*
 * Reacts to a tap on a password entry's control. Kind 0 opens the password popup anchored to the
 * tapped button, swaps its icon to double-up while open, restores double-down through
 * ChevronResetListener on dismiss, and routes picks to MenuItemClickHandler kind 0, which reads
 * holder and item back from this listener; any other kind shows the entry's password at once.
 */
package app.vault.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import compat.ScreenHolder;

import model.PasswordEntry;

import util.AppUtils;

import xyz.syvino.pvault.R;

public final class MenuToggleClickListener implements View.OnClickListener {

  public final int kind;
  public final ScreenHolder holder;
  public final PasswordEntry item;

  public MenuToggleClickListener(
    final ScreenHolder holder,
    final PasswordEntry item,
    int kind
  ) {
    this.kind = kind;
    this.holder = holder;
    this.item = item;
  }

  @Override public void onClick(final View view) {
    switch (kind) {
      case 0:
        final PopupMenu pm = new PopupMenu(
          holder.activity, view);
        pm.getMenuInflater().inflate(
          R.menu.password_menu, pm.getMenu());
        pm.setOnDismissListener(
          new ChevronResetListener(
            view, 0));
        pm.setOnMenuItemClickListener(
          new MenuItemClickHandler(
            this,
            0
          )
        );
        ((ImageButton) view).setImageResource(R.drawable.ic_double_up);
        pm.show();
        break;
      default:
        AppUtils.showPassword(holder.activity, item);
    }
  }
}
