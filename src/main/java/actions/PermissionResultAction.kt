package actions

import contactdetail.ContactDetailFragment
import kotlin.jvm.internal.Ref
import permission.MediaPermissionSession

/**
 * Checks of the detail screen's permission sessions; kind says which.
 * - 2: a media permission session (sessionRef) may still resolve the screen's state: it is the
 *   session the screen holds now, and the screen still has its view.
 */
class PermissionResultAction(
    @JvmField val kind: Int,
    @JvmField val fragment: ContactDetailFragment,
    @JvmField val sessionRef: Ref.ObjectRef<MediaPermissionSession>
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            2 -> fragment.mediaPermissionState === sessionRef.element && fragment.view != null
            else -> throw IllegalArgumentException("PermissionResultAction: kind $kind is not written")
        }
    }
}
