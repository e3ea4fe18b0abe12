/*
 * Tracks IMS and network state for SIM slot 0 and reports it to an ImsSim1ManagerListener as
 * debounced network-value updates. execute() first subscribes three PublishSubject pipelines, then
 * creates and connects a SemImsManager; once it connects, DM config, registration and SIM-mobility
 * listeners and a telephony state tracker are registered. Service-state and data-connection
 * changes are compared against the prev* fields, debounced for DELAY and then fed into
 * networkEventSubject. DM config, registration and Wi-Fi broadcast events feed that subject
 * directly, and it is debounced for THROTTLE_DELAY before reaching the listener. SIM mobility
 * changes skip the streams and go straight to the listener.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import com.samsung.android.ims.SemImsManager
import com.samsung.android.ims.SemImsRegistration
import com.samsung.android.ims.SemImsRegistrationError
import com.samsung.android.ims.SemImsRegistrationListener
import com.samsung.android.ims.SemSimMobilityStatusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.dispatch.Schedulers as SchedulerProvider
import app.telephony.TelephonyListener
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

class ImsSim1Manager(private val imsSim1ManagerListener: ImsSim1ManagerListener, val telephonyModel: TelephonyListener) {
    /**
     * Set before any registration is attempted, so a repeated onConnected never registers the same
     * listeners twice.
     */
    private var isNetworkListenerRegistered = false
    var semImsSim1Manager: SemImsManager? = null
    private var imsTelephonyStateTracker: ImsTelephonyStateTracker? = null
    /**
     * Both this subject and the next emit only true, and only when a tracked value actually
     * changed; each is debounced by DELAY before being forwarded into networkEventSubject.
     */
    private val serviceStateEventSubject = PublishSubject.create<Boolean>()
    private val dataConnectionStateEventSubject = PublishSubject.create<Boolean>()
    /**
     * Every event source ends up here; the debounced output is the only path, besides onConnected,
     * that calls the listener's setNetworkValue.
     */
    private val networkEventSubject = PublishSubject.create<Boolean>()
    /**
     * Holds the three observers made in setNetworkEventListener so a later call can clear them
     * before subscribing again.
     */
    private val compositeDisposable = CompositeDisposable()
    private val ioDispatcher = Dispatchers.IO
    /**
     * The SupervisorJob keeps one failing launched block from cancelling the scope, so later
     * telephony callbacks still run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + ioDispatcher)
    /**
     * Starts at 0, which equals ServiceState.STATE_IN_SERVICE, so a first in-service report counts
     * as a change only if the voice network type also moved.
     */
    private var prevServiceState: Int = 0
    private var prevNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN
    private var prevVoiceNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN

    companion object {
        const val TAG = "ImsSim1Manager"
        const val DELAY = 1000L
        const val THROTTLE_DELAY = 500L

        // ImsSim1BooleanFunction's three handlers (read from setNetworkEventListener's observers): the two
        // refresh events go into the throttled network stream, and the SIM's network value goes to the listener with
        // this SIM's IMS manager (none yet: dropped, as the network observer does). Each answers Unit (Function1).
        @JvmStatic
        fun applySimNetworkValue(manager: ImsSim1Manager, needToUiUpdate: Boolean): Any {
            manager.semImsSim1Manager?.let { manager.imsSim1ManagerListener.setNetworkValue(it, needToUiUpdate) }
            return Unit
        }

        /**
         * Both refresh handlers go through setNetworkValue, so their events get the same
         * THROTTLE_DELAY debounce as every other source.
         */
        @JvmStatic
        fun applyNetworkValue(manager: ImsSim1Manager, needToUiUpdate: Boolean): Any {
            manager.setNetworkValue(needToUiUpdate)
            return Unit
        }

        @JvmStatic
        fun applyNetworkFlag(manager: ImsSim1Manager, needToUiUpdate: Boolean): Any {
            manager.setNetworkValue(needToUiUpdate)
            return Unit
        }

        // Undoes the registration made when the network stream was subscribed.
        @JvmStatic
        fun unregisterNetworkReceiver(manager: ImsSim1Manager) {
            Logger2.appContext().unregisterReceiver(manager.networkChangeReceiver)
        }

        @JvmStatic
        fun onNetworkReceiverError(emitter: channels.BufferChannel, e: Throwable) {
            Logger2.error(TAG, "failed NETWORK_STATE_CHANGED_ACTION")
            emitter.onError(e)
        }

        // The event consumers of ImsActionConsumer hand each event on to the callback they wrap.
        @JvmStatic
        fun acceptWifiStateEvent(callback: app.calllog.SwitchingCallback, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun acceptNetworkStateEvent(callback: app.dialer.dispatch.ErrorHandler, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun acceptNetworkEvent(callback: ImsSim1BooleanFunction, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun acceptServiceStateEvent(callback: ImsSim1BooleanFunction, event: Any) {
            callback.invoke(event)
        }
        @JvmStatic
        fun acceptDataConnectionEvent(callback: ImsSim1BooleanFunction, event: Any) {
            callback.invoke(event)
        }
    }

    /**
     * Within this class setNetworkValue gets false only on service connection; every event path
     * emits true.
     */
    interface ImsSim1ManagerListener {
        fun setNetworkValue(imsSim1Manager: SemImsManager?, needToUiUpdate: Boolean)
        fun onSimMobilityStateChanged(simMobility: Boolean)
    }

    val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.info(TAG, "networkChangeReceiver onReceive() : ${intent.action}")
            // A call on either slot 0 or slot 1 suppresses the update, so a Wi-Fi change during a
            // call is dropped rather than deferred.
            if (!(telephonyModel as TelephonyModel).isCalling2(0) && !telephonyModel.isCalling2(1)) {
                setNetworkValue(true)
            } else {
                Logger2.info(TAG, "Do not update network change during call")
            }
        }
    }

    val sim1ConnectionListener: SemImsManager.ImsServiceConnectionListener = object : SemImsManager.ImsServiceConnectionListener {
        override fun onConnected() {
            Logger2.info(TAG, "sim1ConnectionListener onConnected")
            registerNetworkListener()
            // The first value is sent directly with false, bypassing the debounce, so the listener
            // gets the state as soon as the service is up.
            semImsSim1Manager?.let { imsManager ->
                imsSim1ManagerListener.setNetworkValue(imsManager, false)
            }
        }

        override fun onDisconnected() {
            Logger2.info(TAG, "sim1ConnectionListener onDisconnected")
        }
    }

    val sim1ImsDmValueListener = SemImsManager.DmConfigEventRelay { value, enable ->
        Logger2.info(TAG, "DmConfigEventRelay value :  $value, : enable : $enable")
        // Only these four DM keys trigger a refresh; any other key is logged and ignored.
        when (value) {
            "EAB_SETTING" -> {
                setNetworkValue(true)
            }
            "LVC_ENABLED" -> {
                setNetworkValue(true)
            }
            "VOLTE_ENABLED" -> {
                setNetworkValue(true)
            }
            "IM_ENABLED" -> {
                setNetworkValue(true)
            }
            else -> {
                // do nothing
            }
        }
    }

    val sim1ImsRegistrationListener = object : SemImsRegistrationListener {
        override fun onRegistered(reg: SemImsRegistration) {
            Logger2.info(TAG, "ImsRegistrationListener onRegistered")
            setNetworkValue(true)
        }

        override fun onDeregistered(imsRegistration: SemImsRegistration, error: SemImsRegistrationError) {
            Logger2.info(TAG, "ImsRegistrationListener onDeRegistered, errorCode : ${error.sipErrorCode}")
            setNetworkValue(true)
        }
    }

    val sim1ImsSimMobilityStatusListener = SemSimMobilityStatusListener {
        imsSim1ManagerListener.onSimMobilityStateChanged(it)
    }

    val imsTelephonyStateListener = object : ImsTelephonyStateTracker.ImsTelephonyStateListener {
        override fun onServiceStateChanged(state: ServiceState) {
            // The work is moved onto the IO dispatcher so the telephony callback returns at once;
            // launches may run concurrently, and the @Synchronized methods serialize access to the
            // prev* fields.
            coroutineScope.launch {
                serviceStateChanged(state)
            }
        }

        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            coroutineScope.launch {
                dataConnectionStateChanged(networkType)
            }
        }
    }

    private fun getImsTelephonyStateTracker(): ImsTelephonyStateTracker? {
        // Created once on first use and then reused, so registerCallBack always acts on the same
        // tracker.
        if (imsTelephonyStateTracker == null) {
            imsTelephonyStateTracker = ImsTelephonyStateTracker(telephonyModel, imsTelephonyStateListener)
        }
        return imsTelephonyStateTracker
    }

    private fun isUpdateVoiceNetwork(): Boolean {
        val voiceNetworkType = (telephonyModel as TelephonyModel).getVoiceNetworkType2()
        Logger2.info(TAG, "checkVoiceNetwork voice network : $voiceNetworkType")

        // Example: a previous UNKNOWN and a current LTE returns true and stores LTE; a second call
        // that still reads LTE returns false.
        if (voiceNetworkType == prevVoiceNetworkType) {
            return false
        }
        prevVoiceNetworkType = voiceNetworkType
        return true
    }

    /**
     * Runs from onConnected; if the manager is null, only the telephony callback is set up.
     */
    private fun registerNetworkListener() {
        if (isNetworkListenerRegistered) {
            return
        }
        isNetworkListenerRegistered = true

        try {
            semImsSim1Manager?.let { imsManager ->
                imsManager.registerDmValueListener(sim1ImsDmValueListener)
                imsManager.registerImsRegistrationListener(sim1ImsRegistrationListener)
                imsManager.registerSimMobilityStatusListener(sim1ImsSimMobilityStatusListener)
            }
            setTelephonyCallBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setNetworkValue(needToUiUpdate: Boolean) {
        networkEventSubject.onNext(needToUiUpdate)
    }

    private fun setTelephonyCallBack() {
        getImsTelephonyStateTracker()?.registerCallBack()
    }

    @Synchronized
    fun dataConnectionStateChanged(newNetworkType: Int) {
        val networkTypeName = (telephonyModel as TelephonyModel).getNetworkTypeName(newNetworkType)
        val oldType = telephonyModel.getNetworkTypeName(prevNetworkType)
        Logger2.info(TAG, "onDataConnectionStateChanged networkType : $networkTypeName, old : $oldType")
        if (prevNetworkType != newNetworkType) {
            prevNetworkType = newNetworkType
            dataConnectionStateEventSubject.onNext(true)
        }
    }

    fun execute() {
        // The pipelines are subscribed before the service is connected because PublishSubject
        // drops events that arrive while no observer is subscribed.
        coroutineScope.launch {
            setNetworkEventListener()
            setUpImsSim1Manager()
        }
    }

    @Synchronized
    fun serviceStateChanged(state: ServiceState?) {
        state?.apply {
            Logger2.info(TAG, "onServiceStateChanged state : ${this.state}, old : $prevServiceState")
            // The || short-circuits: when the state itself changed, isUpdateVoiceNetwork is not
            // called, so prevVoiceNetworkType keeps its old value until a later call with an
            // unchanged state.
            if (this.state != prevServiceState || isUpdateVoiceNetwork()) {
                prevServiceState = this.state
                serviceStateEventSubject.onNext(true)
            }
        }
    }

    fun setNetworkEventListener() {
        compositeDisposable.let { compositeDisposable ->
            compositeDisposable.clear()

            val serviceStateObserver = LambdaObserver<Boolean>(
                    { needToUiUpdate: Boolean -> setNetworkValue(needToUiUpdate) },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION, Functions.emptyConsumer())
            // debounce emits only the last value, DELAY after the most recent event; for example,
            // three changes 200 ms apart give one emission about 1000 ms after the third.
            serviceStateEventSubject
                    .debounce(DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.io())
                    .subscribe(serviceStateObserver)
            compositeDisposable.add(serviceStateObserver)

            val dataConnectionObserver = LambdaObserver<Boolean>(
                    { needToUiUpdate: Boolean -> setNetworkValue(needToUiUpdate) },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION, Functions.emptyConsumer())
            dataConnectionStateEventSubject
                    .debounce(DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.io())
                    .subscribe(dataConnectionObserver)
            compositeDisposable.add(dataConnectionObserver)

            // Throttled network events are passed on to the listener
            val networkObserver = LambdaObserver<Boolean>(
                    { needToUiUpdate: Boolean ->
                        semImsSim1Manager?.let { imsManager ->
                            imsSim1ManagerListener.setNetworkValue(imsManager, needToUiUpdate)
                        }
                    },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION, Functions.emptyConsumer())
            // This second debounce merges bursts from all sources; a service-state change
            // therefore reaches the listener about DELAY plus THROTTLE_DELAY after its last event.
            networkEventSubject
                    .debounce(THROTTLE_DELAY, TimeUnit.MILLISECONDS)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.io())
                    .subscribe(networkObserver)
            compositeDisposable.add(networkObserver)
        }
    }

    fun setUpImsSim1Manager() {
        try {
            Logger2.info(TAG, "setUpImsSim1manager")
            // The last argument selects SIM slot 0; the connection result arrives later through
            // sim1ConnectionListener.
            semImsSim1Manager = SemImsManager(Logger2.appContext(), sim1ConnectionListener, 0)
            semImsSim1Manager?.connectService()
        } catch (e: NoClassDefFoundError) {
            // When the SemImsManager class is not available, the field stays null and the network
            // observer drops every event.
            Logger2.error(TAG, "NoClassDefFoundError : ImsManager")
        }
    }

    fun registerNetworkReceiver(): Flowable<Boolean> {
        Logger2.info(TAG, "registerNetworkReceiver")
        // Nothing in this method pushes values into the subject; the receiver reports through
        // setNetworkValue, so this stream only scopes the receiver's registration to the
        // subscription.
        val subject = PublishSubject.create<Boolean>()
        val filter = IntentFilter().apply {
            addAction("android.net.wifi.STATE_CHANGE")
        }
        // The receiver is registered on subscribe and unregistered on dispose; the stream is
        // handed on as a Flowable that keeps only the latest value.
        return subject
                .doOnSubscribe { _: Disposable ->
                    Logger2.appContext().registerReceiver(networkChangeReceiver, filter, 2)
                }
                .doOnDispose { Logger2.appContext().unregisterReceiver(networkChangeReceiver) }
                .doOnError { e: Throwable ->
                    Logger2.error(TAG, "failed NETWORK_STATE_CHANGED_ACTION")
                    subject.onError(e)
                }
                .toFlowable(BackpressureStrategy.LATEST)
    }
}
