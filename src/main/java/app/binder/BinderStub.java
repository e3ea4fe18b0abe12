/*
 * Abstract base combining an Android Binder with SaService, declaring transaction code zero.
 */
package app.binder;

import android.os.Binder;

public abstract class BinderStub extends Binder implements SaService {
    public static final int DEFAULT_TRANSACTION = 0;
}
