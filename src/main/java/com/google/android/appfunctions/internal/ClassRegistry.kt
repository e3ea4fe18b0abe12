package com.google.android.appfunctions.internal

/**
 * The generated implementations of one kind (inventories or invokers) found in the app.
 */
interface ClassRegistry<T> {
    /** The registered implementations, in registration order. */
    fun a(): List<T>
}
