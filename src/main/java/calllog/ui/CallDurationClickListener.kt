package calllog.ui

import android.view.View
import app.calllog.source.CallLogSource
import deferred.DeferredMapper as DeferredStream
import app.SaLogger
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import dialer.speeddial.DeferredAction

class CallDurationClickListener(
    val fragment: CallDurationFragment,
    val mode: Int) : View.OnClickListener
{

	override fun onClick(view: View)
	{
		when (mode)
		{
			// Mode 0 closes the screen. Any other mode resets the durations for the presenter's
			// SIM slot.
			0 ->
			{
				SaLogger.sendScreenLog("107", "1206")
				fragment.requireActivity().finish()
			}

			else ->
			{
				SaLogger.sendScreenLog("107", "1207")
				val durationFragment = fragment
				val presenter = durationFragment.mPresenter
				val value = (presenter.mModel.callLogSourceLazy as Lazy<*>).value as CallLogSource
				val simSlot = presenter.simSlot
				DeferredStream(2, DeferredAction(simSlot, value)).start()
				(presenter.mView as CallDurationFragment).updateCallDurations()
				val bottomButton = durationFragment.bottomButton
				// The state description announces the completed reset to accessibility services.
				bottomButton.setStateDescription(durationFragment.getString(R.string.data_reset_completed))
			}
		}
	}

}

/** The duration model keeps its call-log source lazy in slot b (CallDurationPresenter reads it there too). */
private val androidx.lifecycle.b1_2.callLogSourceLazy: Any?
    get() = b

/** Runs the reset at once on this thread, so the durations refreshed right after are the cleared ones. */
private fun io.reactivex.rxjava3.core.Completable.start() {
    subscribe()
}
