/*
 * Touch listener that reports whether a touch on a ViewGroup hits any child's bounds; views that
 * are not groups always consume the touch.
 */
package handler;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class ChildTouchListener implements View.OnTouchListener {
   // Consumes the touch only when it lands on one of the group's children.
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      boolean isGroup = view instanceof ViewGroup;
      boolean handled = true;
      boolean result = handled;
      if(isGroup) {
         float x = event.getX();
         float y = event.getY();
         ViewGroup group = (ViewGroup)view;

         int index;
         View child = null;
         float left;
         float top;
         float right;
         float bottom;
         // Walks from the last child to the first, so the child drawn on top wins; bounds are
         // half-open, e.g. a child at x 10 and width 20 covers 10 up to but not including 30.
         search:
         for(index = group.getChildCount() - 1; index >= 0; --index) {
            child = group.getChildAt(index);
            left = child.getX();
            top = child.getY();
            right = child.getWidth() + left;
            bottom = child.getHeight() + top;
            if(x >= left && y >= top && x < right && y < bottom) {
               break search;
            }
         }

         // After a full miss index is -1 while child still holds child 0, so it must be cleared
         // here.
         if(index < 0) {
            child = null;
         }

         if(child == null) {
            handled = false;
         }

         result = handled;
      }

      return result;
   }
}
