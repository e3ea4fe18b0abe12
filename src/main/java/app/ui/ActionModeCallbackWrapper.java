/*
 * Wraps an action-mode callback for an EllipsisEditText and forwards every event to the wrapped
 * callback. When the mode ends, it clears the text field's reference to this wrapper if the field
 * still holds it.
 */
package app.ui;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText;

public final class ActionModeCallbackWrapper extends ActionMode.Callback2 {
   public final EllipsisEditText editText;
   public final ActionMode.Callback callback;

   public ActionModeCallbackWrapper(EllipsisEditText editText, ActionMode.Callback callback) {
      this.editText = editText;
      this.callback = callback;
   }

   @Override
   public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return this.callback.onActionItemClicked(mode, item);
   }

   @Override
   public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
      return this.callback.onCreateActionMode(mode, menu);
   }

   @Override
   public final void onDestroyActionMode(ActionMode mode) {
      this.callback.onDestroyActionMode(mode);
      // The identity check means only the wrapper the field still holds clears it. If a newer
      // wrapper has replaced this one, the field's reference and soft-input handling are left
      // untouched.
      if (this.editText.mLastActionModeCallback == this) {
         this.editText.mLastActionModeCallback = null;
         EllipsisEditText.disableSoftInputOnFocus(this.editText);
      }
   }

   @Override
   public final void onGetContentRect(ActionMode mode, View view, Rect rect) {
      // Content-rect requests reach the wrapped callback only when it is itself a Callback2. A
      // plain Callback gets the framework's default rectangle from super.
      if (this.callback instanceof ActionMode.Callback2) {
         ((ActionMode.Callback2)this.callback).onGetContentRect(mode, view, rect);
      } else {
         super.onGetContentRect(mode, view, rect);
      }
   }

   @Override
   public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return this.callback.onPrepareActionMode(mode, menu);
   }
}
