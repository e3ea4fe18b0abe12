package com.android.extensions.appfunctions;

import android.app.appsearch.GenericDocument;
import android.os.Bundle;

/**
 * Stands in for the platform AppFunctions extension library's ExecuteAppFunctionResponse
 * (com.android.extensions.appfunctions, a device sidecar library that no registry serves): what an
 * app's AppFunctionService answers a call with, the result as a platform GenericDocument (the value
 * under "androidAppfunctionsReturnValue") and an extras Bundle for values a document cannot hold
 * (a PendingIntent). Only the members the app calls (appfunctions.ExecuteResponseBuilder) are here.
 */
public final class ExecuteAppFunctionResponse {
    private final GenericDocument resultDocument;
    private final Bundle extras;

    public ExecuteAppFunctionResponse(GenericDocument resultDocument, Bundle extras) {
        this.resultDocument = resultDocument;
        this.extras = extras;
    }

    public GenericDocument getResultDocument() {
        return resultDocument;
    }

    public Bundle getExtras() {
        return extras;
    }
}
