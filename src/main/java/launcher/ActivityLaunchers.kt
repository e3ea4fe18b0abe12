package launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The result launchers the contact detail screen registers in onCreate (one a key of the
 * activity's result registry) and unregisters in onDestroy, with the callback their results go
 * to. The five activity launchers stand for the request codes onActivityResult handles.
 */
class ActivityLaunchers {
    /** Where the launchers' results go (the detail screen's ContactDetailLaunchCallback). */
    interface ResultCallback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onPermissionsResult(kind: Int, results: Map<String, Boolean>)
    }

    @JvmField
    var callback: ResultCallback? = null

    @JvmField
    var defaultLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var editContactLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var linkedContactLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var ringtoneLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var callVibrationLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var audioPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    @JvmField
    var photoPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * The launcher for a launch type, by the request code the fragment gives it: 3 edits the
     * contact (112), 11 shows the linked contact (113), 14 picks the ringtone (114), 15 the call
     * vibration (115); any other type goes through the default launcher, whose result is ignored.
     */
    fun getLauncher(launchType: Int): ActivityResultLauncher<Intent> = when (launchType) {
        3 -> editContactLauncher
        11 -> linkedContactLauncher
        14 -> ringtoneLauncher
        15 -> callVibrationLauncher
        else -> defaultLauncher
    }!!

    companion object {
        /** The request code onActivityResult handles for the result of a launcher kind (0..4). */
        @JvmStatic
        fun requestCodeOf(kind: Int): Int = when (kind) {
            1 -> 112
            2 -> 113
            3 -> 114
            4 -> 115
            else -> 0
        }
    }
}
