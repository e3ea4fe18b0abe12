/*
 * App bar layout whose height can be pinned: once a positive height is set, each layout params
 * object applied afterwards has its height overwritten.
 */
package com.samsung.android.dialer.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

public class DialerAppBarLayout extends AppBarLayout {
   public int height;

   public DialerAppBarLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setHeight(int height) {
      this.height = height;
   }

   @Override
   public void setLayoutParams(ViewGroup.LayoutParams params) {
      // A height of 0 or below leaves params untouched; setHeight alone does not reapply params
      // already set.
      if (this.height > 0 && params != null) {
         params.height = this.height;
      }

      super.setLayoutParams(params);
   }
}
