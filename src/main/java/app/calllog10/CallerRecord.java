/*
 * Mutable holder for a list item, long-click and click listeners, a callback dispatcher and a
 * timestamp; ProviderFactory id 0 creates it empty.
 */
package app.calllog10;

import contactdetail.DialerLongClickListener;
import calllog4.CallbackDispatcher;
import contactselection.DispatchingClickListener;
import app.calllog4.CallLogViewItem;

public final class CallerRecord {
   public CallLogViewItem imageRef;
   public DialerLongClickListener contactInfo;
   public CallbackDispatcher callerInfo;
   public long timestamp;
   public DispatchingClickListener accountInfo;
}
