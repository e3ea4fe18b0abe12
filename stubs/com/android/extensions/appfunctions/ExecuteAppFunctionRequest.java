package com.android.extensions.appfunctions;

import android.app.appsearch.GenericDocument;
import android.os.Bundle;

/**
 * Stands in for the platform AppFunctions extension library's ExecuteAppFunctionRequest
 * (com.android.extensions.appfunctions, a device sidecar library that no registry serves): one call
 * of an app function as the platform hands it to the app's AppFunctionService, the package whose
 * function is called, the function's id, its parameters as a platform GenericDocument and an extras
 * Bundle. Only the members the app calls (appfunctions.ExecuteRequestMapper) are here.
 */
public final class ExecuteAppFunctionRequest {
    private final String targetPackageName;
    private final String functionIdentifier;
    private final GenericDocument parameters;
    private final Bundle extras;

    public ExecuteAppFunctionRequest(
            String targetPackageName, String functionIdentifier, GenericDocument parameters, Bundle extras) {
        this.targetPackageName = targetPackageName;
        this.functionIdentifier = functionIdentifier;
        this.parameters = parameters;
        this.extras = extras;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public String getFunctionIdentifier() {
        return functionIdentifier;
    }

    public GenericDocument getParameters() {
        return parameters;
    }

    public Bundle getExtras() {
        return extras;
    }
}
