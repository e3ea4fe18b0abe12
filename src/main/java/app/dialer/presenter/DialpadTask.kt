package app.dialer.presenter

import app.Logger2
import decorator.Decorator
import app.dialpad3.DialpadToneModel
import app.tone.ToneModelFactory
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.functions.Action

// Deferred dialpad setup work; [step] selects which piece runs.
class DialpadTask(private val presenter: DialpadPresenter, private val step: Int) : Action {

    override fun run() {
        // Steps 0 and 1 are fixed; every other step value falls through to the focus branch.
        when (step) {
            0 -> {
                // The cast throws ClassCastException unless the decorated object is a
                // DialpadToneModel.
                val toneModel = Decorator.decorate(ToneModelFactory(27)) as DialpadToneModel
                presenter.modelSet.subscriptionModel = toneModel
                Logger2.info("DialpadPresenter", "DialpadToneModel is created")
            }
            1 -> {
                presenter.modelSet.preCreateModels()
                Logger2.info("DialpadPresenter", "preCreate DialpadModelSet is created")
            }
            else -> {
                (presenter.dialpadView as DialpadFragment).requestDialStringFocus()
                if (presenter.isVoiceAssistantActive()) {
                    val searchListViewManager = (presenter.dialpadView as DialpadFragment).searchListViewManager
                    searchListViewManager?.updateLayoutState()
                }
                // Set last, so a failed cast above leaves resumed unset.
                presenter.resumed = true
            }
        }
    }
}
