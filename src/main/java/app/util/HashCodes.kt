package app.util

/**
 * Steps of a generated hashCode(): each folds one field's hash into the running hash and then
 * multiplies by the factor, so a chain of calls gives ((h1 * 31 + h2) * 31 + h3) * 31 ...
 */
object HashCodes {

    /** (hash + the field's hash) * factor, for a boolean field. */
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Boolean): Int = (hash + value.hashCode()) * factor

    /** (hash + the field's hash) * factor, for an int field. */
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Int): Int = (hash + value) * factor

    /** (hash + the field's hash) * factor, for a long field. */
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor

    /** (hash + the field's hash) * factor, for a double field (the field comes first here). */
    @JvmStatic
    fun combine(value: Double, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
}
