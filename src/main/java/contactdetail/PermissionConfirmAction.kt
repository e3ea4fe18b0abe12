package contactdetail

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import app.Logger2
import app.ui2.PermissionUtils
import kotlin.jvm.internal.Ref
import permission.MediaPermissionSession

/**
 * Confirm actions of the detail screen's permission rationale dialogs; kind says which.
 * - 0: photos and videos: the request goes out through the screen's photo/video permission
 *   launcher, with partial (user-selected) access offered as well; its answer comes back to the
 *   screen's permission result callback while the session (sessionRef) is still in flight.
 */
class PermissionConfirmAction(
    @JvmField val fragment: ContactDetailFragment,
    @JvmField val activity: Activity,
    @JvmField val sessionRef: Ref.ObjectRef<MediaPermissionSession>,
    @JvmField val kind: Int
) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val launcher = fragment.mediaPermissionController?.photoAndVideoPermissionsLauncher
                    as ActivityResultLauncher<Array<String>>?
                if (launcher == null) {
                    Logger2.info("ContactDetailFragment", "no photo and video permission launcher")
                    return Unit
                }
                val permissions = PermissionUtils.MEDIA_PERMISSIONS.copyOf(3)
                permissions[2] = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                launcher.launch(permissions as Array<String>)
            }
            else -> throw IllegalArgumentException("PermissionConfirmAction: kind $kind is not written")
        }
        return Unit
    }
}
