/*
 * A list adapter for MultiNumberItem rows. Each row shows a number's type and its formatted
 * number, inflated from layout_multi_number unless a recycled view is passed in. items must be
 * assigned before use, because every count and lookup reads it directly.
 */
package app.dialer.sim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import java.util.ArrayList;

import app.action.MultiNumberItem;
import app.regex.StringUtils;

public final class MultiNumberAdapter extends BaseAdapter {

    public ArrayList items;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the item ID; there is no separate ID.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = StringUtils.inflate(viewGroup, R.layout.layout_multi_number, viewGroup, false);
        }
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button_multi_number);
        TextView textView = (TextView) view.findViewById(R.id.text_view_multi_number_type);
        TextView textView2 = (TextView) view.findViewById(R.id.text_view_multi_number_number);
        // The radio button is hidden, but its checked state is still set for every row below.
        radioButton.setVisibility(View.GONE);
        MultiNumberItem multiNumberItem = (MultiNumberItem) this.items.get(position);
        textView.setText(multiNumberItem.getType());
        textView2.setText(multiNumberItem.getFormattedNumber());

        // Only the first row is checked; position 2, for example, gives false.
        boolean checked = true;
        if (position != 0) {
            checked = false;
        }
        radioButton.setChecked(checked);
        return view;
    }
}
