/*
 * Binder callbacks for a status change and for flush completion.
 */
package app.common2;

import android.os.IInterface;

public interface LocationCallback extends IInterface {
   void onFlushComplete();

   void onStatusChanged(StatusResponse status);
}
