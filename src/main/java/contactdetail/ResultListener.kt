/*
 * Receives activity and permission results and routes each one to the DelegatingHolder held by the
 * tracker, choosing the route by the kind fixed at construction. Most kinds forward an
 * ActivityResult with a fixed request code, and others pass a permission map with a fixed code.
 * One kind updates the media permission state on the holder's target fragment instead. Each kind
 * must be registered with a contract whose result type matches its branch.
 */
package contactdetail

import app.call.model.SettingsReturned
import app.call.model.WaitingForSettingsResult
import app.callhistory.DelegatingHolder
import core.PopupTracker

/**
 * The result is cast to the type its branch expects, so a mismatch throws ClassCastException.
 */
class ResultListener(val tracker: PopupTracker, val kind: Int) : androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(activityResult: Any?) {
        when (kind) {
            0 -> {
                // The cast also smart-casts activityResult, so the call below reads resultCode and
                // data without casting again.
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    0,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            1 -> {
                activityResult as Map<*, *>
                (tracker.holder as DelegatingHolder).onPermissionsResult(123, activityResult)
            }
            2 -> {
                activityResult as androidx.activity.result.ActivityResult
                // The holder's target must be a ContactDetailFragment, otherwise the cast throws.
                val fragment = (tracker.holder as DelegatingHolder).target as ContactDetailFragment
                val state = fragment.mediaPermissionState
                // Only WaitingForSettingsResult moves to SettingsReturned; every other state is
                // kept, and the result code and data are ignored.
                fragment.mediaPermissionState =
                    if (state == WaitingForSettingsResult)
                        SettingsReturned
                    else
                        state
                // The fragment refreshes its permission state even when the state did not change.
                fragment.updatePermissionState()
            }
            3 -> {
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    112,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            4 -> {
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    113,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            5 -> {
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    114,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            6 -> {
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    115,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            7 -> {
                activityResult as androidx.activity.result.ActivityResult
                (tracker.holder as DelegatingHolder).forwardActivityResult(
                    121,
                    (activityResult).resultCode,
                    activityResult.data
                )
            }
            8 -> {
                // Permission maps are forwarded as received, with code 116 here and 117 for kind
                // 9.
                activityResult as Map<*, *>
                (tracker.holder as DelegatingHolder).onPermissionsResult(116, activityResult)
            }
            9 -> {
                activityResult as Map<*, *>
                (tracker.holder as DelegatingHolder).onPermissionsResult(117, activityResult)
            }
            else -> {
                // Every unlisted kind, negatives included, is treated as a permission result with
                // code 122.
                activityResult as Map<*, *>
                (tracker.holder as DelegatingHolder).onPermissionsResult(122, activityResult)
            }
        }
    }
}
