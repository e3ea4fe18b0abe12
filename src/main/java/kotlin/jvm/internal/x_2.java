/*
 * Picks the process-wide reflection factory once, when the class loads. It uses a
 * ReflectionFactoryImpl instance if one can be created and is a ReflectionFactory, and a plain
 * ReflectionFactory otherwise.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClassifier;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class x_2 {
    public static final ReflectionFactory a;

    static {
        ReflectionFactory reflectionFactory = null;
        // Cast, instantiation and access failures are swallowed so the fallback applies; any other
        // throwable still propagates out of class loading.
        try {
            Object newInstance = ReflectionFactoryImpl.class.newInstance();
            if (newInstance instanceof ReflectionFactory) {
                reflectionFactory = (ReflectionFactory) newInstance;
            }
        } catch (ClassCastException | InstantiationException | IllegalAccessException ignored) {
        }
        // Fall back to the plain factory when the full implementation cannot be created
        a = reflectionFactory != null ? reflectionFactory : new ReflectionFactory();
    }

    /**
     * Maps a Java class to a classifier using the chosen factory.
     */
    public static KClassifier a(Class cls) {
        return a.getOrCreateKotlinClass(cls);
    }
}
