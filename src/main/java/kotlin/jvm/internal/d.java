package kotlin.jvm.internal;

import app.reflect.KClass;

/**
 * A KClass backed by a Java class, which a() returns.
 */
public interface d extends KClass {
    Class a();
}
