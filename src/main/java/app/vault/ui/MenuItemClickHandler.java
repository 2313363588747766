/*
 * Carries out the item picked in a popup menu, reading the activity or password entry it needs
 * back from the click listener that opened the menu. The password menu shows an entry or goes
 * through the password dialog to edit or delete it. The three main menus open the help, about or
 * license screens or quit the app. The account menu opens settings behind the password dialog,
 * logs out after a two-second notice, or opens the license screen.
 */
package app.vault.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.irozon.sneaker.Sneaker;

import app.account.AccountDialogRunnable;
import app.account.PasswordUtils;

import util.AppUtils;

import xyz.syvino.pvault.AboutActivity;
import xyz.syvino.pvault.HelpActivity;
import xyz.syvino.pvault.PasswordListActivity;
import xyz.syvino.pvault.R;
import xyz.syvino.pvault.TermsAndConditionActivity;

/**
 * Handles popup menu clicks. kind fixes the listener type expected: 0 MenuToggleClickListener, 1
 * NavigationClickListener, 2 MainClickListener, 3 AccountMenuClickListener, and any other
 * RegisterClickListener. A mismatch throws ClassCastException.
 */
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {

  /**
   * Selects both the branch in onMenuItemClick and the listener class it casts to; nothing checks
   * it against the menu that was actually inflated.
   */
  public final int kind;
  public final View.OnClickListener listener;

  public MenuItemClickHandler(
    final View.OnClickListener listener,
    int kind
  ) {
    this.listener = listener;
    this.kind = kind;
  }

  @Override public boolean onMenuItemClick(final MenuItem item) {
    View.OnClickListener listener;
    Activity activity;
    switch (kind) {
      case 0:
        listener = MenuItemClickHandler.this.listener;
        switch (item.getItemId()) {
          case R.id.password_menu_show:
            AppUtils.showPassword(
              ((MenuToggleClickListener) listener).holder.activity,
              ((MenuToggleClickListener) listener).item
            );
            return true;
          case R.id.password_menu_edit:
            // Show calls AppUtils.showPassword directly, while edit and delete go through
            // showPasswordDialog; the third AccountDialogRunnable argument tells them apart, 0 for
            // the edit item and 1 for the delete item.
            PasswordUtils.showPasswordDialog(
              ((MenuToggleClickListener) listener).holder.activity,
              new AccountDialogRunnable(
                ((MenuToggleClickListener) listener).holder.activity,
                ((MenuToggleClickListener) listener).item,
                0
              )
            );
            return true;
          case R.id.password_menu_delete:
            PasswordUtils.showPasswordDialog(
              ((MenuToggleClickListener) listener).holder.activity,
              new AccountDialogRunnable(
                ((MenuToggleClickListener) listener).holder.activity,
                ((MenuToggleClickListener) listener).item,
                1
              )
            );
            return true;
        }
        // An unknown item id breaks out to the final return true, so the click is still reported
        // as handled.
        break;
      case 1:
        listener = MenuItemClickHandler.this.listener;
        // Cases 1, 2 and the default share the same main_menu items and differ only in which
        // listener class supplies the activity.
        activity = ((NavigationClickListener) listener).activity;
        switch (item.getItemId()) {
          case R.id.main_menu_help:
            activity.startActivity(new Intent(
              activity, HelpActivity.class
            ));
            return true;
          case R.id.main_menu_about:
            activity.startActivity(new Intent(
              activity, AboutActivity.class
            ));
            return true;
          case R.id.main_menu_license:
            activity.startActivity(new Intent(
              activity, TermsAndConditionActivity.class
            ));
            return true;
          case R.id.main_menu_exit:
            // finishAffinity closes this activity and those below it in the same task, then
            // System.exit ends the process, so the return after it is not reached.
            activity.finishAffinity();
            System.exit(0);
            return true;
        }
        break;
      case 2:
        listener = MenuItemClickHandler.this.listener;
        activity = ((MainClickListener) listener).activity;
        switch (item.getItemId()) {
          case R.id.main_menu_help:
            activity.startActivity(new Intent(
              activity, HelpActivity.class
            ));
            return true;
          case R.id.main_menu_about:
            activity.startActivity(new Intent(
              activity, AboutActivity.class
            ));
            return true;
          case R.id.main_menu_license:
            activity.startActivity(new Intent(
              activity, TermsAndConditionActivity.class
            ));
            return true;
          case R.id.main_menu_exit:
            activity.finishAffinity();
            System.exit(0);
            return true;
        }
        break;
      case 3:
        listener = MenuItemClickHandler.this.listener;
        // activity, settingsActivity and activity1 are the same object.
        activity = ((AccountMenuClickListener) listener).activity;
        switch (item.getItemId()) {
          case R.id.account_menu_settings:
            PasswordListActivity settingsActivity = ((AccountMenuClickListener) listener).activity;
            PasswordUtils.showPasswordDialog(
              settingsActivity,
              new SettingsDialogTask(settingsActivity, 1)
            );
            return true;
          case R.id.account_menu_logout:
            String message = "Logging out...";
            // Colours follow dark mode: title and message text are white on the alert_dark
            // background, or black on a white background otherwise.
            int white = android.R.color.white;
            int black = android.R.color.black;
            PasswordListActivity activity1 = ((AccountMenuClickListener) listener).activity;
            boolean dark = AppUtils.isDarkMode(activity1);

            ListView listView = ((AccountMenuClickListener) listener).list;
            Sneaker sneaker = Sneaker.with(activity1);
            sneaker.setTitle("Log-out", dark ? white : black);
            sneaker.setMessage(message, dark ? white : black);
            sneaker.setDuration(2000);
            sneaker.setIcon(R.drawable.ic_load);
            sneaker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sneaker.autoHide(true);
            sneaker.sneak(dark ? R.color.alert_dark : white);
            // new Handler() binds to the looper of the thread handling the click; LogOutRunnable,
            // built with kind 5, waits the same 2000 ms as the auto-hiding alert's duration, so
            // logout runs about when the alert goes away.
            new Handler().postDelayed(
              new LogOutRunnable(
                listView,
                activity1,
                5
              ), 2000);
            return true;
          case R.id.account_menu_license:
            activity.startActivity(new Intent(
              activity, TermsAndConditionActivity.class
            ));
            return true;
        }
        break;
      default:
        listener = MenuItemClickHandler.this.listener;
        activity = ((RegisterClickListener) listener).activity;
        switch (item.getItemId()) {
          case R.id.main_menu_help:
            activity.startActivity(new Intent(
              activity, HelpActivity.class
            ));
            return true;
          case R.id.main_menu_about:
            activity.startActivity(new Intent(
              activity, AboutActivity.class
            ));
            return true;
          case R.id.main_menu_license:
            activity.startActivity(new Intent(
              activity, TermsAndConditionActivity.class
            ));
            return true;
          case R.id.main_menu_exit:
            activity.finishAffinity();
            System.exit(0);
            return true;
        }
    }
    return true;
  }
}
