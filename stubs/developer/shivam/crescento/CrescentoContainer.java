// Stand-in for the Crescento library (not served by any registry here): a plain FrameLayout
// holding the info view's content.
package developer.shivam.crescento;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws no curved edge, unlike Crescento's container, which curves its bottom.
 */
public class CrescentoContainer extends FrameLayout {

    public CrescentoContainer(Context context) {
        super(context);
    }

    public CrescentoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
