/*
 * A binder proxy that passes its binder, string and transaction id to TransactProxy and adds
 * nothing else.
 */
package app.common2;

import android.os.IBinder;

import service.stub.TransactProxy;

public final class GenericServiceProxy extends TransactProxy {
   public GenericServiceProxy(final IBinder binder, final String str, final int transactId) {
      super(binder, str, transactId);
   }

}
