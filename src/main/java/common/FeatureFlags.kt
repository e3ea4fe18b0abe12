package common

import app.Logger2

/** Device features the contact list adapts to. */
object FeatureFlags {
    /** Rows can be dragged out of the list where the device supports windows side by side. */
    @JvmStatic
    fun isDragAndDropSupported(): Boolean {
        val packageManager = Logger2.getContext().packageManager
        return packageManager.hasSystemFeature("android.software.freeform_window_management") ||
            packageManager.hasSystemFeature("android.software.picture_in_picture")
    }
}
