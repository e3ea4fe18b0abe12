package app.dialer.presenter

import app.Logger2
import decorator.Decorator
import app.dialpad3.DialpadToneModel
import app.tone.ToneModelFactory

// DialpadTask step 0: nothing here builds DialpadTask(presenter, 0), and the tone factory it decorates exists nowhere
// (AppServices.createToneModel builds the DialpadToneModel); moved unchanged, out of the build.
internal class DialpadTaskLegacyKinds(private val presenter: DialpadPresenter, private val step: Int) {
    fun run() {
        when (step) {
            0 -> {
                // The cast throws ClassCastException unless the decorated object is a
                // DialpadToneModel.
                val toneModel = Decorator.decorate(ToneModelFactory(27)) as DialpadToneModel
                presenter.modelSet.subscriptionModel = toneModel
                Logger2.info("DialpadPresenter", "DialpadToneModel is created")
            }
        }
    }
}
