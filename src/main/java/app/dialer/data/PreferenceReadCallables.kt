package app.dialer.data

import java.util.concurrent.Callable

/**
 * The reads PreferenceModel runs through its guarded getBoolean(callable, default): each reads one
 * key of the model's wrapper with value as the stored default. A failure is left to the caller,
 * which logs it and answers the default.
 */

/** A boolean preference (PreferenceModel.getBoolean(key, value)). kind is the task slot the model passes. */
class BooleanPreferenceCallable(
    val owner: PreferenceModel,
    val key: String,
    val value: Boolean,
    val kind: Int,
) : Callable<Any?> {
    override fun call(): Any? = owner.preference.getBoolean2(key, value)
}

/** A long preference (PreferenceModel.getLong(value, key)). */
class LongPreferenceCallable(
    val owner: PreferenceModel,
    val key: String,
    val value: Long,
) : Callable<Any?> {
    override fun call(): Any? = owner.preference.getLong2(value, key)
}
