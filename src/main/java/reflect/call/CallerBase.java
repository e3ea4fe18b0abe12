/*
 * Base for reflective callers that stores the member, return type and optional instance class, and
 * builds the parameter list that checkArguments compares against. When an instance class is given
 * it becomes the first parameter, so the receiver travels as args[0], which checkInstance
 * validates against the member's declaring class.
 */
package reflect.call;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.SpreadBuilder;

import java.util.Arrays;

public abstract class CallerBase implements Caller2 {

    public final Member member;

    public final Type returnType;

    public final Class instanceClass;

    public CallerBase(Member member, Type returnType, Class instanceClass, Type[] parameterTypes) {
        this.member = member;
        this.returnType = returnType;
        this.instanceClass = instanceClass;
        List list;
        if (instanceClass != null) {
            // The instance class comes first, followed by the declared parameter types.
            SpreadBuilder builder = new SpreadBuilder(2);
            builder.add(instanceClass);
            builder.addSpread(parameterTypes);
            // Example: instance class Foo with declared types (int, String) gives [Foo, int,
            // String], three entries.
            Object[] types = builder.toArray(new Type[builder.size()]);
            list = Arrays.asList(types);
        } else {
            // Without an instance class the list holds only the declared parameter types.
            list = kotlin.collections.ArraysKt.toList(parameterTypes); // Tg.l_2.v0
        }

        this.parameterTypes = list;
    }

    public final List parameterTypes;

    @Override
    public final List getParameters() {
        return parameterTypes;
    }

    @Override
    public final Member getMember() {
        return member;
    }

    /**
     * Overridable; the default checks one argument per parameter, as kotlin-reflect Caller.checkArguments does.
     */
    public void checkArguments(Object[] args) {
        // Parameters [Foo, int, String] with two arguments throws "Callable expects 3 arguments,
        // but 2 were provided."
        if (getParameters().size() != args.length) throw new IllegalArgumentException("Callable expects " + getParameters().size() + " arguments, but " + args.length + " were provided.");
    }

    public final void checkInstance(Object instance) {
        // A null receiver and a receiver of the wrong class are both rejected.
        if (instance == null || !member.getDeclaringClass().isInstance(instance)) {
            throw new IllegalArgumentException("An object member requires the object instance passed as the first argument.");
        }
    }

    @Override
    public final Type getReturnType() {
        return returnType;
    }
}
