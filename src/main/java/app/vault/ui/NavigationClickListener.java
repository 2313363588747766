/*
 * Handles taps on the forgot-password screen by kind: 0 recovers the account, 1 and 2 open the
 * login or register screen, and any other value opens the main popup menu, whose picks
 * MenuItemClickHandler kind 1 resolves against this listener's activity.
 */
package app.vault.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import xyz.syvino.pvault.ForgotPasswordActivity;
import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.R;
import xyz.syvino.pvault.RegisterActivity;

public final class NavigationClickListener implements View.OnClickListener {

  public final int kind;
  public final ForgotPasswordActivity activity;

  public NavigationClickListener(final ForgotPasswordActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void onClick(final View view) {
    switch (kind) {
      case 0:
        ForgotPasswordActivity.recoverAccount(NavigationClickListener.this.activity); break;
      case 1:
        activity.startActivity(new Intent(
          NavigationClickListener.this.activity,
          MainActivity.class));
        // finishAffinity after starting the next screen closes this activity and those below it in
        // its task, so going back does not return to them.
        NavigationClickListener.this.activity.finishAffinity();
        break;
      case 2:
        activity.startActivity(new Intent(
          NavigationClickListener.this.activity,
          RegisterActivity.class));
        NavigationClickListener.this.activity.finishAffinity();
        break;
      default:
        final PopupMenu pm = new PopupMenu(NavigationClickListener.this.activity, view);
        pm.getMenuInflater().inflate(
          R.menu.main_menu, pm.getMenu());
        pm.setOnMenuItemClickListener(
          new MenuItemClickHandler(
            NavigationClickListener.this,
            1)
        );
        pm.show();
    }
  }
}
