package app.functional.legacy;

/**
 * A one-argument mapping usable wherever RxJava takes a Function (map, flatMap).
 */
public interface Mapper2 extends io.reactivex.rxjava3.functions.Function<Object, Object> {
}
