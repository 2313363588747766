/*
 * Checks that LineHeightTextView takes its line height from the style named as its textAppearance.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xyz.syvino.pvault.R;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
  @Test public void takesLineHeightOfTextAppearance() {
    // Material's TestStyleWithLineHeight sets lineHeight to @dimen/material_text_view_test_line_height
    LineHeightTextView view = new LineHeightTextView(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PVault),
        Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight").build());
    // The expected value is the dimension in whole pixels, so the check holds at whatever density
    // Robolectric uses.
    assertEquals(view.getResources().getDimensionPixelSize(R.dimen.material_text_view_test_line_height),
        view.getLineHeight());
  }
}
