/*
 * Shows an info panel that slides in together with an animated wave, and slides both out before
 * leaving on back. Each wave and container animation carries an InfoViewAnimationListener with its
 * own code: 0 and 1 on entry, and 2 and 3 on exit. The return button goes through
 * BackButtonListener with code 4.
 */
package xyz.syvino.pvault;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import base.BackButtonListener;

import developer.shivam.crescento.CrescentoContainer;
import developer.shivam.library.WaveView;

import app.vault.ui.InfoViewAnimationListener;

import util.AppUtils;

public class InfoViewActivity extends AppCompatActivity {
    public WaveView waveView;
    public ImageButton returnButton;
    public CrescentoContainer infoContainer;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_view);

        AppUtils.setupWindow(this);

        infoContainer = findViewById(R.id.info_view_info);
        waveView = findViewById(R.id.info_view_wave);

        // The variable names do not match the resources. slideUpAnimation loads slide_down_anim
        // and runs on the container, while slideDownAnimation loads slide_top_anim and runs on the
        // wave.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_down_anim);
        Animation slideDownAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_top_anim);

        slideUpAnimation.setAnimationListener(new InfoViewAnimationListener(this, 0));
        slideDownAnimation.setAnimationListener(new InfoViewAnimationListener(this, 1));

        returnButton = findViewById(R.id.info_view_return_btn);
        returnButton.setOnClickListener(new BackButtonListener(4, this));

        // The wave starts moving here, before its entry slide begins.
        waveView.setAmplitude(2);
        waveView.setSpeed(1f);

        waveView.startAnimation(slideDownAnimation);
        infoContainer.startAnimation(slideUpAnimation);
    }

    @Override public final void onBackPressed() {
        // The same name swap holds on exit: the wave gets slide_down and the container gets
        // slide_up.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_down);
        Animation slideDownAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_up);

        slideUpAnimation.setAnimationListener(new InfoViewAnimationListener(this, 2));
        slideDownAnimation.setAnimationListener(new InfoViewAnimationListener(this, 3));

        // super.onBackPressed is posted 800 ms ahead so the exit animations play before the
        // activity closes.
        new Handler().postDelayed(() -> super.onBackPressed(), 800);
        waveView.startAnimation(slideUpAnimation);
        infoContainer.startAnimation(slideDownAnimation);
    }
}
