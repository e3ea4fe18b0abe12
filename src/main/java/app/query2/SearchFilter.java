package app.query2;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

/**
 * Decides whether an entry is accepted for the given arguments.
 */
public interface SearchFilter {
    /**
     * Returns true when the entry passes for these criteria and this handler.
     */
    boolean accepts(ClassDescriptor criteria, SimpleFunctionDescriptor handler);
}
