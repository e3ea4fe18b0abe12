package common

import app.Logger2

/**
 * The preview of a contact row on hover (a mouse or pen pointing at the row), offered where the
 * device has a stylus or a mouse-style pointer.
 */
object PreviewFeature {
    @JvmStatic
    fun isSupported(): Boolean {
        val packageManager = Logger2.getContext().packageManager
        return packageManager.hasSystemFeature("com.sec.feature.spen_usp") ||
            packageManager.hasSystemFeature("android.hardware.type.pc")
    }
}
