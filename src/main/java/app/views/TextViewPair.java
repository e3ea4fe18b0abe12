/*
 * Immutable pair of the text views for a row's name and its number.
 */
package app.views;

import android.widget.TextView;

public final class TextViewPair {
    public final TextView nameView;
    public final TextView numberView;

    public TextViewPair(TextView nameView, TextView numberView) {
        this.nameView = nameView;
        this.numberView = numberView;
    }
}
