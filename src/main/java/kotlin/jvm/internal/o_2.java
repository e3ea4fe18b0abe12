/*
 * Abstract read-only property reference. It resolves its reflected form through x_2.a.f and
 * exposes that form's getter; invoke forwards to get, which subclasses such as p_2 define.
 */
package kotlin.jvm.internal;

import app.reflect.KCallable;
import app.reflect.ObjectProperty;
import app.reflect.TypeAliasLike;

public abstract class o_2 extends r_2 implements ObjectProperty {
    /**
     * Uses r_2's empty form: no receiver, owner, name or signature.
     */
    public o_2() {
    }

    public o_2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public final KCallable computeReflected() {
        return x_2.a.f(this);
    }

    @Override
    public final TypeAliasLike getGetter() {
        return ((ObjectProperty) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object obj) {
        return get(obj);
    }
}
