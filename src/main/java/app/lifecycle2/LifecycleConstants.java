/*
 * Holds a global enabled flag and a lazily created scope value built from a ServiceSupplier on
 * first access.
 */
package app.lifecycle2;

import app.common.util.DataUsageUtils;
import app.dialer.data.ServiceSupplier;


public abstract class LifecycleConstants {
    public static boolean enabled;
    
    public static final kotlin.Lazy scope = DataUsageUtils.createLazy(new ServiceSupplier(4));
}
