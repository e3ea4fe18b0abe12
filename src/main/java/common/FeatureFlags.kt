package common

import app.Logger2

/** Device features the contact list adapts to. */
object FeatureFlags {
    /** The continuity (CMC) service's package. */
    private const val CMC_PACKAGE = "com.samsung.android.mdecservice"

    /** The flags, for callers that ask for an instance. */
    @JvmStatic
    fun getInstance(): FeatureFlags = this

    /** Whether the device has call and message continuity (its service package is installed). */
    val cmcEnabled: Boolean
        get() = try {
            Logger2.getContext().packageManager.getPackageInfo(CMC_PACKAGE, 0)
            true
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            false
        }

    /** Rows can be dragged out of the list where the device supports windows side by side. */
    @JvmStatic
    fun isDragAndDropSupported(): Boolean {
        val packageManager = Logger2.getContext().packageManager
        return packageManager.hasSystemFeature("android.software.freeform_window_management") ||
            packageManager.hasSystemFeature("android.software.picture_in_picture")
    }
}
