/*
 * Maps a FactoryKey to the value its producer creates on this call.
 */
package app.lock;

import kotlin.jvm.functions.Function1;

public final class HolderInvoker implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ((FactoryKey) obj).factory.invoke();
    }
}
