/*
 * When the popup closes, casts the stored view to ImageButton and sets its icon by kind: kind 0
 * gets the double-down drawable and any other kind the single chevron-down, so the view must be an
 * ImageButton.
 */
package app.vault.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import xyz.syvino.pvault.R;

// Restores the collapsed arrow icon once the popup menu closes.
public final class ChevronResetListener implements PopupMenu.OnDismissListener {

  public final int kind;
  public final View view;

  public ChevronResetListener(final View view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override public void onDismiss(final PopupMenu pm) {
    switch (kind) {
      case 0:
        ((ImageButton) view).setImageResource(R.drawable.ic_double_down);
        break;
      default:
        ((ImageButton) view).setImageResource(R.drawable.ic_chevron_down);
    }
  }
}
