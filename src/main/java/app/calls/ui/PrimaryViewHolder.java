/*
 * A row holder for a rounded card with two text buttons. It styles the card and enables button
 * shapes on both buttons. Each click is forwarded with the row position to the delegate.
 */
package app.calls.ui;

import android.view.View;
import android.widget.TextView;

import app.Logger2;
import app.calls.ui.ContactsDelegate;
import viewholder.ButtonBaseViewHolder;
import app.accessibility3.ItemClickCallback;
import app.search2.RoundedCardView;
import com.samsung.android.sem.SemViewCompat;

public final class PrimaryViewHolder extends ButtonBaseViewHolder implements View.OnClickListener {
    public final ItemClickCallback clickHandler;

    /**
     * The root view must be a RoundedCardView, or the cast throws ClassCastException. Both text
     * buttons report to the delegate together with the row position.
     */
    public PrimaryViewHolder(View view, ContactsDelegate contactsDelegate) {
        super(view);
        // The color is resolved through the app-wide context rather than the view's own context.
        view.setBackgroundColor(Logger2.getContext().getColor(2131099747));
        ((RoundedCardView) view).setRoundedCorners(15);
        TextView textView = (TextView) view.findViewById(2131363724);
        TextView textView2 = (TextView) view.findViewById(2131363726);
        this.clickHandler = contactsDelegate;
        textView.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView, true);
        textView2.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView2, true);
    }

    @Override
    public void onClick(View view) {
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
        // unbound; the delegate receives that value as is.
        this.clickHandler.onItemClick(view, getBindingAdapterPosition());
    }
}
