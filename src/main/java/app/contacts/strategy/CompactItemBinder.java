/*
 * Item binder that restyles contact list rows when DeviceSpecHolder.spec reports a tablet UI, and
 * otherwise mostly defers to ItemViewBinder. Each override calls isTabletUi with the current
 * view's context on every call, so one binder instance can serve views in either mode. Non-tablet
 * branches either call the superclass or apply fixed fallbacks. Colors, paddings and drawables
 * come from resource ids, some resolved through the item's context and some through
 * Logger2.getContext().
 */
package app.contacts.strategy;

import app.search2.RoundedCardView;
import app.contactphoto2.ContactListItem;
import app.Logger2;
import app.common.DeviceSpec;
import app.common.DeviceSpecHolder;
import app.contactlist.ui.ContactListItemViewHolder;
import activity.NightModeCheck;
import app.contacts.list2.ContactListPresenter;
import viewholder.ButtonBaseViewHolder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class CompactItemBinder extends ItemViewBinder {
    @Override
    public final void bindAllView(ButtonBaseViewHolder holder, ContactListItem item, ContactListPresenter contactListPresenter, boolean isSelectionMode, boolean isChecked, int position) {
        // Runs the base binding first, so the colors and padding set below overwrite anything it
        // applied.
        super.bindAllView(holder, item, contactListPresenter, isSelectionMode, isChecked, position);
        final View itemView = holder.itemView;
        final Context context = itemView.getContext();
        // Unchecked cast: the holder must be a ContactListItemViewHolder, or this throws
        // ClassCastException.
        final ContactListItemViewHolder contactListItemViewHolder = (ContactListItemViewHolder) holder;
        final DeviceSpec deviceSpec = DeviceSpecHolder.spec;
        // Tablet colors apply only when the night-mode check returns false; a tablet in night mode
        // falls through to the same colors as a phone.
        if (deviceSpec.isTabletUi(context) && !NightModeCheck.INSTANCE.invoke(context.getResources())) {
            contactListItemViewHolder.titleView.setTextColor(context.getColor(2131101381));
            contactListItemViewHolder.subtitleView.setTextColor(context.getColor(2131101382));
        }
        else {
            contactListItemViewHolder.titleView.setTextColor(context.getColor(2131100787));
            contactListItemViewHolder.subtitleView.setTextColor(context.getColor(2131100851));
        }
        final Context context2 = itemView.getContext();
        // Dimensions are read from Logger2.getContext() resources, while the colors above came
        // from the item view's own context.
        final Resources resources = Logger2.getContext().getResources();
        if (deviceSpec.isTabletUi(context2)) {
            // Start and end padding share one dimension, with zero top and bottom; the return
            // skips the phone reset below.
            contactListItemViewHolder.labelView.setPaddingRelative(resources.getDimensionPixelSize(2131165645), 0, resources.getDimensionPixelSize(2131165645), 0);
            return;
        }
        // On a phone layout the label has no padding on any side.
        contactListItemViewHolder.labelView.setPaddingRelative(0, 0, 0, 0);
    }

    @Override
    public final void applyRoundedCorners(final ContactListItem contactListItem, View view) {
        // Phone views keep the inherited corner handling unchanged.
        if (!DeviceSpecHolder.spec.isTabletUi(view.getContext())) {
            super.applyRoundedCorners(contactListItem, view);
            return;
        }
        // On tablet, corners are set to 0 only on a RoundedCardView; any other view is left as it
        // is.
        if (view instanceof RoundedCardView) {
            ((RoundedCardView) view).setRoundedCorners(0);
        }
    }

    @Override
    public final void setDividerVisibility(final ContactListItemViewHolder contactListItemViewHolder, final boolean visible) {
        if (!DeviceSpecHolder.spec.isTabletUi(contactListItemViewHolder.itemView.getContext())) {
            super.setDividerVisibility(contactListItemViewHolder, visible);
            return;
        }
        // On tablet the visible flag is ignored and the selection overlay is always hidden.
        contactListItemViewHolder.selectionOverlay.setVisibility(View.GONE);
    }

    @Override
    public final int getLayoutResId() {
        // Layout resource id this binder reports for its rows.
        return 2131558790;
    }

    @Override
    public final void setSelectedBackground(final ContactListItem contactListItem, final boolean selected, final ContactListItemViewHolder contactListItemViewHolder) {
        final View badgeView = contactListItemViewHolder.badgeView;
        // Rows without a badge view get no background change at all.
        if (badgeView == null) {
            return;
        }
        // Three outcomes: selected rows get one drawable; unselected rows with isSelectedColor get
        // a tablet drawable or no background; all other rows get a transparent color.
        if (selected) {
            badgeView.setBackground(Logger2.getContext().getDrawable(2131231049));
        }
        else if (contactListItem.isSelectedColor()) {
            if (DeviceSpecHolder.spec.isTabletUi(badgeView.getContext())) {
                contactListItemViewHolder.badgeView.setBackground(Logger2.getContext().getDrawable(2131231125));
            }
            else {
                // Phone rows with the selected color drop the background entirely instead of
                // painting it transparent.
                contactListItemViewHolder.badgeView.setBackground(null);
            }
        }
        else {
            badgeView.setBackgroundColor(Logger2.getContext().getColor(android.R.color.transparent));
        }
    }
}
