/*
 * Connects a list fragment to its host activity as soon as the fragment manager attaches it. Kind
 * 0 serves the call log picker and other kinds serve the blocked-calls screen. Both branches take
 * the same steps: match the fragment by tag and type, record it on the activity unless one is
 * already recorded, log which case occurred, then give the recorded fragment a new
 * CallLogPresenter built from the activity's schedulers, disposables and interaction. Fragments
 * with any other tag or type are ignored, so the listener can see every attach.
 */
package app.calllog.picker

import app.jallera.JalleRaFragment
import app.bootstrap.ListType
import app.factory3.CallLogController as CallLogPresenter
import app.calls.FragmentHostActivity
import app.variation.CarrierIds
import app.dispatch.SchedulerSetup
import app.Logger2
import calllog4.CallLogGroup
import calllog4.SimSlot
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment

/**
 * kind 0 requires host to be a CallLogPickerActivity. Any other kind casts host to
 * JalleRaActivity, and a mismatch throws ClassCastException.
 */
class FragmentAttachListener(val host: FragmentHostActivity, val kind: Int) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        when (kind) {
            0 -> {
                val activity = host as CallLogPickerActivity
                // Only the holder is taken here; its value is read only when a matching fragment
                // attaches.
                val interactionHolder = activity.interactionLazy
                if ("CALL_LOG_PICKER" == fragment.tag && fragment is CallLogPickerFragment) {
                    // The first matching fragment wins. A later one is only logged, and the
                    // presenter below is still rebuilt for the stored fragment, not for the newly
                    // attached one.
                    if (activity.pickerFragment == null) {
                        activity.pickerFragment = fragment
                        Logger2.log("CallLogPickerActivity", "fragment (attached) : " + activity.pickerFragment)
                    } else {
                        Logger2.log("CallLogPickerActivity", "fragment (attached not null) : " + activity.pickerFragment)
                    }
                    // Non-null here, since the branch above either found a stored fragment or
                    // stored this one.
                    val pickerFragment = activity.pickerFragment!!
                    // The picker fragment's action bar callback is cleared on every matching
                    // attach.
                    pickerFragment.callLogActionBarCallback = null
                    pickerFragment.presenter = CallLogPresenter(
                            pickerFragment, SimSlot.ALL, CallLogGroup.ALL,
                            SchedulerSetup.schedulers, activity, CarrierIds.getRegionCarrierId(),
                            activity.disposables.value, interactionHolder.value,
                            ListType.OTHER
                    )
                    pickerFragment.interaction = interactionHolder.value
                }
            }
            else -> {
                val blockedActivity = host as JalleRaActivity
                val interactionHolder1 = blockedActivity.interactionLazy
                if ("BLOCKED_CALL_LOG" == fragment.tag && fragment is JalleRaFragment) {
                    if (blockedActivity.pickerFragment == null) {
                        blockedActivity.pickerFragment = fragment
                        Logger2.log("JalleRaActivity", "fragment (attached) : " + blockedActivity.pickerFragment)
                    } else {
                        Logger2.log("JalleRaActivity", "fragment (attached not null) : " + blockedActivity.pickerFragment)
                    }
                    val blockedFragment = blockedActivity.pickerFragment!!
                    // The fragment's block reason value takes the place that the picker branch
                    // fills with CallLogGroup.ALL.
                    val blockReason = blockedFragment.blockReason.value
                    blockedFragment.presenter = CallLogPresenter(
                            blockedFragment, SimSlot.ALL, blockReason,
                            SchedulerSetup.schedulers, blockedActivity, CarrierIds.getRegionCarrierId(),
                            blockedActivity.disposables.value, interactionHolder1.value,
                            ListType.OTHER
                    )
                    blockedFragment.interaction = interactionHolder1.value
                }
            }
        }
    }


}

/*
 * Kind 1 reads the blocked-calls activity and fragment under the picker's names (one thing, two
 * names): its pane callback lazy (a JalleRaPaneCallback, a DialerView), its fragment, and the
 * fragment's block-reason lazy.
 */
@Suppress("UNCHECKED_CAST")
private val JalleRaActivity.interactionLazy: Lazy<app.dialer.data.DialerView>
    get() = paneCallbackLazy as Lazy<app.dialer.data.DialerView>
/**
 * Writes go straight to the activity's fragment field, so the null check above reads the same slot
 * it fills.
 */
private var JalleRaActivity.pickerFragment: JalleRaFragment?
    get() = fragment
    set(value) { fragment = value }
private val JalleRaFragment.blockReason get() = blockReasonLazy
