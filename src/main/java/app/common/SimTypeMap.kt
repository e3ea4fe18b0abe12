/*
 * Maps an account package name to a fixed integer code. Any name not in the map, and null, gives
 * 6.
 */
package app.common

object SimTypeMap {
    @JvmField
    val SIM_TYPE_BY_PACKAGE = hashMapOf(
        Pair("com.android.nttdocomo", 1),
        Pair("com.osp.app.signin", 2),
        Pair("vnd.sec.contact.phone", 3),
        Pair("com.google", 4),
        Pair("com.android.exchange", 5),
        Pair("com.samsung.android.exchange", 5),
        Pair("com.google.android.gm.exchange", 5),
        Pair("vnd.sec.contact.sim", 7),
        Pair("vnd.sec.contact.sim2", 8)
    )

    @JvmStatic
    fun getSimType(packageName: String?): Int {
        // A null name becomes "", which is not a key, so it falls to the default 6.
        return SIM_TYPE_BY_PACKAGE.getOrDefault(packageName.orEmpty(), 6)
    }
}
