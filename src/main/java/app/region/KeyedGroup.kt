/*
 * A keyed node holding child KeyHolders, an optional label and an isOr flag.
 */
package app.region

class KeyedGroup(
    private val groupKey: String,
    val isOr: Boolean
) : KeyHolder {
    override fun getKey(): String = groupKey

    var label: String? = null
    val children: ArrayList<KeyHolder> = ArrayList()
}
