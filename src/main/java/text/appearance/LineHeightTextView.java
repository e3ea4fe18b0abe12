/*
 * TextView that, each time a text appearance is applied, also reads a line height from that
 * appearance's style and sets it. The static helper scans attribute indices in order and follows
 * theme-attribute references through the current theme.
 */
package text.appearance;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.dialer.R;

public final class LineHeightTextView extends AppCompatTextView {
  // Returns the first non-negative dimension among the given attributes, resolving theme attribute references.
  public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... attrs) {
    int j;
    TypedArray styled;
    int k;
    int i;
    int attr;
    // i starts at -1; once it turns non-negative, later indices are skipped. With indices 1 and 2,
    // a 24 px value at 1 returns 24 without reading 2, and both missing returns -1.
    for (i = -1, j = 0; j < attrs.length; ++j) {
      attr = attrs[j];
      k = i;
      if (i < 0) {
        TypedValue value;
        value = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme reference, so its target is resolved
        // through the theme and that array is recycled at once.
        if (typedArray.getValue(attr, value) && value.type == 2) {
          styled = context.getTheme().obtainStyledAttributes(new int[]{value.data});
          k = styled.getDimensionPixelSize(0, -1);
          styled.recycle();
        } else {
          k = typedArray.getDimensionPixelSize(attr, -1);
        }
      }
      i = k;
    }
    return i;
  }

  @Override
  public final void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);
    // Runs only when this theme boolean resolves true; it defaults to true when unset.
    if (MaterialAttributes.resolveBoolean(context, 2130970080, true)) {
      TypedArray array = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
      int lineHeight = resolveDimensionPixelSize(getContext(), array, 1, 2);
      array.recycle();
      // A negative result means no dimension was found, so the current line height stays.
      if (lineHeight >= 0)
        setLineHeight(lineHeight);
    }
  }

  public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
