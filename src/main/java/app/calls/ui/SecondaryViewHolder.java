/*
 * Same card setup as PrimaryViewHolder but with different button ids. Each button click logs its
 * own statistics event before forwarding the view and row position to the delegate.
 */
package app.calls.ui;

import android.view.View;
import android.widget.TextView;

import app.Logger2;
import app.common.StatisticLogger;
import app.calls.ui.ContactsDelegate;
import viewholder.ButtonBaseViewHolder;
import app.accessibility3.ItemClickCallback;
import app.search2.RoundedCardView;
import com.samsung.android.sem.SemViewCompat;

public final class SecondaryViewHolder extends ButtonBaseViewHolder implements View.OnClickListener {
    public final ItemClickCallback clickHandler;

    public SecondaryViewHolder(View view, ContactsDelegate contactsDelegate) {
        super(view);
        view.setBackgroundColor(Logger2.getContext().getColor(2131099747));
        ((RoundedCardView) view).setRoundedCorners(15);
        TextView textView = (TextView) view.findViewById(2131363097);
        TextView textView2 = (TextView) view.findViewById(2131363098);
        this.clickHandler = contactsDelegate;
        textView.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView, true);
        textView2.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView2, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each button id logs its own event code under 401; clicks from any other view are
        // forwarded without logging.
        if (id == 2131363097) {
            StatisticLogger.sendLog("401", "9003");
        } else if (id == 2131363098) {
            StatisticLogger.sendLog("401", "9004");
        }
        this.clickHandler.onItemClick(view, getBindingAdapterPosition());
    }
}
