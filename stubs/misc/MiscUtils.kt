// Stands in for the vendor analytics SDK's helpers: the SHA-256 hash (hex) the property sender
// compares to see whether the properties changed, and the file name of a named SDK store.
package misc

import java.security.MessageDigest

object MiscUtils {
    @JvmStatic
    fun hash(value: String?): String? {
        if (value == null) return null
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        val out = StringBuilder(digest.size * 2)
        for (b in digest) {
            out.append(String.format("%02x", b.toInt() and 0xff))
        }
        return out.toString()
    }

    @JvmStatic
    fun prefsName(name: String): String = name
}
