/*
 * Shrinks the list selector's bounds for a contact row so the highlight covers only the row body.
 * A visible header's measured height is added to the top, and a visible expanded view's measured
 * height is taken from the bottom. A missing or hidden view leaves that edge unchanged.
 */
package com.samsung.android.dialtacts.common.contactslist.Itemview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.samsung.android.dialer.R;

public class ContactListItemView extends LinearLayout implements AbsListView.SelectionBoundsAdjuster {
    public ContactListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void adjustListItemSelectionBounds(Rect rect) {
        View header = findViewById(R.id.contact_list_item_header);
        View expandView = findViewById(R.id.contact_list_item_expand_viewstub);
        if (header != null && header.getVisibility() == View.VISIBLE) {
            rect.top += header.getMeasuredHeight();
        }
        if (expandView != null && expandView.getVisibility() == View.VISIBLE) {
            rect.bottom -= expandView.getMeasuredHeight();
        }
    }
}
