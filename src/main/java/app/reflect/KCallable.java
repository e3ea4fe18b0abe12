/*
 * Reflection-style view of a callable: its name, parameters, return type, type parameters,
 * visibility and modifier flags. It is invoked positionally through call, or with a parameter Map
 * through callBy, which declares checked exceptions.
 */
package app.reflect;

import app.dialpad2.CallModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface KCallable extends Annotated {
    Object call(Object... obj);

    Object callBy(Map map) throws CallModel, CloneNotSupportedException, InstantiationException, InvocationTargetException;

    String getName();

    List getParameters();

    TypeLike getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
