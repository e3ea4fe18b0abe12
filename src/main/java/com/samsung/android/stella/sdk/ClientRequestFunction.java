/*
 * Adapts a StellaSdkClient result handler to Function1 so it can be passed where a one-argument
 * function is expected. invoke casts its argument to kotlin.Result and forwards it with the stored
 * client, name and callback: mode 0 goes to generalHttpWithBackendCallback and any other mode to
 * contactSyncHttpCallback. Whatever that method returns, invoke returns unchanged.
 */
package com.samsung.android.stella.sdk;

import kotlin.jvm.functions.Function1;

import kotlin.Result;

public final class ClientRequestFunction implements Function1 {
    public final StellaSdkClient client;
    public final String name;
    public final int mode;
    public final Function1 callback;

    public ClientRequestFunction(StellaSdkClient stellaSdkClient, String str, Function1 valueCallback, int i) {
        this.mode = i;
        this.client = stellaSdkClient;
        this.name = str;
        this.callback = valueCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        StellaSdkClient stellaSdkClient = this.client;
        Function1 valueCallback = this.callback;
        switch (i) {
            case 0:
                String res = this.name;
                // The cast throws ClassCastException if invoke is given anything other than a
                // Result.
                Result result = (Result) obj;
                return StellaSdkClient.generalHttpWithBackendCallback(stellaSdkClient, res, valueCallback, result);
            default:
                String res1 = this.name;
                Result result1 = (Result) obj;
                return StellaSdkClient.contactSyncHttpCallback(stellaSdkClient, res1, valueCallback, result1);
        }
    }
}
