package app.calllog8

import android.view.Window
import android.view.WindowInsetsController
import imagecache.ImageCacheStore

/**
 * The system-bar part of androidx.core's WindowInsetsControllerCompat on API 30+ (core 1.6.0 keeps
 * that implementation private): the platform insets controller, the window whose legacy system UI
 * flags are kept in step with it, and the view's keyboard controller. The activities name it
 * WindowInsetsHelper / SystemBarHelper and its flag setters under three pairs of names.
 */
class WindowInsetsHelper(
    platformController: WindowInsetsController?,
    @JvmField val keyboardController: ImageCacheStore
) {
    /** The window's insets controller; a window with a decor view (API 30+) always has one. */
    @JvmField val insetsController: WindowInsetsController = platformController!!

    /** Set by the activity after construction; the flag setters need it. */
    @JvmField var window: Window? = null

    val controller: WindowInsetsController
        get() = insetsController

    /** ORs [flag] into the decor view's system UI visibility (e.g. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR). */
    @Suppress("DEPRECATION")
    fun setSystemUiFlag(flag: Int) {
        val decorView = window!!.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or flag
    }

    /** Clears [flag] from the decor view's system UI visibility. */
    @Suppress("DEPRECATION")
    fun unsetSystemUiFlag(flag: Int) {
        val decorView = window!!.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and flag.inv()
    }

    fun addWindowFlags(flag: Int) = setSystemUiFlag(flag)

    fun clearWindowFlags(flag: Int) = unsetSystemUiFlag(flag)

    fun addFlags(flag: Int) = setSystemUiFlag(flag)

    fun removeFlags(flag: Int) = unsetSystemUiFlag(flag)
}
