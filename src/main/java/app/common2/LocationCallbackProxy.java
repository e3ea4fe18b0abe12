package app.common2;

import android.os.IBinder;
import android.os.Parcel;

import service.stub.TransactProxy;

/**
 * Client-side proxy for LocationCallback. All transaction plumbing is in TransactProxy.
 */
public final class LocationCallbackProxy extends TransactProxy implements LocationCallback {
   public LocationCallbackProxy(final IBinder binder, final String str, final int transactId) {
      super(binder, str, transactId);
   }

   /**
    * Code 1: a leading int of 0 for a null status, otherwise 1 and the status, as
    * LocationCallbackStub reads it.
    */
   @Override
   public final void onStatusChanged(final StatusResponse status) {
      final Parcel request = newRequestParcel();
      if (status == null) {
         request.writeInt(0);
      } else {
         request.writeInt(1);
         status.writeToParcel(request, 0);
      }
      transactOneway(request, 1);
   }

   /** Code 2 carries no data. */
   @Override
   public final void onFlushComplete() {
      transactOneway(newRequestParcel(), 2);
   }

}
