/*
 * Binder proxy for the telemetry service that forwards its binder, descriptor and tag to
 * TransactProxy unchanged.
 */
package client.telemetry;

import android.os.IBinder;

import service.stub.TransactProxy;

public final class TelemetryServiceProxy extends TransactProxy {
  public TelemetryServiceProxy(IBinder value, String dispatcher, int tag) {
    super(value, dispatcher, tag);
  }
}
