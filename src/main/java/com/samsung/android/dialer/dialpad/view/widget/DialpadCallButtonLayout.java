/*
 * Call button container for the dial pad that keeps its image children inside the padded area and
 * sizes the ripple and focus stroke to match. onMeasure shrinks oversized ImageView children and
 * sets needsResize, which onLayout reads to recenter them. onMeasure also picks the ripple size
 * from the display and theme, sets the ripple hotspot, and, when the constructor wrapped the
 * foreground in a LayerDrawable, insets that layer to the hotspot bounds.
 */
package com.samsung.android.dialer.dialpad.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable;

import app.ui2.DisplayUtils;

import com.samsung.android.dialer.R;

import app.calllog9.DialpadUtils;

import focus.FocusHighlightUtils;

public class DialpadCallButtonLayout extends LinearLayout {
   /**
    * Reused on each measure pass to receive the ripple's hotspot bounds without allocating.
    */
   public final Rect hotspotBounds = new Rect();
   public LayerDrawable layerDrawable;
   public boolean needsResize = false;
   public boolean openTheme = false;
   public int rippleEffectSize;
   public final SeslStrokeDrawable strokeDrawable;

   public DialpadCallButtonLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setFocusable(true);
      this.setDefaultFocusHighlightEnabled(false);
      FocusHighlightUtils.setCornerRadius(this, -1.0F);
      this.strokeDrawable = FocusHighlightUtils.findFocusStroke(this);
      // The foreground is wrapped in a one-layer LayerDrawable only when both a focus stroke and a
      // foreground exist; otherwise layerDrawable stays null and the inset step in onMeasure is
      // skipped.
      if (this.strokeDrawable != null && this.getForeground() != null) {
         this.strokeDrawable.p();
         this.layerDrawable = new LayerDrawable(new Drawable[]{this.getForeground()});
         this.setForeground(this.layerDrawable);
      }

   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Only set by onMeasure after it shrank a child; otherwise children keep the positions from
      // super.onLayout.
      if (this.needsResize) {
         int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
         int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

         // Center the shrunken icons inside the padded area.
         for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() != View.GONE) {
               int childWidth = child.getMeasuredWidth();
               int childHeight = child.getMeasuredHeight();
               int childLeft = this.getPaddingLeft();
               // Integer division floors odd gaps: content 100 wide with an 80 wide icon gives
               // left padding plus 10, and a 79 wide icon leaves a gap of 21, also giving 10, one
               // pixel left of center.
               childLeft += (contentWidth - childWidth) / 2;
               int childTop = this.getPaddingTop();
               child.layout(childLeft, childTop += (contentHeight - childHeight) / 2, childWidth + childLeft, childHeight + childTop);
            }
         }
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Reset on each pass so onLayout recenters only when this pass shrank something.
      this.needsResize = false;
      int contentWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
      int contentHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
      // Width and height are clamped separately: with content 80 by 100, maxSize is 80 and a 120
      // by 60 icon becomes 80 by 60.
      int maxSize = Math.min(contentWidth, contentHeight);
      if (maxSize > 0) {
         for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() != View.GONE) {
               int childWidth = child.getMeasuredWidth();
               int childHeight = child.getMeasuredHeight();
               if (childWidth > maxSize || childHeight > maxSize) {
                  childWidth = Math.min(childWidth, maxSize);
                  childHeight = Math.min(childHeight, maxSize);
                  // 1073741824 is MeasureSpec.EXACTLY, forcing the clamped size on the child.
                  child.measure(MeasureSpec.makeMeasureSpec(childWidth, 1073741824), MeasureSpec.makeMeasureSpec(childHeight, 1073741824));
                  this.needsResize = true;
               }
            }
         }
      }

      // The secondary display check wins over the open theme flag; the default size applies only
      // when neither holds.
      if (DisplayUtils.isOnSecondaryDisplay(this.getContext())) {
         this.rippleEffectSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size_small);
      } else if (this.openTheme) {
         this.rippleEffectSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size_open_theme);
      } else {
         this.rippleEffectSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size);
      }

      int size = this.rippleEffectSize;
      DialpadUtils.setRippleHotspot(this, size, size);
      if (this.layerDrawable != null && this.strokeDrawable != null) {
         Drawable background = this.getBackground();
         if (background != null && background.getCurrent() instanceof RippleDrawable) {
            Drawable current = background.getCurrent();
            current.getHotspotBounds(this.hotspotBounds);
            // Half the ripple size, so a 48 px ripple gives 24.
            float radius = this.rippleEffectSize / 2.0F;
            this.strokeDrawable.r(radius);
            int insetLeft = this.hotspotBounds.left;
            int insetTop = this.hotspotBounds.top;
            int measuredWidth = this.getMeasuredWidth();
            Rect bounds = this.hotspotBounds;
            int measuredHeight = this.getMeasuredHeight();
            int boundsBottom = this.hotspotBounds.bottom;
            // Fit the foreground layer to the ripple hotspot bounds.
            this.layerDrawable.setLayerInset(0, insetLeft, insetTop, measuredWidth - bounds.right, measuredHeight - boundsBottom);
         }

      }
   }

   /**
    * Only read in onMeasure, so a change shows after the next measure; this setter does not
    * request one.
    */
   public void setOpenTheme(boolean openTheme) {
      this.openTheme = openTheme;
   }
}
