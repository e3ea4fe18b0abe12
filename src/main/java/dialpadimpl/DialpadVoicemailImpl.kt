package dialpadimpl

import app.Logger2
import app.dialpad5.DialpadFragment
import dialpad3.DialpadImplCommon
import dialpad3.DialpadPresenterInjectData
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch.Schedulers

/**
 * The voicemail part of the dialpad presenter: calls voicemail from the "1" key and shows the
 * visual voicemail badge count on the dialpad's voicemail button.
 */
class DialpadVoicemailImpl(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {

    /** The badge subscription; the fragment disposes it when the dialpad ends. */
    val disposables = CompositeDisposable()

    val host: DialpadPresenterInjectData
        get() = injectData

    /**
     * Calls voicemail on the SIM slot; -1 leaves the slot to the default voice account.
     */
    fun callVoicemail(slot: Int) {
        Logger2.debug("DialpadVoicemailImpl", "callVoicemail slot : $slot")
        injectData.modelSet.getCallModel().placeVvmCall(slot)
    }

    fun onBadgeCountChanged(count: Any?) {
        Logger2.debug("DialpadVoicemailImpl", "onBadgeCountChanged : $count")
        injectData.view.setVvmBadgeCount(count as Int)
    }

    /**
     * Reads the unread visual voicemail count again (off the main thread) and shows it on the
     * voicemail button, for the carriers whose badge is tracked. The keypad calls this on resume.
     */
    fun updateVoicemailState() {
        val presenter = injectData.searchListener
        if (!presenter.isVvmSupported) {
            return
        }
        val vvmSource = injectData.modelSet.getVibrationController()!!.voicemailSettings
        val disposable = Single.fromCallable { vvmSource.getUnreadVvmCount() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ count: Int -> onBadgeCountChanged(count) }, { error: Throwable -> onBadgeCountError(error) })
        disposables.add(disposable)
    }

    fun onBadgeCountError(error: Throwable) {
        Logger2.error("DialpadVoicemailImpl", "onBadgeCountError : " + error.message)
    }
}
