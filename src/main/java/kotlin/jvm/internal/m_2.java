/*
 * Mutable property reference. It resolves its reflected form through the shared factory x_2.a and
 * reads a value by calling the reflected getter with the receiver. Each read goes through
 * r_2.getReflected, so resolution errors show up at call time.
 */
package kotlin.jvm.internal;

import app.reflect.KCallable;
import app.reflect.KClassifier;
import app.reflect.MutableProperty;
import app.reflect.Property2;
import app.reflect.PropertyDescriptor;
import app.reflect.TypeAliasLike;
import reflection.CallableImpl;

public class m_2 extends r_2 implements MutableProperty, Property2 {
    public m_2(KClassifier kClassifier, String str, String str2) {
        // The owner Class comes from casting the argument to d, so it must implement d. The flag
        // is 0 for any non-null argument, since that argument already has the checked type.
        super(CallableReference.NO_RECEIVER, ((d) kClassifier).a(), str, str2, !(kClassifier instanceof KClassifier) ? 1 : 0);
    }

    public m_2(Class cls, String str, String str2) {
        super(CallableReference.NO_RECEIVER, cls, str, str2, 0);
    }

    @Override
    public final KCallable computeReflected() {
        return x_2.a.d(this);
    }

    @Override
    public final PropertyDescriptor getGetter2() {
        return ((MutableProperty) getReflected()).getGetter2();
    }

    @Override
    public final TypeAliasLike getGetter() {
        return ((MutableProperty) getReflected()).getGetter();
    }

    @Override
    public Object get(Object obj) {
        // Wraps the receiver in a one-element array for the getter's call; invoke forwards here,
        // so calling the reference as a function reads the property.
        return ((CallableImpl) getGetter()).call(new Object[]{obj});
    }

    @Override
    public final Object invoke(Object obj) {
        return get(obj);
    }
}
