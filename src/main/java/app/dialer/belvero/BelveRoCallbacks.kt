/*
 * Receives results for the fragment. As a ResultListener it saves an added tag as a number label.
 * As an ActivityResultCallback it reads the result as an ActivityResult when callbackType is 0 and
 * as a permission map otherwise. Both result paths loop over the fragment's call log partitions
 * and act on each one's expanded row through the DialerListPresenter.
 */
package app.dialer.belvero

import android.content.Intent
import app.Logger2
import app.addtocontacts.dialog.ResultListener
import app.common.util.AppUtils
import app.dialer.ui3.DialerListPresenter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class BelveRoCallbacks(
    @JvmField val fragment: BelveRoFragment,
    @JvmField val callbackType: Int  // 0 for activity result, otherwise permission result
) : ActivityResultCallback<Any>, ResultListener {

    /**
     * Returns early when the bundle extra is missing. The tag must be present, since !! throws
     * otherwise, while a missing number becomes an empty string.
     */
    override fun deliverResult(intent: Intent) {
        Logger2.log("BelveRoFragment", "handleAddTagResult : $intent")
        val extra = intent.getBundleExtra("BUNDLE_EXTRA") ?: return
        val phoneNumber = extra.getString("KEY_PHONE_NUMBER")
        val tag = extra.getString("KEY_TAG")!!
        // The list presenter saves the tag as the number's label (sec_memo).
        (fragment.presenter as DialerListPresenter).updateNumberLabel(phoneNumber ?: "", tag)
    }

    override fun onActivityResult(result: Any) {
        when (callbackType) {
            0 -> {
                // Handle activity result
                val activityResult = result as ActivityResult
                // Result code 0 is Activity.RESULT_CANCELED, and the expanded rows' actions are
                // refreshed only for that code.
                if (activityResult.resultCode == 0) {
                    for (position in fragment.getCallLogPartitions()) {
                        // Each partition runs in its own try, so one failure does not stop the
                        // rest.
                        try {
                            val partition = fragment.getPartitionInfo(position)
                            val element = fragment.getActionData(position, partition.expandedPosition)!!
                            (fragment.presenter as DialerListPresenter).updateItemAction(partition.expandedPosition, element)
                        } catch (e: Throwable) {
                            AppUtils.wrapAsFailure(e)
                        }
                    }
                }
            }
            else -> {
                // Handle permission result
                val permissions = result as Map<String, Boolean>
                // The key's presence marks the request as made even when it was denied. The rerun
                // below happens only on an actual grant.
                if (permissions.containsKey("android.permission.READ_MEDIA_AUDIO")) {
                    fragment.isAudioPermissionRequested = true
                }
                if (permissions["android.permission.READ_MEDIA_AUDIO"] == true) {
                    Logger2.log("BelveRoFragment", "permission granted android.permission.READ_MEDIA_AUDIO")
                    for (position in fragment.getCallLogPartitions()) {
                        try {
                            val partition = fragment.getPartitionInfo(position)
                            val callData = fragment.getActionData(position, partition.expandedPosition)!!
                            // Action 76 (the row's recordings) runs again now that audio can be read.
                            (fragment.presenter as DialerListPresenter).onActionButtonClicked(76, callData, fragment.requireView())
                        } catch (e: Throwable) {
                            AppUtils.wrapAsFailure(e)
                        }
                    }
                }
            }
        }
    }
}
