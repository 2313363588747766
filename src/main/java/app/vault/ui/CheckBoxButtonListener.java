/*
 * Keeps a continue button's enabled state in step with a check box: each click on the observed
 * view enables the button only while the box is checked.
 */
package app.vault.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public final class CheckBoxButtonListener implements View.OnClickListener {

    public final Button continueButton;
    public final CheckBox checkBox;

    public CheckBoxButtonListener(Button continueButton,
                                  CheckBox checkBox) {
        this.continueButton = continueButton;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        continueButton.setEnabled(checkBox.isChecked());
    }
}
