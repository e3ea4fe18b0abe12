/*
 * Static checks that throw on failure. checkArgument throws IllegalArgumentException with the
 * given message when the condition is false, and the null checks throw NullPointerException, using
 * a default message when none is passed.
 */
package app.util4;

import com.google.android.gms.common.internal.s_2;

public abstract class Preconditions {
    public static final s_2 POOL_SMALL = new s_2(4);
    public static final s_2 POOL_LARGE = new s_2(5);

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object obj) {
        checkNotNullWithMessage(obj, "Argument must not be null");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }
}
