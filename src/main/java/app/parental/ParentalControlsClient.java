package app.parental;

import android.content.Context;

public final class ParentalControlsClient extends c3.f_2 {
    /**
     * Created once when the class loads and shared by all callers.
     */
    public static final Y1.l_2 API;

    static {
        V2.b_2 clientKey = new V2.b_2();
        B3.b_2 clientFactory = new B3.b_2(3);
        API = new Y1.l_2("ParentalControls.API", clientFactory, clientKey);
    }

    public ParentalControlsClient(Context context, Y1.l_2 api, c3.b_2 settings, c3.e_2 dispatcher) {
        super(context, api, settings, dispatcher);
    }
}
