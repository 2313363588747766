// Stand-in for the WaveView library (not served by any registry here): draws a filled sine wave
// across the view's width whose phase moves on by the speed every frame.
package developer.shivam.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveView extends View {
    /** Pixels of wave height per unit of amplitude, in dp. */
    private static final float AMPLITUDE_DP = 6f;
    /** Radians the phase moves per frame per unit of speed. */
    private static final float PHASE_STEP = 0.05f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int amplitude = 2;
    private float speed = 1f;
    private float phase = 0f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(primaryColour(context));
    }

    public void setAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        if (width == 0 || height == 0) return;

        final float amp = amplitude * AMPLITUDE_DP * getResources().getDisplayMetrics().density;
        final float baseline = height / 2f;
        final float step = Math.max(1f, width / 64f);
        path.reset();
        path.moveTo(0, height);
        for (float x = 0; x <= width; x += step) {
            path.lineTo(x, baseline + amp * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        path.lineTo(width, baseline + amp * (float) Math.sin(2 * Math.PI + phase));
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);

        phase = (float) ((phase + speed * PHASE_STEP) % (2 * Math.PI));
        postInvalidateOnAnimation();
    }

    /** The theme's colorPrimary, or a readable blue when the theme has none. */
    private static int primaryColour(Context context) {
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF1E88E5;
    }
}
