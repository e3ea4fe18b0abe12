package reflect.call;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Calls a reflected member and describes its signature.
 */
public interface Caller2 {
    /**
     * The return type of the call.
     */
    Type getReturnType();

    /**
     * The parameter types, with the instance parameter first if there is one.
     */
    List getParameters();

    /**
     * The member that is called.
     */
    Member getMember();

    /**
     * Calls the member with the given arguments.
     */
    Object call(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
