/*
 * One preference row: a string key with an optional long value.
 */
package app.dialer

data class Preference2(
    @JvmField
    val key: String,
    @JvmField
    val value: Long?
) {
	override fun toString(): String {
		return "Preference(key=" + key + ", value=" + value + ")"
	}
}
