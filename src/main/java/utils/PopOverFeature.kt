package utils

import android.app.Activity
import com.samsung.android.sem.semIsPopOver

/**
 * Whether pop-over windows (a screen opened as a floating window over another) are available,
 * and whether an activity is shown as one. Support is read from the platform's configuration
 * method: a device without it throws NoSuchMethodError, which counts as no support.
 */
class PopOverFeature {
    /** When set, anchors stay on the bottom navigation even on large screens. */
    @JvmField
    var anchorOnToolbarDisabled = false

    fun isSupported(): Boolean = try {
        android.content.res.Resources.getSystem().configuration.semIsPopOver()
        true
    } catch (e: NoSuchMethodError) {
        false
    }

    fun isPopOver(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        return try {
            activity.resources.configuration.semIsPopOver()
        } catch (e: NoSuchMethodError) {
            false
        }
    }

    companion object {
        @JvmField
        val INSTANCE = PopOverFeature()
    }
}
