package kotlin.jvm.internal;

import callable.Function;

/**
 * A function that reports how many parameters it takes.
 */
public interface g_2 extends Function {
    int getArity();
}
