package com.android.extensions.appfunctions;

import android.os.Bundle;

/**
 * Stands in for the platform AppFunctions extension library's AppFunctionException
 * (com.android.extensions.appfunctions, a device sidecar library that no registry serves): the
 * error an app function reports to its caller, an error code with an optional message and an
 * extras Bundle. Only the members the app calls (appfunctions.AppFunctionError) are here.
 */
public final class AppFunctionException extends Exception {
    private final int errorCode;
    private final String errorMessage;
    private final Bundle extras;

    public AppFunctionException(int errorCode, String errorMessage, Bundle extras) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Bundle getExtras() {
        return extras;
    }
}
