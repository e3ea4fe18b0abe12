/*
 * Sets the side and bottom padding of the dial pad digit field from a layout type code, with top
 * padding always 0.
 */
package com.samsung.android.dialer.dialpad.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.dialer.R;

import logging.LogFormatter;

import app.calllog9.DialpadUtils;

public class DialpadEditTextContainer extends LinearLayout {
   public DialpadEditTextContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public final void updatePadding(int type) {
      int dialpadWidth = DialpadUtils.getDialpadWidth(this.getContext(), type);
      // Types 70 and 90 skip every branch and keep zero side and bottom padding; dialpadWidth is
      // still computed for them.
      int sidePadding = 0;
      int bottomPadding = 0;
      if (type != 70 && type != 90) {
         if (type != 110) {
            if (type != 130) {
               // Any type other than 70, 90, 110 and 130 takes this general path, the only one
               // that logs the side padding.
               sidePadding = DialpadUtils.getSidePadding(this.getContext(), dialpadWidth, type);
               bottomPadding = this.getResources().getDimensionPixelOffset(R.dimen.dialpad_edittext_digits_bottom_padding);
               LogFormatter.appendAndLog("sidePadding : ", sidePadding, "DialpadEditTextContainer");
            } else {
               // Type 130 takes its side padding as a weighted share of the dial pad width instead
               // of from getSidePadding.
               sidePadding = DialpadUtils.getWeightedSize(this.getContext(), dialpadWidth, R.integer.dialpad_flip_cover_side_margin);
               bottomPadding = this.getResources().getDimensionPixelOffset(R.dimen.dialpad_edittext_digits_bottom_padding);
            }
         } else {
            // Type 110 uses the regular side padding but the flip-specific bottom padding.
            sidePadding = DialpadUtils.getSidePadding(this.getContext(), dialpadWidth, type);
            bottomPadding = this.getResources().getDimensionPixelOffset(R.dimen.dialpad_edittext_digits_bottom_padding_flip);
         }
      }

      this.setPadding(sidePadding, 0, sidePadding, bottomPadding);
   }
}
