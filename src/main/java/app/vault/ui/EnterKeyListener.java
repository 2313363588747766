/*
 * Runs an activity's submit action when Enter goes down in a view, chosen by kind: 0 recovers the
 * account on a ForgotPasswordActivity, 1 logs in on a MainActivity, and any other value attempts
 * registration on a RegisterActivity. The stored activity must be of the class its kind expects or
 * the cast throws ClassCastException.
 */
package app.vault.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import xyz.syvino.pvault.ForgotPasswordActivity;
import xyz.syvino.pvault.MainActivity;
import xyz.syvino.pvault.RegisterActivity;

public final class EnterKeyListener implements View.OnKeyListener {

  public final AppCompatActivity activity;
  public final int kind;

  public EnterKeyListener(final AppCompatActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public boolean onKey(
    final View v, final int keyCode, final KeyEvent event) {
    switch (kind) {
      case 0:
        // Only ACTION_DOWN counts, so the matching key release does not submit a second time;
        // returning true consumes the event.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
          && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          ForgotPasswordActivity.recoverAccount(
            (ForgotPasswordActivity) EnterKeyListener.this.activity);
          return true;
        }
        // Other keys return false so the view keeps its normal key handling.
        return false;
      case 1:
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
          && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          MainActivity.login(
            (MainActivity) EnterKeyListener.this.activity);
          return true;
        }
        return false;
    }
    if ((event.getAction() == KeyEvent.ACTION_DOWN)
      && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      RegisterActivity.attemptRegister(
        (RegisterActivity) EnterKeyListener.this.activity);
      return true;
    }
    return false;
  }
}
