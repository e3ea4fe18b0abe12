/*
 * Holds static state shared across the process: two lists, and two objects that are each built by
 * an ObjectFactory only on first access.
 */
package app.registry;

import app.common.util.DataUsageUtils;
import kotlin.Lazy;
import app.dialer.dialog.ObjectFactory;

import java.util.ArrayList;

public abstract class ProviderRegistry {
    public static final ArrayList activeItems = new ArrayList();
    public static final ArrayList pendingItems = new ArrayList();
    public static final Lazy stateProvider = DataUsageUtils.createLazy(new ObjectFactory(18));
    public static final Lazy simProvider = DataUsageUtils.createLazy(new ObjectFactory(19));
}
