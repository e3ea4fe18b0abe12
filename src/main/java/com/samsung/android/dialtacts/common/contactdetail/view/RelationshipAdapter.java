/*
 * Supplies relationship rows to a list widget. Each TimedCardItem becomes either an
 * add-relationship entry, when its title equals "addRelationshipMimeType", or a row with photo,
 * name and detail. For those rows, the shown data comes from the fallback list entry at the same
 * position when that entry exists and is not an add entry, and otherwise from the item itself.
 * Every returned view carries the item's primary icon intent and a string tag naming its kind, and
 * all share one click listener.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.contactcard.TimedCardItem;
import core.AppManagers;
import app.dialer.keypad.KeyButtonAccessibilityDelegate;
import app.contacts.photo.CacheHolder2;
import app.contacts.photo.PhotoRequest;
import app.parcel4.AccessibilityHelper;

public final class RelationshipAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Items shown, one per position; null gives a count of 0, though getView and getItemViewType
     * assume the list is set.
     */
    public ArrayList mRelationships;
    /**
     * Matched to mRelationships by index; it may be shorter or null, in which case the item's own
     * data is used.
     */
    public ArrayList mFallbackRelationships;
    public View.OnClickListener mClickListener;

    @Override
    public final int getCount() {
        return this.mRelationships != null ? this.mRelationships.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        if (this.mRelationships == null || position >= this.mRelationships.size()) {
            return null;
        }
        return this.mRelationships.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        if ("addRelationshipMimeType".equals(((TimedCardItem) this.mRelationships.get(position)).getTitle())) {
            return 1;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View inflate;
        RelationshipViewHolder relationshipViewHolder;
        TimedCardItem relationship = (TimedCardItem) this.mRelationships.get(position);
        // The add entry is inflated fresh on every call; convertView is never reused for it.
        if (getItemViewType(position) == 1) {
            inflate = LayoutInflater.from(this.mContext).inflate(R.layout.detail_relationship_item, parent, false);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            inflate.setLayoutParams(layoutParams);
            View divider = inflate.findViewById(R.id.relationship_vertical_line);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            Context context = inflate.getContext();
            View plusImage = inflate.findViewById(R.id.contact_relationship_plus_image);
            // Sizing and accessibility setup are skipped when the plus image or context is absent.
            if (plusImage != null && context != null) {
                // Resize the "+" image and keep its oval background matching the new size.
                int size = (int) context.getResources().getDimension(R.dimen.relationship_plus_image_size);
                ViewGroup.LayoutParams plusParams = plusImage.getLayoutParams();
                plusParams.width = size;
                plusParams.height = size;
                plusImage.setLayoutParams(plusParams);
                Drawable background = plusImage.getBackground();
                if (background != null && background instanceof ShapeDrawable) {
                    ShapeDrawable shapeDrawable = (ShapeDrawable) background;
                    Shape shape = shapeDrawable.getShape();
                    // Only an oval background is resized; any other background is left as it is.
                    if (shape != null && shape instanceof OvalShape) {
                        float sizeF = size;
                        shape.resize(sizeF, sizeF);
                        shapeDrawable.setShape(shape);
                    }
                }
                Context mContext = this.mContext;
                // Spoken as the add-relationship string, then a comma and a space, then the
                // accessibility button string.
                inflate.setContentDescription(new StringBuilder().append(mContext.getString(R.string.add_relationship)).append(", ")
                        .append(mContext.getString(R.string.accessibility_button)));
                AccessibilityHelper.setTooltipText(inflate, mContext.getString(R.string.add_relationship));
                inflate.setAccessibilityDelegate(new KeyButtonAccessibilityDelegate(7));
            }
            inflate.setPadding(0, 0, 0, 0);
            // The intent and the string tag are what the shared mClickListener can read from the
            // clicked view to tell entries apart.
            inflate.setTag(R.integer.relationship_menu_action_intent, relationship.getPrimaryIconInfo().intent);
            inflate.setTag("addRelationshipMimeType");
        } else {
            // A fresh row with a new holder is needed when there is no view to recycle or the
            // recycled view carries no holder, as with an add entry.
            if (convertView == null || convertView.getTag(R.integer.view_holder) == null) {
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.detail_relationship_show_item, parent, false);
                relationshipViewHolder = new RelationshipViewHolder();
                relationshipViewHolder.icon = (ImageView) inflate.findViewById(R.id.relationship_profile_image);
                relationshipViewHolder.label = (TextView) inflate.findViewById(R.id.relationship_name);
                relationshipViewHolder.value = (TextView) inflate.findViewById(R.id.relationship_information);
                inflate.setTag(R.integer.view_holder, relationshipViewHolder);
            } else {
                Object tag = convertView.getTag(R.integer.view_holder);
                // A view is reused only when it has no recorded position or was last bound to this
                // position; for example, a view last bound at 2 and asked for 5 is dropped and a
                // new row is inflated.
                if (convertView.getTag(R.integer.item_position) == null || position == ((Integer) convertView.getTag(R.integer.item_position)).intValue()) {
                    inflate = convertView;
                    // A holder tag of another type leaves the holder null, so binding below is
                    // skipped and the view keeps its old content.
                    relationshipViewHolder = tag instanceof RelationshipViewHolder ? (RelationshipViewHolder) tag : null;
                } else {
                    inflate = LayoutInflater.from(this.mContext).inflate(R.layout.detail_relationship_show_item, parent, false);
                    relationshipViewHolder = new RelationshipViewHolder();
                    relationshipViewHolder.icon = (ImageView) inflate.findViewById(R.id.relationship_profile_image);
                    relationshipViewHolder.label = (TextView) inflate.findViewById(R.id.relationship_name);
                    relationshipViewHolder.value = (TextView) inflate.findViewById(R.id.relationship_information);
                    inflate.setTag(R.integer.view_holder, relationshipViewHolder);
                }
            }
            if (relationshipViewHolder != null) {
                TimedCardItem fallback = null;
                // Example: with fallback entries [A, add], position 0 binds from A, position 1
                // binds from the item itself, and position 2 also uses the item because the list
                // is too short.
                if (this.mFallbackRelationships != null && position < this.mFallbackRelationships.size()) {
                    fallback = !"addRelationshipMimeType".equals(((TimedCardItem) this.mFallbackRelationships.get(position)).getTitle()) ? (TimedCardItem) this.mFallbackRelationships.get(position) : null;
                }
                // contactId and rawContactId come from the end and start times, and value and
                // label from the contents info, all from the same chosen source so they stay
                // consistent.
                long contactId = fallback != null ? fallback.getEndTime() : relationship.getEndTime();
                long rawContactId = fallback != null ? fallback.getStartTime() : relationship.getStartTime();
                String value = fallback != null ? (String) fallback.getContentsInfo().model : (String) relationship.getContentsInfo().model;
                String label = fallback != null ? (String) fallback.getContentsInfo().storageView : (String) relationship.getContentsInfo().storageView;
                AppManagers.getManagerContext();
                CacheHolder2.cache.loadPhotoWithFallback(relationshipViewHolder.icon, contactId, true, new PhotoRequest(value, 1), rawContactId, false);
                relationshipViewHolder.label.setText(label);
                relationshipViewHolder.value.setText(value);
                // Records the bound position for the reuse check above.
                inflate.setTag(R.integer.item_position, Integer.valueOf(position));
            }
            inflate.setPadding(0, 0, 0, 0);
            inflate.setTag(R.integer.relationship_menu_action_intent, relationship.getPrimaryIconInfo().intent);
            inflate.setTag("showRelationshipMimeType");
        }
        // Both entry kinds get the same listener, set again on every bind.
        inflate.setOnClickListener(this.mClickListener);
        return inflate;
    }
}
