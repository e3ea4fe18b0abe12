package app.debug

import android.util.Log

/**
 * The floating app-bar pieces' debug lines: the caller builds the line (already gated by its AppBarFeature check)
 * and it is written at debug level under the owning view's class name.
 */
object FloatingDebugLog {
    @JvmStatic
    fun log(owner: Any, message: String) {
        Log.d(owner.javaClass.simpleName, message)
    }
}
