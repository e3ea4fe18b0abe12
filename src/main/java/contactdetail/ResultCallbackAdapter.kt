package contactdetail

import android.content.Intent

/**
 * Where the detail screen's launcher results go (kind 4: the contact detail fragment). Activity
 * results reach the fragment's onActivityResult with the launcher's request code; the end of a
 * permission request or of the media settings screen makes the fragment check the media
 * permission state again.
 */
class ResultCallbackAdapter(val kind: Int, val target: Any?) {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (target as ContactDetailFragment).onActivityResult(requestCode, resultCode, data)
    }

    fun onPermissionsResult(grants: Map<String, Boolean>) {
        (target as ContactDetailFragment).updatePermissionState()
    }

    fun onSettingsResult() {
        (target as ContactDetailFragment).updatePermissionState()
    }
}
