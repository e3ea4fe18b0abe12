/*
 * Two-argument callable reference resolved through x_2.a.g. invoke passes both arguments, in
 * order, to the reflected constructor's call.
 */
package kotlin.jvm.internal;

import app.reflect.ConstructorLike;
import app.reflect.ConstructorProperty;
import app.reflect.KCallable;
import reflection.CallableImpl;

public final class q_2 extends r_2 implements ConstructorProperty {
    public q_2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public final KCallable computeReflected() {
        return x_2.a.g(this);
    }

    @Override
    public final ConstructorLike getConstructor() {
        return ((ConstructorProperty) getReflected()).getConstructor();
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call goes through getReflected, so it throws ReflectionError when compute yields
        // this reference itself.
        return ((CallableImpl) getConstructor()).call(new Object[]{obj, obj2});
    }
}
