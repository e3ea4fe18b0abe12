/*
 * Runs one of two layout updates on a CallLogItemLayout. Type 0 calls updateLargeTextLayout on it,
 * and any other type passes it to the static requestTimeLayout.
 */
package app.callduration;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

public final class ItemUpdateTask implements java.lang.Runnable {
   public final CallLogItemLayout layout;
   public final int type;

   public ItemUpdateTask(final CallLogItemLayout layout, final int type) {
      this.layout = layout;
      this.type = type;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
          float expandViewRadius = CallLogItemLayout.expandViewRadius;
          this.layout.updateLargeTextLayout();
          // This return keeps type 0 from also running the time layout request.
          return;
      default:
          CallLogItemLayout.requestTimeLayout(this.layout);
      }

   }
}
