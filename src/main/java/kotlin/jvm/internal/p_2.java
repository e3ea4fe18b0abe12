/*
 * Concrete read-only property reference: get passes the receiver as the only argument to the
 * reflected getter's call.
 */
package kotlin.jvm.internal;

import app.reflect.KClass;
import app.reflect.KClassifier;
import reflection.CallableImpl;

public class p_2 extends o_2 {
    public p_2(KClass kClass, String str, String str2) {
        // The owner Class comes from casting the KClass to d, so the argument must implement d.
        super(CallableReference.NO_RECEIVER, ((d) kClass).a(), str, str2, !(kClass instanceof KClassifier) ? 1 : 0);
    }

    @Override
    public Object get(Object obj) {
        return ((CallableImpl) getGetter()).call(new Object[]{obj});
    }

    public p_2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
