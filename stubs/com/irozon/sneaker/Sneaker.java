// Stand-in for the Sneaker library (not served by any registry here): shows a bar with an icon,
// a title and a message at the top of an activity's content, and can hide it again after a delay.
package com.irozon.sneaker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class Sneaker {
    private final Activity activity;
    private String title = "";
    private String message = "";
    private int titleColour = android.R.color.black;
    private int messageColour = android.R.color.black;
    private int duration = 3000;
    private int icon = 0;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean autoHide = true;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    /** colour is a colour resource id, as for every colour this bar takes. */
    public Sneaker setTitle(String text, int colour) {
        title = text;
        titleColour = colour;
        return this;
    }

    public Sneaker setMessage(String text, int colour) {
        message = text;
        messageColour = colour;
        return this;
    }

    public Sneaker setDuration(int ms) {
        duration = ms;
        return this;
    }

    public Sneaker setIcon(int drawableRes) {
        icon = drawableRes;
        return this;
    }

    /** A layout height in pixels, or -1 (MATCH_PARENT) / -2 (WRAP_CONTENT). */
    public Sneaker setHeight(int height) {
        this.height = height;
        return this;
    }

    public Sneaker autoHide(boolean hide) {
        autoHide = hide;
        return this;
    }

    /** Shows the bar on the given background, a colour resource id. */
    public void sneak(int background) {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return;

        final int pad = dp(12);
        final LinearLayout shown = new LinearLayout(activity);
        shown.setOrientation(LinearLayout.HORIZONTAL);
        shown.setGravity(Gravity.CENTER_VERTICAL);
        shown.setPadding(pad, pad, pad, pad);
        shown.setBackgroundColor(ContextCompat.getColor(activity, background));
        shown.setClickable(true);

        if (icon != 0) {
            final ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
            iconParams.setMarginEnd(pad);
            shown.addView(iconView, iconParams);
        }

        final LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(title, titleColour, 15f, true));
        texts.addView(text(message, messageColour, 13f, false));
        shown.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // The bar is added at once, with no entry animation, and auto-hide later removes it with
        // no exit animation, whereas Sneaker slides its bar in and out.
        content.addView(shown, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));

        if (autoHide) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (shown.getParent() != null) ((ViewGroup) shown.getParent()).removeView(shown);
            }, duration);
        }
    }

    private TextView text(String value, int colour, float sizeSp, boolean bold) {
        final TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(ContextCompat.getColor(activity, colour));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
