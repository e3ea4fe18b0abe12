/*
 * Runs the dialpad's resume work once the first frame is committed. Mode 0 only posts a mode-1
 * copy of itself to the fragment's root view, and any other mode does the work. That work reruns
 * the current dial search, builds the buttons if started is false, resets started, and sets up
 * IMS, add-call, prefix, toggle and voicemail state. It then rebuilds three subscriptions in
 * order: the carrier matching setting, a 200 ms delayed IMS task and the call state stream. It
 * ends by broadcasting the resume state.
 */
package dialpad4

import app.dialpad5.DialpadFragment

import app.Logger2
import app.calllog.DispatchTask
import app.calllog.SwitchingCallback
import app.callhistory.util.ConsumerAdapter
import app.dialer.dispatch.ErrorHandler
import app.dialer.presenter.DialpadTask
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.history.ActionWrapper
import app.settings.SettingModel
import app.telephony.CallStateListener
import app.telephony.TelephonyModel
import dialpad3.CarrierMatchHandler
import dialpad3.CarrierMatchState
import dialpad3.DialpadConsumerAdapter
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import rxoperators.HandlerSource
import rxoperators.WrappedSource
import channels.BufferChannel
import rxtiming.DelayFactory

class DialpadFrameCommitTask(private val fragment: DialpadFragment, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            // Mode 0 is only the scheduling step. rootView is nullable, so when there is no view
            // nothing is posted and the resume work never runs.
            0 -> {
                // Defers the frame commit work until the fragment's view has been laid out.
                fragment.rootView?.post(DialpadFrameCommitTask(fragment, 1))
            }
            else -> {
                Logger2.info("DialpadFragment", "registerFrameCommitCallback")
                val presenter = fragment.dialpadPresenter
                val query = presenter.searchModel.currentQuery
                presenter.requestDialSearch(query, true)
                // started is cleared just below, so any later run takes this branch unless started
                // has been set again in between.
                if (!presenter.started) {
                    presenter.initButtons(false)
                    presenter.changeDialpadVisibility(false)
                }
                presenter.started = false
                presenter.initImsUi()
                (presenter.dialpadView as DialpadFragment).setAddCallMode()
                presenter.checkInternationalCallPrefix()
                presenter.bottomToggleHelper.registerListeners()
                presenter.voiceMailPresenter.refreshSearchVisibility()
                // Support is checked on the presenter's model set and again on injectData's model
                // set. The view is set up only when both checks pass, but the listener is added
                // whenever the first one passes.
                if (presenter.modelSet.getCarrierMatchModel().isSupported()) {
                    val carrierMatch = presenter.dialpadPresenterLazy.value as CarrierMatchState
                    Logger2.info("DialpadCarrierMatchImpl", "initCarrierMatchView")
                    val injectData = carrierMatch.injectData
                    if (injectData.modelSet.getCarrierMatchModel().isSupported()) {
                        (injectData.view as DialpadFragment).initCarrierMatchingView()
                    }

                    Logger2.info("DialpadCarrierMatchImpl", "addCarrierMatchingStateChangeListener")
                    val subscriptions = carrierMatch.simStateRelay
                    // Clearing first drops whatever an earlier run added here before the new
                    // setting listener is added.
                    subscriptions.clear()
                    val setting = (injectData.modelSet.getSettingModel() as SettingModel).loadByName("CARRIER_MATCHING_ENABLE")
                    // CARRIER_MATCHING_ENABLE is loaded on the io scheduler. Its values go to
                    // CarrierMatchHandler kind 2, and errors go to the default error consumer.
                    val settingOnIo = setting.runOn(Schedulers.io())
                    val handler = CarrierMatchHandler(carrierMatch, 2)
                    val consumer = DialpadConsumerAdapter(8, handler)
                    val errorHandler = Functions.ERROR_CONSUMER
                    subscriptions.add(settingOnIo.listen(consumer, errorHandler, Functions.EMPTY_ACTION))
                }
                val imsSubs = presenter.imsSubs
                // imsSubs is cleared first. Then a 200 ms timer on the io scheduler is delivered
                // on the main thread and completes into DialpadTask kind 2, so the task runs about
                // 200 ms after this frame commit. The observer is kept in imsSubs, so a later
                // clear reaches it.
                imsSubs.clear()
                val unit = TimeUnit.MILLISECONDS
                val ioScheduler = Schedulers.io()
                val delay = DelayFactory.DEFAULT.delay(200L, unit, ioScheduler)
                val delayOnMain = delay.deliverOn(Schedulers.mainThread())
                val task = DialpadTask(presenter, 2)
                val observer = CallbackCompletableObserver(task)
                delayOnMain.listen(observer)
                imsSubs.add(observer)

                val statePresenter = fragment.dialpadPresenter

                val telephonyModel = statePresenter.modelSet.getTelephonyModel() as TelephonyModel

                // The listener feeds the buffer channel. The chain wraps the channel with
                // SwitchingCallback 21, then with an error handler on the channel, and last with
                // DispatchTask 22 for the same model and listener, then applies withLimit(5).
                val channel = BufferChannel()
                val listener = CallStateListener(channel)
                Logger2.info("TelephonyModel", "listenerCallStateChanged listening")
                val registerCallback = SwitchingCallback(21, telephonyModel, listener)
                val registerAction = ActionWrapper(16, registerCallback)
                val registeredSource = WrappedSource(channel, registerAction, 1)
                val channelErrorHandler = ErrorHandler(channel, 9)
                val errorAction = ActionWrapper(17, channelErrorHandler)
                val guardedSource = WrappedSource(registeredSource, errorAction, 0)
                val unregisterTask = DispatchTask(22, telephonyModel, listener)
                val callStates = HandlerSource(guardedSource, unregisterTask, 0).withLimit(5)

                val buttonHelper = statePresenter.dialpadButtonHelper
                // States are observed on the button helper's scheduler, then delivered on the main
                // thread to onCallStateChanged, and errors go to onLoadError. Unlike the two
                // groups above, keypadSubs is not cleared in this method before the add.
                val observedStates = CommonUtils.observeOnScheduler(buttonHelper.schedulerProvider, callStates)
                val mainStates = observedStates.deliverOn(Schedulers.mainThread())
                val callStateConsumer = ConsumerAdapter(14, statePresenter::onCallStateChanged)
                val subscription = mainStates.listen(callStateConsumer, ConsumerAdapter(15, statePresenter::onLoadError), Functions.EMPTY_ACTION)
                statePresenter.keypadSubs.add(subscription)

                val resumedPresenter = fragment.dialpadPresenter
                // Sent last, after every subscription above has been set up.
                resumedPresenter.sendDialpadStateBroadcast("DIALPAD_STATE_RESUME")
            }
        }
    }
}
