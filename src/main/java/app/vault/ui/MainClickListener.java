/*
 * Routes clicks on the MainActivity screen by mode. Mode 0 attempts a login. Modes 1 and 2 open
 * registration or password recovery and call finishAffinity, so back does not return here. Any
 * other mode opens the main menu as a popup anchored to the clicked view, and its selections go to
 * a MenuItemClickHandler built with this listener and 2.
 */
package app.vault.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import xyz.syvino.pvault.ForgotPasswordActivity;
import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.R;
import xyz.syvino.pvault.RegisterActivity;

public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity,
                             int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                MainActivity.login(activity);

                break;
            case 1:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                activity.finishAffinity();
                break;
            case 2:
                activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
                activity.finishAffinity();
                break;
            default:
                PopupMenu menu = new PopupMenu(activity, v);

                menu.getMenuInflater()
                        .inflate(R.menu.main_menu, menu.getMenu());

                menu.setOnMenuItemClickListener(
                        new MenuItemClickHandler(this, 2));

                menu.show();
                break;
        }
    }
}
