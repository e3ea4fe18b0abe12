/*
 * Implements SaService by returning whatever binder is stored in the public remote field.
 */
package app.binder;

import android.os.IBinder;

public final class BinderProxy implements SaService {
    public IBinder remote;

    public BinderProxy() {
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
