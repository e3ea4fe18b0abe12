package contactdetail

import app.call.model.Idle
import app.call.model.MediaPermissionState
import app.call.model.ParcelableValue
import app.call.model.ReadyToContinue

/**
 * Callback for ContactDetailFragment.
 * Handles the status-bar light toggle, a new media permission state value and the
 * media permission result.
 *
 * @param fragment The ContactDetailFragment instance that is updated
 * @param action Callback variant index; controls which handler branch executes (see `when` below)
 */
class ContactDetailCallback(val fragment: ContactDetailFragment, val action: Int) : Function1<Any?, Any?> {

    /**
     * Every branch returns Unit regardless of input.
     */
    override fun invoke(data: Any?): Any {
        when (action) {
            0 -> {

                fragment.setStatusBarLight(data as Boolean)
            }
            1 -> {

                // The incoming value replaces the whole state without any check.
                fragment.mediaPermissionStateValue = (data as ParcelableValue)
            }
            else -> {

                val grantResults = data as MediaPermissionState?
                fragment.mediaPermissionState = null
                // The permission session (the fragment's mediaPermissionState) and dialog are
                // cleared before the state value (mediaPermissionStateValue) is updated, so
                // updatePermissionState sees them as null.
                fragment.permissionDialog = null
                // Only FULL leads to ReadyToContinue. Null or any other result falls back to
                // Idle.instance. The !! cannot throw because the value was just matched against
                // FULL.
                fragment.mediaPermissionStateValue = if (grantResults === MediaPermissionState.FULL)
                    ReadyToContinue(grantResults!!) else Idle
                fragment.updatePermissionState()
            }
        }
        return Unit
    }
}
