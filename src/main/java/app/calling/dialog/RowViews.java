/*
 * Plain holder for one row's label, summary and radio button views.
 */
package app.calling.dialog;

import android.widget.RadioButton;
import android.widget.TextView;

public final class RowViews {
    public TextView labelView;
    public RadioButton radioButton;
    public TextView summaryView;
}
