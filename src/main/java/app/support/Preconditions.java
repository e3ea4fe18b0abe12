package app.support;

import app.ims.factory.ContactPhotoHelper;
import app.ims.factory.RcsStartUpHelper;

/**
 * Static utility methods for condition checking.
 */
public abstract class Preconditions {

    /**
     * Shared instances created once at class load; 15, 16, 17 and 3 are passed to their
     * constructors as given.
     */
    public static final ContactPhotoHelper pool15 = new ContactPhotoHelper(15);
    public static final ContactPhotoHelper pool16 = new ContactPhotoHelper(16);
    public static final ContactPhotoHelper pool17 = new ContactPhotoHelper(17);
    public static final EmptyAction emptyAction = new app.support.EmptyAction();
    public static final RcsStartUpHelper stateA = new app.ims.factory.RcsStartUpHelper();
    public static final RcsStartUpHelper stateB = new app.ims.factory.RcsStartUpHelper();
    public static final RcsStartUpHelper stateC = new app.ims.factory.RcsStartUpHelper();

    /**
     * The error handler passed with subscribe() calls that expect no error: an error that still
     * arrives is handed to RxJavaPlugins as not implemented, as RxJava does when none is given.
     */
    public static final io.reactivex.rxjava3.functions.Consumer<Throwable> errorConsumer =
            io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING;

    /**
     * The consumer that ignores every item (RxJava's Functions.emptyConsumer()), for callbacks that
     * are left unset, as the RxJava operator copies in app.rx read it.
     */
    public static final io.reactivex.rxjava3.functions.Consumer<Object> emptyConsumer =
            io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer();

    /**
     * Ensures that an object reference is not null.
     */
    public static void requireNonNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Ensures that an int value is strictly positive (> 0).
     */
    public static void requirePositive(int value, String name) {
        // Zero is rejected as well as negatives; for a name "size" and value 0 the message reads
        // "size > 0 required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
    }

    /**
     * Fails a state check: throws IllegalStateException with the message (the Compose node helpers
     * in welnetix.search call it before their unreachable throw).
     */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
