/*
 * Abstract Binder base implementing ICommonService, with a constant DEFAULT_CODE of 0.
 */
package app.servicebinding;

import android.os.Binder;

public abstract class CommonServiceStub extends Binder implements ICommonService {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public CommonServiceStub() {
    }
}
