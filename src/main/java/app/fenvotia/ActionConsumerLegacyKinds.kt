package app.fenvotia

import android.animation.ValueAnimator
import android.util.Log
import app.Logger2
import app.mapping.MappingPolicy
import app.contact.data.PhoneDataItem
import app.ui.animation2.AnimationHolder

// Types 1 (set a phone number primary), 7 (the sync policy log) and 8 (the collapse animation) of ActionConsumer are
// constructed by nothing that runs here (7 only by MultiTaskRunnableUnpostedKinds, 8 only by MultiModeHolder's
// notifyAllViews, which nothing calls); their branches stand here, out of the build.
internal class ActionConsumerLegacyKinds(private val type: Int) {
    fun accept(response: Any) {
        when (type) {
            1 -> expand2(response as PhoneDataItem?)
            7 -> expand8(response as MappingPolicy?)
            8 -> expand9(response as AnimationHolder)
        }
    }

    private fun expand2(response: PhoneDataItem?) {
        Logger2.info("ContactDetailModel", "setAsPrimaryForMobilePhoneType")
        // Both flags are set on the same item, and a null item throws.
        response!!.setPrimary()
        response.setSuperPrimary()
    }

    private fun expand8(mappingPolicy: MappingPolicy?) {
        Log.i("LibSyncScheduleManager", "handlePendingRequest: failed - policy was reloaded after sync request failure, $mappingPolicy")
    }

    private fun expand9(it: AnimationHolder) {
        // Runs only while expanded. A running animation is cancelled, then the new one goes from
        // the current value to 1.0 over 350 ms, so there is no jump.
        if (it.canAnimate() && it.mExpanded) {
            it.mExpanded = false
            val valueAnimator: ValueAnimator = it.mAnimator
            if (valueAnimator.isRunning) {
                valueAnimator.cancel()
            }
            valueAnimator.setFloatValues(valueAnimator.animatedValue as Float, 1.0f)
            valueAnimator.duration = 350
            valueAnimator.interpolator = AnimationHolder.INTERPOLATOR
            valueAnimator.start()
        }
    }
}
