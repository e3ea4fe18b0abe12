/*
 * Connects to the client telemetry service through the a_2 base by supplying the service interface
 * descriptor, the start action, the supported feature list and a binder-to-proxy conversion. The
 * options given to the constructor are only null-checked in p(), which always returns an empty
 * Bundle.
 */
package client.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionCallbacks;
import api.ResultListener;

import client.ClientOptions;

import app.dialpad.dsds.ShortcutIntentBuilder;

import app.contacts5.ApiFeature;

import service.stub.TelemetryConstants;

public final class TelemetryGmsClient extends com.google.android.gms.common.internal.a_2 {
  /**
   * Kept only to be checked for null in p().
   */
  public final ClientOptions options;

  @Override
  public final Bundle p() {
    // fails when no options were given
    this.options.getClass();
    return new Bundle();
  }

  @Override
  public final ApiFeature[] o() { return TelemetryConstants.clientTelemetryTypes; }

  @Override
  public final int g() {
    return 203400000;
  }

  @Override
  public final IInterface n(IBinder binder) {
    // A missing binder yields no interface rather than an exception.
    if (binder == null) {
      return null;
    }
    IInterface localInterface;
    String descriptor = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    localInterface = binder.queryLocalInterface(descriptor);
    // A same-process object already of the proxy type is returned as is; anything else is wrapped
    // in a new proxy with tag 0.
    if (localInterface instanceof TelemetryServiceProxy) {
      return (TelemetryServiceProxy) localInterface;
    }
    return new TelemetryServiceProxy(binder, descriptor, 0);
  }

  @Override
  public final boolean u()
  {
    return true;
  }

  @Override
  public final String r()
  {
    // Must match the descriptor used in n() for the local-interface lookup.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String s()
  {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  public TelemetryGmsClient(Context context, Looper looper, ShortcutIntentBuilder shortcutIntentBuilder, ClientOptions options, ConnectionCallbacks connectionCallbacks, ResultListener resultListener)
  {
    super(context, looper, 270, shortcutIntentBuilder, connectionCallbacks, resultListener);
    this.options = options;
  }
}
