package app.dialer.presenter

import app.Logger2
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.functions.Action

// Deferred dialpad setup work; [step] selects which piece runs.
class DialpadTask(private val presenter: DialpadPresenter, private val step: Int) : Action {

    override fun run() {
        // Steps 0 and 1 are fixed; every other step value falls through to the focus branch.
        when (step) {
            // Step 0 (built by nothing here; its tone factory exists nowhere) stands in DialpadTaskLegacyKinds.kt.
            1 -> {
                presenter.modelSet.preCreateModels()
                Logger2.info("DialpadPresenter", "preCreate DialpadModelSet is created")
            }
            else -> {
                presenter.dialpadView.requestDialStringFocus()
                if (presenter.isVoiceAssistantActive()) {
                    val searchListViewManager = presenter.dialpadView.searchListViewManager
                    searchListViewManager?.updateLayoutState()
                }
                // Set last, so a failed cast above leaves resumed unset.
                presenter.resumed = true
            }
        }
    }
}

/**
 * Step 2 puts the focus on the dial string: the dialpad's number field takes the focus with its cursor shown, as the
 * input field manager's focusInput does when the dialer has loaded. (The name is read as that step.)
 */
private fun DialpadFragment.requestDialStringFocus() {
    inputFieldViewManager?.focusInput()
}

/** The search list's range update under the name step 2 calls it (the same body as updateAdapterState). */
private fun app.dialpad5.DialpadSearchListViewManager.updateLayoutState() = updateAdapterState()

/** The presenter's resumed state (getIsResumed / setIsResumed); the companion's `resumed` is the IMS dialog flag. */
private var DialpadPresenter.resumed: Boolean
    get() = getIsResumed()
    set(value) = setIsResumed(value)
