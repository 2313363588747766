package xyz.syvino.pvault;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.romainpiel.shimmer.ShimmerTextView;

import base.ActivityRef;
import base.BackButtonListener;

import effects.ShimmerHelper;

import util.AppUtils;

public class HelpActivity extends ActivityRef {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        AppUtils.setupWindow(this);
        if(AppUtils.isDarkTheme(this)) {
            ShimmerHelper shimmerTextView = new ShimmerHelper();
            shimmerTextView.duration = 1000L;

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
