/*
 * Keeps a label TextView and its value TextView together as one pair of final references.
 */
package app.calls.ui2;

import android.widget.TextView;

public final class TextViewPair {

    public final TextView labelView;
    public final TextView valueView;

    public TextViewPair(TextView labelView, TextView valueView) {
        this.labelView = labelView;
        this.valueView = valueView;
    }

}
