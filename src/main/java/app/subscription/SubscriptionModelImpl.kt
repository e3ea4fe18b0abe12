package app.subscription

import android.annotation.SuppressLint
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import app.Logger2
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Executor

/**
 * The SIM subscriptions the call history screen follows (CallHistoryModelSet.subscriptionModel):
 * whether two subscriptions are active, the active subscription list each time it changes, and the
 * carrier name of the default voice subscription (for the "SIM can't be used for video calls"
 * dialog).
 */
class SubscriptionModelImpl {

    private val subscriptionManager: SubscriptionManager?
        get() = Logger2.getContext().getSystemService(SubscriptionManager::class.java)

    /** The active subscriptions, or an empty list when they can't be read. */
    @SuppressLint("MissingPermission")
    fun getActiveSubscriptions(): List<SubscriptionInfo> = try {
        subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
    } catch (e: SecurityException) {
        Logger2.error("SubscriptionModel", "getActiveSubscriptions : " + e.message)
        emptyList()
    }

    /** True while two or more subscriptions are active. */
    fun isDualSim(): Boolean = getActiveSubscriptions().size > 1

    /**
     * Emits the active subscription list on subscribe and again each time the subscriptions change,
     * until the subscriber cancels.
     */
    fun observeSubscriptions(): Flowable<List<SubscriptionInfo>> = Flowable.create({ emitter ->
        val manager = subscriptionManager
        if (manager == null) {
            emitter.onNext(emptyList())
            return@create
        }
        val listener = object : SubscriptionManager.OnSubscriptionsChangedListener() {
            override fun onSubscriptionsChanged() {
                emitter.onNext(getActiveSubscriptions())
            }
        }
        val executor = Executor { it.run() }
        manager.addOnSubscriptionsChangedListener(executor, listener)
        emitter.setCancellable { manager.removeOnSubscriptionsChangedListener(listener) }
    }, BackpressureStrategy.LATEST)

    /** The carrier name of the default voice subscription, or null when there is none. */
    fun getCarrierName(): String? {
        val subId = SubscriptionManager.getDefaultVoiceSubscriptionId()
        val info = getActiveSubscriptions().firstOrNull { it.subscriptionId == subId }
            ?: getActiveSubscriptions().firstOrNull()
        return info?.carrierName?.toString()
    }
}
