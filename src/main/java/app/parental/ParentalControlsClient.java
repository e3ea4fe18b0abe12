package app.parental;

import android.content.Context;

public final class ParentalControlsClient extends com.google.android.gms.common.api.GoogleApi {
    public static final com.google.android.gms.common.api.Api API;

    static {
        // The Api object and its key are built once, when the class loads. Every client
        // constructed with API shares them.
        com.google.android.gms.common.api.Api.ClientKey clientKey = new com.google.android.gms.common.api.Api.ClientKey();
        B3.b_2 clientFactory = new B3.b_2(3);
        // The Api is registered under the label "ParentalControls.API" with the client factory and
        // key built above. The constructor only passes its arguments to GoogleApi, so callers
        // supply API and their own options.
        API = new com.google.android.gms.common.api.Api("ParentalControls.API", clientFactory, clientKey);
    }

    public ParentalControlsClient(Context context, com.google.android.gms.common.api.Api api, com.google.android.gms.common.api.Api.ApiOptions settings, com.google.android.gms.common.api.GoogleApi.Settings dispatcher) {
        super(context, api, settings, dispatcher);
    }
}
