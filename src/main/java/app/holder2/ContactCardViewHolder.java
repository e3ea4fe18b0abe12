package app.holder2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

import y5.s1_2;

/**
 * Holder for a contact card row. The constructor sets none of the fields, so callers assign each
 * view after creating it.
 */
public final class ContactCardViewHolder extends s1_2 {
    public RoundedCornerLinearLayout card;
    public ConstraintLayout contentLayout;
    public CheckBox checkBox;
    public View divider;
    public TextView subtitle;

    public ContactCardViewHolder(View view) {
        super(view);
    }
}
