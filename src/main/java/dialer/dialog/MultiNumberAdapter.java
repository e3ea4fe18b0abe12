/*
 * Adapts a list of MultiNumberItem entries to rows showing each entry's type and formatted number.
 * Rows are recycled through the passed-in view, and the item id is just the position.
 */
package dialer.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import app.action.MultiNumberItem;

public final class MultiNumberAdapter extends BaseAdapter {
    /**
     * Must be assigned before the list queries the adapter, because getCount and getView read it
     * directly.
     */
    public List items;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final java.lang.Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        boolean z = false;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2131559406, viewGroup, false);
        }
        RadioButton radioButton = (RadioButton) view.findViewById(2131363343);
        TextView textView = (TextView) view.findViewById(2131363901);
        TextView textView2 = (TextView) view.findViewById(2131363900);
        // The radio button is hidden, yet its checked state is still set. Only position 0 is
        // checked, so a recycled row never keeps a stale check.
        radioButton.setVisibility(View.GONE);
        MultiNumberItem multiNumberItem = (MultiNumberItem) this.items.get(i);
        textView.setText(multiNumberItem.getType());
        textView2.setText(multiNumberItem.getFormattedNumber());
        if (i == 0) {
            z = true;
        }
        radioButton.setChecked(z);
        return view;
    }
}
