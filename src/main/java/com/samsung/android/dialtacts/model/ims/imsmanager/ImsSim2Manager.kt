/*
 * Watches IMS and telephony state for one SIM and tells an ImsSim2ManagerListener when its network
 * value should be refreshed. execute() first subscribes the event streams and then creates and
 * connects a SemImsManager; once the service connects, the IMS listeners and the telephony tracker
 * are registered and a first value is pushed without a UI update. Service state and data
 * connection changes are compared with the previous values, debounced for DELAY ms and fed into
 * the network stream. IMS registration changes, selected DM config changes and Wi-Fi changes
 * outside calls feed that stream too. The network stream is debounced for THROTTLE_DELAY ms before
 * the listener is called, so a burst of events collapses into one update.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.ServiceState
import androidx.annotation.VisibleForTesting
import com.samsung.android.ims.SemImsManager
import com.samsung.android.ims.SemImsRegistration
import com.samsung.android.ims.SemImsRegistrationError
import com.samsung.android.ims.SemImsRegistrationListener
import com.samsung.android.ims.SemSimMobilityStatusListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.dispatch.Schedulers as SchedulerProvider
import app.telephony.TelephonyModel
import app.Logger2
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.BackpressureStrategy
import java.util.concurrent.TimeUnit

class ImsSim2Manager(
    val imsSim2ManagerListener: ImsSim2ManagerListener,
    val telephonyModel: TelephonyModel
) {
    /**
     * Null until setUpImsSim2Manager succeeds; every use goes through a null-safe call, so
     * callbacks do nothing while it is null.
     */
    @VisibleForTesting
    var semImsSim2Manager: SemImsManager? = null

    // Created on first use so that the listener below is already initialized
    private var imsTelephonyStateTracker: ImsTelephonyStateTracker? = null
        get() {
            if (field == null) {
                field = ImsTelephonyStateTracker(telephonyModel, imsTelephonyStateListener)
            }
            return field
        }
    /**
     * Last values seen, compared with new reports so only real changes emit; each starts at 0.
     */
    private var prevNetworkType = 0
    private var prevVoiceNetworkType = 0
    /**
     * Holds ServiceState.getState(); because it starts at 0 (STATE_IN_SERVICE), a first in-service
     * report emits only if the voice network type changed.
     */
    private var prevServiceState = 0
    /**
     * Makes registerSim2NetworkListener register once; it is set before the calls, so a failure
     * part way through leaves it set and later connects do not retry.
     */
    private var isNetworkListenerRegistered = false
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; launches run on the IO
     * dispatcher, so state handlers can run at the same time.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + ioDispatcher)
    /**
     * PublishSubjects drop items sent while nothing is subscribed, which is why execute subscribes
     * before connecting.
     */
    private val serviceStateEventSubject = PublishSubject.create<Boolean>()
    private val dataConnectionStateEventSubject = PublishSubject.create<Boolean>()
    private val networkEventSubject = PublishSubject.create<Boolean>()
    private val compositeDisposable = CompositeDisposable()

    @VisibleForTesting
    val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.info(TAG, "networkChangeReceiver onReceive() : " + intent.action)
            // Wi-Fi changes are dropped while either isCalling2(0) or isCalling2(1) reports a
            // call.
            if (!telephonyModel.isCalling2(0) && !telephonyModel.isCalling2(1)) {
                setNetworkValue(true)
            } else {
                Logger2.info(TAG, "Do not update network change during call")
            }
        }
    }

    @VisibleForTesting
    val sim2ConnectionListener: SemImsManager.ImsServiceConnectionListener =
        object : SemImsManager.ImsServiceConnectionListener {
            override fun onConnected() {
                Logger2.info(TAG, "sim2ConnectionListener onConnected")
                registerSim2NetworkListener()
                // Sends a first value straight to the listener, skipping the debounced stream,
                // with needToUiUpdate false.
                semImsSim2Manager?.let { imsSim2ManagerListener.setNetworkValue(it, false) }
            }

            override fun onDisconnected() {
                Logger2.info(TAG, "sim2ConnectionListener onDisconnected")
            }
        }

    @VisibleForTesting
    val mSim2ImsDmValueListener: SemImsManager.DmConfigEventRelay = SemImsManager.DmConfigEventRelay { name, enable ->
        Logger2.info(TAG, "DmConfigEventRelay value :  $name, : enable : $enable")
        // Only these four DM items trigger a refresh; any other name is logged and ignored.
        if ("EAB_SETTING" == name
            || "LVC_ENABLED" == name
            || "VOLTE_ENABLED" == name
            || "IM_ENABLED" == name
        ) {
            setNetworkValue(true)
        }
    }

    @VisibleForTesting
    val sim2ImsRegistrationListener: SemImsRegistrationListener = object : SemImsRegistrationListener {
        override fun onRegistered(reg: SemImsRegistration) {
            Logger2.info(TAG, "ImsRegistrationListener onRegistered")
            setNetworkValue(true)
        }

        // Deregistration is handled like registration: both request a UI update.
        override fun onDeregistered(imsRegistration: SemImsRegistration, error: SemImsRegistrationError) {
            Logger2.info(TAG, "ImsRegistrationListener onDeRegistered, errorCode : " + error.sipErrorCode)
            setNetworkValue(true)
        }
    }

    @VisibleForTesting
    val sim2ImsSimMobilityStatusListener: SemSimMobilityStatusListener = SemSimMobilityStatusListener { simMobility ->
        imsSim2ManagerListener.onSimMobilityStateChanged(simMobility)
    }

    @VisibleForTesting
    val imsTelephonyStateListener: ImsTelephonyStateTracker.ImsTelephonyStateListener =
        object : ImsTelephonyStateTracker.ImsTelephonyStateListener {
            // Work moves to the IO scope so tracker callbacks return at once; the handlers are
            // synchronized because these launches can overlap.
            override fun onServiceStateChanged(state: ServiceState) {
                coroutineScope.launch { serviceStateChanged(state) }
            }

            override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
                // Only the network type is passed on; the state argument is not used.
                coroutineScope.launch { dataConnectionStateChanged(networkType) }
            }
        }

    private fun isUpdateVoiceNetwork(): Boolean {
        val voiceNetworkType = telephonyModel.getVoiceNetworkType2()
        Logger2.info(TAG, "checkVoiceNetwork voice network : $voiceNetworkType")
        // Example: with 13 stored, a report of 13 returns false; a report of 20 stores 20 and
        // returns true.
        if (voiceNetworkType == prevVoiceNetworkType) {
            return false
        }
        prevVoiceNetworkType = voiceNetworkType
        return true
    }

    private fun registerSim2NetworkListener() {
        if (!isNetworkListenerRegistered) {
            isNetworkListenerRegistered = true
            try {
                semImsSim2Manager?.let {
                    it.registerDmValueListener(mSim2ImsDmValueListener)
                    it.registerImsRegistrationListener(sim2ImsRegistrationListener)
                    it.registerSimMobilityStatusListener(sim2ImsSimMobilityStatusListener)
                }
                // Runs after the IMS listeners inside the same try, so an exception from those
                // calls skips it.
                setTelephonyCallBack()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setNetworkValue(needToUiUpdate: Boolean) {
        // Every refresh source reaches the listener through here, after the THROTTLE_DELAY
        // debounce set up in setNetworkEventListener.
        networkEventSubject.onNext(needToUiUpdate)
    }

    private fun setTelephonyCallBack() {
        // The getter builds the tracker on first access here.
        imsTelephonyStateTracker?.registerCallBack()
    }

    @Synchronized
    fun dataConnectionStateChanged(newNetworkType: Int) {
        val networkType = telephonyModel.getNetworkTypeName(newNetworkType)
        Logger2.info(
            "ImsSim2Manager",
            "onDataConnectionStateChanged networkType : $networkType, old : ${telephonyModel.getNetworkTypeName(prevNetworkType)}"
        )
        // Example: with 0 stored, type 13 stores 13 and emits; a second 13 is logged and dropped.
        if (prevNetworkType != newNetworkType) {
            prevNetworkType = newNetworkType
            dataConnectionStateEventSubject.onNext(true)
        }
    }

    fun execute() {
        coroutineScope.launch {
            // Streams are subscribed before the service is set up, so events caused by the
            // connection are not lost.
            setNetworkEventListener()
            setUpImsSim2Manager()
        }
    }

    // Registers the Wi-Fi state receiver while subscribed and unregisters it on dispose
    fun registerNetworkReceiver(): Flowable<Boolean> {
        Logger2.info(TAG, "registerNetworkReceiver")
        // Subscribing registers networkChangeReceiver and disposing unregisters it; the receiver's
        // events reach the manager through setNetworkValue, not through this Flowable.
        val subject = PublishSubject.create<Boolean>()
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.STATE_CHANGE")
        val subscribed = subject.doOnSubscribe { _: Disposable ->
            Logger2.getContext().registerReceiver(networkChangeReceiver, filter, 2)
        }
        val disposed = subscribed.doOnDispose {
            Logger2.getContext().unregisterReceiver(networkChangeReceiver)
        }
        return disposed.doOnError { throwable: Throwable ->
            Logger2.error(TAG, "failed NETWORK_STATE_CHANGED_ACTION")
            subject.onError(throwable)
        }.toFlowable(BackpressureStrategy.LATEST)
    }

    @Synchronized
    fun serviceStateChanged(serviceState: ServiceState?) {
        serviceState?.let {
            val state = it.state
            Logger2.info(TAG, "onServiceStateChanged state : $state, old : $prevServiceState")
            // The || short-circuits: the voice network type is read and stored only when the
            // service state is unchanged, so a voice change that arrives with a state change is
            // compared against the older stored value next time.
            if (state != prevServiceState || isUpdateVoiceNetwork()) {
                prevServiceState = state
                serviceStateEventSubject.onNext(true)
            }
        }
    }

    // Service state and data connection changes are forwarded to the network event stream,
    // which in turn updates the listener
    fun setNetworkEventListener() {
        // Clearing disposes earlier observers, so calling this again replaces the subscriptions
        // instead of doubling them.
        compositeDisposable.clear()

        // Errors are not handled here; ON_ERROR_MISSING sends them to RxJava's global error
        // handler.
        val serviceStateObserver = LambdaObserver<Boolean>(
            { needToUiUpdate: Boolean -> setNetworkValue(needToUiUpdate) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // Example: service-state items at 0, 400 and 900 ms let one item through at 1900 ms; after
        // the 500 ms network debounce it reaches the listener at about 2400 ms.
        serviceStateEventSubject.debounce(DELAY, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.io()).subscribe(serviceStateObserver)
        compositeDisposable.add(serviceStateObserver)

        val dataConnectionObserver = LambdaObserver<Boolean>(
            { needToUiUpdate: Boolean -> setNetworkValue(needToUiUpdate) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        dataConnectionStateEventSubject.debounce(DELAY, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.io()).subscribe(dataConnectionObserver)
        compositeDisposable.add(dataConnectionObserver)

        val networkObserver = LambdaObserver<Boolean>(
            { needToUiUpdate: Boolean ->
                semImsSim2Manager?.let { imsSim2ManagerListener.setNetworkValue(it, needToUiUpdate) }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // debounce with a time unit runs on RxJava's computation scheduler by default; observeOn
        // moves the listener call to SchedulerProvider.io().
        networkEventSubject.debounce(THROTTLE_DELAY, TimeUnit.MILLISECONDS).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io()).subscribe(networkObserver)
        compositeDisposable.add(networkObserver)
    }

    fun setUpImsSim2Manager() {
        try {
            val application = Logger2.getContext()
            // Listeners are attached later, in sim2ConnectionListener.onConnected, not here.
            semImsSim2Manager = SemImsManager(application, sim2ConnectionListener, 1)
            semImsSim2Manager?.connectService()
        } catch (e: NoClassDefFoundError) {
            Logger2.error(TAG, "NoClassDefFoundError : ImsManager")
        }
    }

    companion object {
        const val TAG = "ImsSim2Manager"
        /**
         * Milliseconds for the network stream debounce.
         */
        const val THROTTLE_DELAY = 500L
        /**
         * Milliseconds for the service-state and data-connection debounces; those sources wait for
         * both delays in turn.
         */
        const val DELAY = 1000L

        // ImsSim2BooleanFunction's three handlers, as ImsSim1Manager's: the refresh events go into the
        // throttled network stream; the SIM's network value goes to the listener with this SIM's IMS manager.
        @JvmStatic
        fun applyNetworkValue(manager: ImsSim2Manager, needToUiUpdate: Boolean): Any {
            manager.setNetworkValue(needToUiUpdate)
            // Returns Unit typed as Any for callers that expect a value.
            return Unit
        }

        @JvmStatic
        fun applyNetworkValueOnSubscribe(manager: ImsSim2Manager, needToUiUpdate: Boolean): Any {
            manager.setNetworkValue(needToUiUpdate)
            return Unit
        }

        @JvmStatic
        fun applySimNetworkValue(manager: ImsSim2Manager, needToUiUpdate: Boolean): Any {
            manager.semImsSim2Manager?.let { manager.imsSim2ManagerListener.setNetworkValue(it, needToUiUpdate) }
            return Unit
        }

        // Undoes the registration made when the network stream was subscribed.
        @JvmStatic
        fun unregisterNetworkReceiver(manager: ImsSim2Manager) {
            Logger2.appContext().unregisterReceiver(manager.networkChangeReceiver)
        }

        @JvmStatic
        fun onNetworkReceiverError(emitter: channels.BufferChannel, e: Throwable) {
            // Logs, then passes the failure to the emitter so the subscriber receives it.
            Logger2.error(TAG, "failed NETWORK_STATE_CHANGED_ACTION")
            emitter.onError(e)
        }

        // The event consumers of ImsActionConsumer hand each event on to the callback they wrap.
        @JvmStatic
        fun invokeSetNetworkEventListener(callback: ImsSim2BooleanFunction, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun invokeRegisterNetworkReceiver(callback: app.calllog.SwitchingCallback, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun invokeNetworkReceiverEvent(callback: app.dialer.dispatch.ErrorHandler, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun invokeSetNetworkEventDispatch(callback: ImsSim2BooleanFunction, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun invokeSetNetworkEventSim(callback: ImsSim2BooleanFunction, event: Any) {
            callback.invoke(event)
        }
    }

    /**
     * Receives the SemImsManager with each network update and the SIM mobility status reported by
     * the IMS service.
     */
    interface ImsSim2ManagerListener {
        fun setNetworkValue(imsSim2Manager: SemImsManager, needToUiUpdate: Boolean)
        fun onSimMobilityStateChanged(simMobility: Boolean)
    }
}
