package xyz.syvino.pvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.romainpiel.shimmer.ShimmerTextView;

import base.ActivityRef;

import effects.ShimmerHelper;

import util.AppUtils;

public class AboutActivity extends ActivityRef {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        AppUtils.setupWindow(this);
        if(AppUtils.isDarkTheme(this)) {
            ShimmerHelper shimmerTextView = new ShimmerHelper();
            shimmerTextView.duration = 1000L;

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
