/*
 * Callback bound to one client: reportStatus passes the given status to the client's u_2, and
 * isConnected passes SUCCESS there and always returns true.
 */
package client;

import app.search.result.ClickListener;

public final class ConnectionCallbacks extends ClientCallback {
   public final com.google.android.gms.common.internal.a_2 client;

   public ConnectionCallbacks(com.google.android.gms.common.internal.a_2 client, int code) {
      // The same client goes to the superclass with a null third argument and is also kept here.
      super(client, code, null);
      this.client = client;
   }

   @Override
   public final void reportStatus(ClickListener result) {
      com.google.android.gms.common.internal.a_2 client = this.client;
      client.u_2.a(result);
      System.currentTimeMillis();
   }

   @Override
   public final boolean isConnected() {
      this.client.u_2.a(ClickListener.SUCCESS);
      return true;
   }
}
