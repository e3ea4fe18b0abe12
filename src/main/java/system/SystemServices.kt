package system

import android.content.pm.PackageManager
import app.Logger2

/** The platform services of the application context. */
object SystemServices {
    @JvmStatic
    val packageManager: PackageManager
        get() = Logger2.getContext().packageManager
}
