/*
 * Card holder for the sync-account prompt. It sets the card background and rounded corners, then
 * routes taps on its two buttons to the item click callback with the holder's adapter position.
 */
package app.contacts.ui;

import app.accessibility3.BaseViewHolder;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.callhistory.CardActionListener;
import app.search.RoundedCornerTarget;

import app.accessibility3.ItemClickCallback;
import com.samsung.android.sem.SemViewCompat;

public final class SyncAccountViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final ItemClickCallback callback;

    public SyncAccountViewHolder(View view, CardActionListener cardActionListener) {
        super(view);
        view.setBackgroundColor(view.getContext().getColor(R.color.card_view_background_color));
        ((RoundedCornerTarget) view).setRoundedCorners(15);
        TextView textView = (TextView) view.findViewById(R.id.sync_account_not_now);
        TextView textView2 = (TextView) view.findViewById(R.id.sync_account_turn_on);
        this.callback = cardActionListener;
        // Both buttons share this listener, so the callback tells them apart by the view passed to
        // onItemClick.
        textView.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView, true);
        textView2.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView2, true);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // getBindingAdapterPosition returns NO_POSITION (-1) if the item was removed before the
        // tap is handled.
        this.callback.onItemClick(view, getBindingAdapterPosition());
    }
}
