/*
 * Maps account or package type strings to small integer ids, and several exchange packages share
 * id 5. getAppId returns 6, which no key uses, for null or unlisted strings.
 */
package app

object PackageIdRegistry {
    val appIds: HashMap<String, Int> = hashMapOf(
        "com.android.nttdocomo"        to 1,
        "com.osp.app.signin"           to 2,
        "vnd.sec.contact.phone"        to 3,
        "com.google"                   to 4,
        "com.android.exchange"         to 5,
        "com.samsung.android.exchange" to 5,
        "com.google.android.gm.exchange" to 5,
        "vnd.sec.contact.sim"          to 7,
        "vnd.sec.contact.sim2"         to 8
    )

    @JvmStatic
    fun getAppId(pkg: String?): Int {
        return appIds.getOrDefault(pkg ?: "", 6)
    }
}
