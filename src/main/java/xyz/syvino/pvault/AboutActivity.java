/*
 * Shows the about screen and makes its title shimmer only in dark mode. It has two handlers that
 * open external pages through a view intent. Each handler takes a View, which is the signature
 * that a layout onClick attribute calls.
 */
package xyz.syvino.pvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.romainpiel.shimmer.ShimmerTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.romainpiel.shimmer.Shimmer;

import util.AppUtils;

public class AboutActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        AppUtils.setupWindow(this);
        // In light mode no Shimmer is created and the title stays static.
        if(AppUtils.isDarkMode(this)) {
            Shimmer shimmerTextView = new Shimmer();
            // The duration is in milliseconds, so one sweep takes one second.
            shimmerTextView.setDuration(1000L);

            ShimmerTextView title = findViewById(R.id.about_title);
            shimmerTextView.start(title);
        }
    }

    public void showAuthorWebsite(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-dev.example/"));
        startActivity(i);
    }

    public void bmcOnClick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.buymeacoffee.com/sample-dev"));
        startActivity(i);
    }
}
