/*
 * Gives a text view a line height taken from the view's own attributes or, failing that, from its
 * text appearance, whenever the theme flag allows it. The constructor checks the view attributes
 * first and falls back to the appearance style. setTextAppearance repeats the appearance lookup
 * whenever the style changes. resolveLineHeight tries attribute indices in turn, following theme
 * references, and returns -1 when none yields a size.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import xyz.syvino.pvault.R;

public final class LineHeightTextView extends AppCompatTextView {
  public LineHeightTextView(Context context, AttributeSet set) {
    super(
      MaterialThemeOverlay.wrap(
        context,
        set,
        android.R.attr.textViewStyle,
        0
      ),
      set,
      android.R.attr.textViewStyle
    );

    Context contextThemeWrapper = getContext();
    // The flag defaults to true, so a theme that omits it still gets line heights applied.
    boolean enabled = MaterialAttributes.resolveBoolean(
      contextThemeWrapper,
      R.attr.textAppearanceLineHeightEnabled,
      true
    );

    if(enabled) {
      Resources.Theme theme = contextThemeWrapper.getTheme();
      TypedArray typedArray = theme.obtainStyledAttributes(
        set,
        R.styleable.MaterialTextView,
        android.R.attr.textViewStyle,
        0
      );

      int lineHeight = resolveLineHeight(
        contextThemeWrapper,
        typedArray,
        R.styleable.MaterialTextView_android_lineHeight,
        R.styleable.MaterialTextView_lineHeight
      );

      typedArray.recycle();
      // A result of -1 means neither lineHeight attribute was set on the view itself, so the
      // appearance named in its attributes is tried next.
      if(lineHeight == -1) {
        typedArray = theme.obtainStyledAttributes(
          set,
          R.styleable.MaterialTextView,
          android.R.attr.textViewStyle,
          0
        );

        int textAppearance = typedArray.getResourceId(
          R.styleable.MaterialTextView_android_textAppearance,
          -1
        );
        typedArray.recycle();

        // A value of -1 means no text appearance was given, and nothing more is applied.
        if(textAppearance != -1)
          applyLineHeight(textAppearance, theme);
      }
    }
  }

  public final void applyLineHeight(int textAppearance, Resources.Theme theme) {
    TypedArray typedArray = theme.obtainStyledAttributes(
      textAppearance,
      R.styleable.MaterialTextAppearance
    );

    int lineHeight = resolveLineHeight(
      getContext(),
      typedArray,
      R.styleable.MaterialTextAppearance_android_lineHeight,
      R.styleable.MaterialTextAppearance_lineHeight
    );

    typedArray.recycle();
    // A negative result means the appearance defines no height, so the current line height is
    // kept.
    if(lineHeight >= 0)
      setLineHeight(lineHeight);
  }

  public static int resolveLineHeight(Context context, TypedArray array, int... indices) {
    int lineHeight = -1;
    // The loop stops at the first non-negative size, so the platform attribute wins over the app
    // one when both are set.
    for(int i = 0; i < indices.length && lineHeight < 0; i++) {
      int index = indices[i];
      TypedValue value = new TypedValue();

      // Type 2 is a reference to a theme attribute, resolved against the current theme
      if(array.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(
          new int[] {
            value.data
          }
        );

        // The referenced theme value is read as a pixel size, with -1 when the theme lacks it.
        lineHeight = themeAttributes.getDimensionPixelSize(0, -1);
        themeAttributes.recycle();
      }

      else lineHeight = array.getDimensionPixelSize(index, -1);
    }

    return lineHeight;
  }

  @Override
  public final void setTextAppearance(Context context, int textAppearance) {
    super.setTextAppearance(
      context,
      textAppearance
    );

    // The same theme flag gates the appearance's line height here, so when the flag is off only
    // what super applies takes effect.
    if(MaterialAttributes.resolveBoolean(
      context,
      R.attr.textAppearanceLineHeightEnabled,
      true
    ))
      applyLineHeight(
        textAppearance,
        context.getTheme()
      );
  }
}
