/*
 * Holds the views of one contact card row for a RecyclerView. The constructor sets none of the
 * view fields, so they stay null until whoever creates the holder assigns them.
 */
package app.holder2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactCardViewHolder extends RecyclerView.ViewHolder {
    public RoundedCornerLinearLayout card;
    public ConstraintLayout contentLayout;
    public CheckBox checkBox;
    public View divider;
    public TextView subtitle;

    public ContactCardViewHolder(View view) {
        super(view);
    }
}
