/*
 * Client telemetry API client whose static descriptor combines a name, a settings object and a
 * services object, built once at class load; the constructor passes its arguments to ApiClient2
 * unchanged.
 */
package client.telemetry;

import android.content.Context;

import settings.ClientSettings;

import api.ApiClient2;
import api.ApiDispatcher;
import api.ConnectionFailedListener;

import app.dialer.ViewModelAdapter;
import app.dynamite.AppServices;

public final class TelemetryClient extends ApiClient2 {
  public static final ViewModelAdapter API = new ViewModelAdapter("ClientTelemetry.API", new ClientSettings(2), new AppServices()); public TelemetryClient(Context context, ViewModelAdapter viewModelAdapter, ConnectionFailedListener connectionFailedListener, ApiDispatcher apiDispatcher) {
    super(context, viewModelAdapter, connectionFailedListener, apiDispatcher);
  }
}
