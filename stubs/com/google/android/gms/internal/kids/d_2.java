// Stands in for Play services' Kids API client (com.google.android.gms.internal.kids.d_2, a GoogleApi
// over the Kids service), which no served artifact carries. Only what the callers use: the client is
// built once from the application context (app.kids.KidsClientHolder, shared through KidsClientLock)
// and keeps that context.
package com.google.android.gms.internal.kids;

import android.content.Context;

public final class d_2 {
    /**
     * The client's log tag. Callers (zzas, the Kids module check) test Log.isLoggable(o.a, level)
     * and then log as "ParentalControlsClient", so the tag is that name.
     */
    public static final Tag o = new Tag("ParentalControlsClient");

    /** Holds the tag the client's log checks use. */
    public static final class Tag {
        public final String a;

        public Tag(String a) {
            this.a = a;
        }
    }

    /** The context the client was built with. */
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
