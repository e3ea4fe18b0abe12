package contactdetail

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The activity result launchers the contact detail screen registers in onCreate (one a key of the
 * activity's result registry) and unregisters in onDestroy, with the callback their results go
 * to. The five activity launchers carry the request codes onActivityResult handles; the four
 * permission launchers and the media settings launcher feed the media permission check.
 */
class DetailResultLaunchers(val kind: Int) {
    var callback: ResultCallbackAdapter? = null
    var defaultLauncher: ActivityResultLauncher<Intent>? = null
    var editContactLauncher: ActivityResultLauncher<Intent>? = null
    var showLinkedContactLauncher: ActivityResultLauncher<Intent>? = null
    var setRingtoneLauncher: ActivityResultLauncher<Intent>? = null
    var setCallVibrationLauncher: ActivityResultLauncher<Intent>? = null
    var shareServiceAgreementLauncher: ActivityResultLauncher<Intent>? = null
    var musicAndAudioPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var photoAndVideoPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var photoAndVideoPermissionsForPdeLauncher: ActivityResultLauncher<Array<String>>? = null
    var photoAndVideoPermissionsForLinkedPhotoLauncher: ActivityResultLauncher<Array<String>>? = null
    var detailMediaPermissionSettingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The launcher for a card's intent, by the request code the card's launch uses: card 3 edits
     * the contact (112), 11 shows the linked contact (113), 14 sets the ringtone (114), 15 the call
     * vibration (115) and 18 the share service agreement (121); any other card goes through the
     * default launcher, whose result onActivityResult ignores.
     */
    fun forCardType(cardType: Int): ActivityResultLauncher<Intent>? = when (cardType) {
        3 -> editContactLauncher
        11 -> showLinkedContactLauncher
        14 -> setRingtoneLauncher
        15 -> setCallVibrationLauncher
        18 -> shareServiceAgreementLauncher
        else -> defaultLauncher
    }

    companion object {
        /** The request code onActivityResult handles for the result of a launcher kind. */
        @JvmStatic
        fun requestCodeOf(kind: Int): Int = when (kind) {
            3 -> 112
            4 -> 113
            5 -> 114
            6 -> 115
            7 -> 121
            else -> 0
        }
    }
}
