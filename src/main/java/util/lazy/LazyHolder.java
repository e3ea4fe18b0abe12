/*
 * Two values, each built once by a LazyProvider on first access and reused after that.
 */
package util.lazy;

import app.contacts.list2.LazyProvider;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class LazyHolder {
    public final Lazy firstValue = LazyKt.lazy(new LazyProvider(17));
    public final Lazy secondValue = LazyKt.lazy(new LazyProvider(18));
}
