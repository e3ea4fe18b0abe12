// Stands in for Play services' Kids API client (com.google.android.gms.internal.kids.d_2, a GoogleApi
// over the Kids service), which no served artifact carries. Only what the callers use: the client is
// built once from the application context (app.kids.KidsClientHolder, shared through KidsClientLock)
// and keeps that context.
package com.google.android.gms.internal.kids;

import android.content.Context;

public final class d_2 {
    /** The context the client was built with. */
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
