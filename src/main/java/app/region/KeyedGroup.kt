package app.region

class KeyedGroup(
    override val key: String,
    val enabled: Boolean
) : KeyHolder {
    /**
     * label stays null until set, and children starts empty.
     */
    var label: String? = null
    val children: ArrayList<KeyHolder> = ArrayList()
}
