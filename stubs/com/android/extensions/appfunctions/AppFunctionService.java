package com.android.extensions.appfunctions;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.OutcomeReceiver;

/**
 * Stands in for the platform AppFunctions extension library's AppFunctionService
 * (com.android.extensions.appfunctions, a device sidecar library that no registry serves): the
 * service the platform binds (action android.app.appfunctions.AppFunctionService, guarded by
 * android.permission.BIND_APP_FUNCTION_SERVICE) to run an app's functions. Its binder hands each
 * call the platform makes to {@link #onExecuteFunction}, which answers through the callback.
 */
public abstract class AppFunctionService extends Service {
    /** The binder the platform calls. */
    public final class ExecuteBinder extends Binder {
        public void executeAppFunction(ExecuteAppFunctionRequest request, String callingPackage,
                CancellationSignal cancellationSignal,
                OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> callback) {
            onExecuteFunction(request, callingPackage, cancellationSignal, callback);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new ExecuteBinder();
    }

    /** Runs the function the request names for callingPackage; answers callback once, with the result or the error. */
    public abstract void onExecuteFunction(ExecuteAppFunctionRequest request, String callingPackage,
            CancellationSignal cancellationSignal,
            OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> callback);
}
