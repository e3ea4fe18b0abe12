package com.samsung.android.dialtacts.common.contactdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.contactcard.ActionTarget;
import app.card.HeaderEntry;

/**
 * Rows are read from item.items, not from the list handed to ArrayAdapter. The row count comes
 * from that list, so both must hold the same entries; showPopup passes item.items itself.
 */
public final class PhoneNumberAdapter extends ArrayAdapter {
    public final HeaderEntry item;

    public PhoneNumberAdapter(Context context, List list, HeaderEntry item) {
        super(context, 2131560279, list);
        this.item = item;
    }

    @Override
    public final Object getItem(int i) {
        return (ActionTarget) this.item.items.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused and only its label is rebound.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2131560279, viewGroup, false);
        }
        ((TextView) view.findViewById(2131361861)).setText(((ActionTarget) this.item.items.get(i)).title);
        return view;
    }
}
