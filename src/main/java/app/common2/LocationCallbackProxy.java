package app.common2;

import android.os.IBinder;

import service.stub.TransactProxy;

/**
 * Client-side proxy for LocationCallback. All transaction plumbing is in TransactProxy.
 */
public final class LocationCallbackProxy extends TransactProxy implements LocationCallback {
   public LocationCallbackProxy(final IBinder binder, final String str, final int transactId) {
      super(binder, str, transactId);
   }

}
