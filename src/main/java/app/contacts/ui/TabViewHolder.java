/*
 * Holder for a two-tab header with contacts and groups tabs. It marks the first tab selected,
 * gives each tab a spoken position description, and forwards taps on either tab to the item click
 * callback with the adapter position.
 */
package app.contacts.ui;

import app.accessibility3.BaseViewHolder;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.callhistory.CardActionListener;

import app.accessibility3.ItemClickCallback;
import com.samsung.android.sem.SemViewCompat;

public final class TabViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final ItemClickCallback callback;

    public TabViewHolder(View view, CardActionListener cardActionListener) {
        super(view);
        TextView textView = (TextView) view.findViewById(R.id.button_contacts);
        TextView textView2 = (TextView) view.findViewById(R.id.button_groups);
        // Selection is set only here; this holder does not change it when a tab is clicked.
        textView.setSelected(true);
        textView2.setSelected(false);
        // tab_tts is formatted with the position and the total, for example 1 and 2 for the first
        // tab, and appended after the tab text and a comma.
        textView.setContentDescription(((Object) textView.getText()) + ", " + view.getContext().getString(R.string.tab_tts, 1, 2));
        textView2.setContentDescription(((Object) textView2.getText()) + ", " + view.getContext().getString(R.string.tab_tts, 2, 2));
        this.callback = cardActionListener;
        textView.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView, true);
        textView2.setOnClickListener(this);
        SemViewCompat.semSetButtonShapeEnabled(textView2, true);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.callback.onItemClick(view, getBindingAdapterPosition());
    }
}
