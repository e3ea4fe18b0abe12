/*
 * A function type that reports its parameter count through getArity.
 */
package kotlin.jvm.internal;

import kotlin.jvm.internal.FunctionBase;

public interface g_2 extends FunctionBase {
    int getArity();
}
