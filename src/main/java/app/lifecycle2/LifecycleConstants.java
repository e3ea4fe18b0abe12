package app.lifecycle2;

import app.common.util.DataUsageUtils;
import app.dialer.data.ServiceSupplier;
import p60.p_2;

public abstract class LifecycleConstants {
    public static boolean enabled;
    
    /**
     * Built once during class initialization and shared by every user.
     */
    public static final p_2 scope = DataUsageUtils.createLazy(new ServiceSupplier(4));
}
