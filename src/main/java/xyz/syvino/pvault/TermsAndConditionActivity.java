/*
 * Shows the terms screen in one of two modes, chosen by the "not-first" flag in the private
 * "pvault" preferences. When the flag is set, only a back button appears and back leaves at once.
 * Otherwise the checkbox and accept button are wired up, and back needs the two-press
 * confirmation. In dark mode the title also shimmers.
 */
package xyz.syvino.pvault;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.vault.ui.DelayedStepRunnable;

import com.irozon.sneaker.Sneaker;
import com.romainpiel.shimmer.ShimmerTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.vault.ui.TermsClickListener;
import app.vault.ui.CheckBoxButtonListener;

import com.romainpiel.shimmer.Shimmer;

import util.AppUtils;

public class TermsAndConditionActivity extends AppCompatActivity {
    @SuppressWarnings("FieldCanBeLocal")
    public boolean exitPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceBundle){
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_terms_and_conditions);

        AppUtils.setupWindow(this);

        Button licenseAccept = findViewById(R.id.license_accept);
        CheckBox licenseCheckBox = findViewById(R.id.license_cb);

        // The shimmer repeats every 1000 ms. The cast throws ClassCastException if license_title
        // is not a ShimmerTextView.
        if(AppUtils.isDarkMode(this)){
            Shimmer shimmer = new Shimmer();

            shimmer.setDuration(1000L);
            shimmer.start(
                    (ShimmerTextView) findViewById(
                            R.id.license_title));
        }

        // The flag defaults to false, so when the key has never been written this takes the
        // first-run branch below.
        if(getSharedPreferences("pvault", MODE_PRIVATE)
                .getBoolean("not-first", false)){

            Button licenseBackButton = findViewById(R.id.license_back_btn);

            licenseBackButton.setVisibility(View.VISIBLE);

            licenseBackButton.setOnClickListener(new TermsClickListener(this, 0));

            // Returning users only read the terms, so the accept controls are removed from the
            // layout.
            licenseAccept.setVisibility(View.GONE);
            licenseCheckBox.setVisibility(View.GONE);

        }
        else {
            // The listener is given both the button and the box, so it can act on the button
            // whenever the box is clicked.
            licenseCheckBox.setOnClickListener(
                    new CheckBoxButtonListener(
                            licenseAccept,
                            licenseCheckBox));

            licenseAccept.setOnClickListener(new TermsClickListener(this, 1));
        }
    }

    @Override
    public final void onBackPressed(){
        // The flag is read again here, so returning users leave on the first press with no alert,
        // and first-run users need two presses.
        if(getSharedPreferences(
                "pvault",
                MODE_PRIVATE).getBoolean("not-first", false) || exitPending){

            super.onBackPressed();
            return;
        }

        boolean isDarkMode = AppUtils.isDarkMode(this);

        Sneaker sneakerAlert = Sneaker.with(this);

        sneakerAlert.setTitle(
                "Back",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setMessage(
                "Press back again to exit.",
                isDarkMode
                        ? android.R.color.white
                        : android.R.color.black);

        sneakerAlert.setDuration(2000);
        sneakerAlert.setIcon(R.drawable.ic_close);
        sneakerAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sneakerAlert.autoHide(true);

        sneakerAlert.sneak(
                isDarkMode
                        ? R.color.alert_dark
                        : android.R.color.white);

        exitPending = true;

        // Runs DelayedStepRunnable on the UI thread after 2000 ms, the same span the alert stays
        // visible.
        new Handler().postDelayed((
                new DelayedStepRunnable(19, this)), 2000);
    }
}
