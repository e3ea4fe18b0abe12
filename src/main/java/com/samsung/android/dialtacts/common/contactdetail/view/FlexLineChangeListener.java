/*
 * Watches a FlexboxLayout holding four action buttons and restyles them whenever its number of
 * wrapped lines changes. The line count is cached in the layout's tag. On a change, the owning
 * ContactInfoCardView either sets recoil foregrounds (several lines) or sets icon heights from the
 * item container's current height (one line). In both cases only the third button is passed true.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;

import app.text.DebugLog;

public final class FlexLineChangeListener implements View.OnLayoutChangeListener {
    public final ContactInfoCardView owner;
    public final ImageView firstButton;
    public final ImageView secondButton;
    public final ImageView thirdButton;
    public final ImageView fourthButton;
    public final View itemContainer;

    public FlexLineChangeListener(ContactInfoCardView owner, ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton, View itemContainer) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.itemContainer = itemContainer;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ContactInfoCardView owner = this.owner;
        // The view is cast to FlexboxLayout, so this listener must only be attached to one; a null
        // view is ignored.
        if (v != null) {
            FlexboxLayout layout = (FlexboxLayout) v;
            int flexLineCount = layout.getFlexLines().size();
            // The last seen line count is kept as the tag, so buttons are only rearranged when it changes.
            if (layout.getTag() == null || ((Integer) layout.getTag()).intValue() != flexLineCount) {
                DebugLog.logWithValue(flexLineCount, "flexboxLayout layout changed. flexLineCount : ", "ContactInfoCardView");
                ImageView firstButton = this.firstButton;
                ImageView secondButton = this.secondButton;
                ImageView thirdButton = this.thirdButton;
                ImageView fourthButton = this.fourthButton;
                // Example: buttons wrapping onto two lines give a count of 2 and take this branch;
                // a later relayout that still has 2 lines is skipped by the tag check.
                if (flexLineCount > 1) {
                    owner.setRecoilForeground(firstButton, false);
                    owner.setRecoilForeground(secondButton, false);
                    owner.setRecoilForeground(thirdButton, true);
                    owner.setRecoilForeground(fourthButton, false);
                } else {
                    // One height, read once, is applied to all four buttons.
                    int height = itemContainer.getHeight();
                    owner.setIconHeight(firstButton, false, height);
                    owner.setIconHeight(secondButton, false, height);
                    owner.setIconHeight(thirdButton, true, height);
                    owner.setIconHeight(fourthButton, false, height);
                }
                layout.setTag(Integer.valueOf(flexLineCount));
            }
        }
    }
}
