package androidx.reflect;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for the vendor SESL reflection library's SeslBaseReflector (androidx.reflect, not
 * served on Maven): looks up a declared method of a class, made accessible, and invokes it, giving
 * null instead of throwing when the method is missing or the call fails.
 */
public class SeslBaseReflector {
    private static final String TAG = "SeslBaseReflector";

    protected SeslBaseReflector() {
    }

    public static Method getDeclaredMethod(Class<?> classT, String methodName, Class<?>... parameterTypes) {
        if (classT == null) {
            Log.d(TAG, "classT = null, methodName = " + methodName);
            return null;
        }
        try {
            Method method = classT.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            Log.w(TAG, methodName + " NoSuchMethodException");
            return null;
        }
    }

    public static Object invoke(Object callerInstance, Method method, Object... args) {
        if (method == null) {
            Log.d(TAG, "method is null");
            return null;
        }
        try {
            return method.invoke(callerInstance, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, method.getName() + " " + e.getClass().getSimpleName());
            return null;
        }
    }
}
