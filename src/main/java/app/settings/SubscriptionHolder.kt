/*
 * Holds five collaborators and, on construction, starts a one-shot background load built from
 * DataLoadCallable over this holder. dispose cancels that load, and nothing here handles its
 * result.
 */
package app.settings

import app.carrier.CarrierConfigHolder
import app.menu.DataLoadCallable
import app.lifecycle.Disposable
import app.model.PackageModel
import app.dispatch.Schedulers
import app.prefs.SmsPreferenceKeys
import app.telephony.TelephonyListener
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

class SubscriptionHolder(
    contactSource: SmsPreferenceKeys,
    settingsSource: PackageModel,
    featureGate: CarrierConfigHolder,
    preferenceStore: TelephonyListener,
    conversationRepository: SuspendMarker,
    schedulerProvider: Schedulers
) : Disposable {

    val subscription: io.reactivex.rxjava3.disposables.Disposable
    val contactSource: SmsPreferenceKeys
    val settingsSource: PackageModel
    val featureGate: CarrierConfigHolder
    val preferenceStore: TelephonyListener
    val handler: SuspendMarker

    /**
     * The fields are assigned before the Single is created because the callable receives this and
     * may read them on another thread.
     */
    init {
        this.contactSource = contactSource
        this.settingsSource = settingsSource
        this.featureGate = featureGate
        this.preferenceStore = preferenceStore
        this.handler = conversationRepository

        @Suppress("UNCHECKED_CAST")
        subscription = Single.fromCallable(
            DataLoadCallable(8, this) as Callable<Any>).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Cancels the load if it is still running. Disposing an RxJava subscription again has no
     * further effect.
     */
    override fun dispose() {
        subscription.dispose()
    }
}
