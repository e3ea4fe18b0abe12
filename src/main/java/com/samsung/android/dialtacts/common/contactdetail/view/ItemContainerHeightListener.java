/*
 * Resizes one item button's icon through the owning ContactInfoCardView's setIconHeight whenever
 * the view it listens to changes height.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.text.DebugLog;

public final class ItemContainerHeightListener implements View.OnLayoutChangeListener {
    public final ContactInfoCardView owner;
    public final ImageView itemButton;

    public ItemContainerHeightListener(ContactInfoCardView owner, ImageButton itemButton) {
        this.owner = owner;
        this.itemButton = itemButton;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ContactInfoCardView owner = this.owner;
        if (v != null) {
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            // Only the height counts: moving from top 0, bottom 96 to top 24, bottom 120 keeps 96
            // and does nothing, while bottom 96 becoming 120 with top 0 resizes.
            if (oldHeight != newHeight) {
                DebugLog.logChange("itemContainer height changed : ", oldHeight, " -> ", newHeight, "ContactInfoCardView");
                ImageView itemButton = this.itemButton;
                // Hidden or gone buttons keep their size.
                if (itemButton.getVisibility() == View.VISIBLE) {
                    owner.setIconHeight(itemButton, true, v.getHeight());
                }
            }
        }
    }
}
