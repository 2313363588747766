/*
 * Shows the help screen and makes its title shimmer only in dark mode. A back button is wired to
 * BackButtonListener with code 3. A handler with the View signature that layout onClick attributes
 * call opens the author's site through a view intent.
 */
package xyz.syvino.pvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.romainpiel.shimmer.ShimmerTextView;

import androidx.appcompat.app.AppCompatActivity;
import base.BackButtonListener;

import com.romainpiel.shimmer.Shimmer;

import util.AppUtils;

public class HelpActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        AppUtils.setupWindow(this);
        // In light mode no Shimmer is created and the title stays static.
        if(AppUtils.isDarkMode(this)) {
            Shimmer shimmerTextView = new Shimmer();
            shimmerTextView.setDuration(1000L);

            ShimmerTextView title = findViewById(R.id.help_title);
            shimmerTextView.start(title);
        }

        ((Button) findViewById(R.id.help_back_btn))
            .setOnClickListener(new BackButtonListener(3, this));
    }

    public void showAuthorWebsite(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-dev.example/"));
        startActivity(i);
    }
}
