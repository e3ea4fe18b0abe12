/*
 * Caches a relationship row's photo, name and detail views for RelationshipAdapter's recycled
 * rows.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.widget.ImageView;
import android.widget.TextView;

public final class RelationshipViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView value;
}
