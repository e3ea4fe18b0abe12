package app.coroutine;

import app.Logger2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

/**
 * Helpers for coroutine code written out by hand: result checks and lazily made values.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Rethrows the exception held by a failed coroutine result; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** A value made by the factory on first use and kept afterwards (thread-safe). */
    public static <T> Lazy<T> createLazy(Function0<? extends T> factory) {
        return LazyKt.lazy(factory);
    }

    /** A large screen: the smallest width of the app's configuration is at least 600dp. */
    public static boolean isTablet() {
        return Logger2.INSTANCE.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
