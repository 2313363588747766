// Stand-in for the WaveSwipeRefreshLayout library (not served by any registry here): a plain
// SwipeRefreshLayout that takes its own OnRefreshListener type and relays it to the parent's.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shows SwipeRefreshLayout's circular spinner rather than the library's wave-and-drop refresh
 * animation.
 */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        final SwipeRefreshLayout.OnRefreshListener relay =
                listener == null ? null : listener::onRefresh;
        super.setOnRefreshListener(relay);
    }
}
