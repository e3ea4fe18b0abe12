/*
 * Declares the CLIENT_TELEMETRY ApiFeature, created with 1L, and a one-element array holding it.
 */
package service.stub;

import app.contacts5.ApiFeature;

public abstract class TelemetryConstants {
    public static final ApiFeature clientTelemetry =
            new ApiFeature(1L, "CLIENT_TELEMETRY");
    public static final ApiFeature[] clientTelemetryTypes = {clientTelemetry};
}
