package app.functional.legacy;

/**
 * A one-argument test usable wherever RxJava takes a Predicate (filter, takeWhile).
 */
public interface Predicate2 extends io.reactivex.rxjava3.functions.Predicate<Object> {
}
