package app.settings

import app.carrier.CarrierConfigHolder
import app.menu.DataLoadCallable
import lifecycle.Disposable
import app.model.PackageModel
import app.dispatch.Schedulers
import app.prefs.SmsPreferenceKeys
import app.telephony.TelephonyListener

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

    init {
        this.contactSource = contactSource
        this.settingsSource = settingsSource
        this.featureGate = featureGate
        this.preferenceStore = preferenceStore
        this.handler = conversationRepository

        // Assigned last in init, after every field is set, because DataLoadCallable receives this.
        subscription = b60.c_2(
            DataLoadCallable(8, this),
            1
        ).n(Schedulers.io()).j()
    }

    /**
     * Releases the subscription built in init; the holder is its only owner.
     */
    override fun dispose() {
        subscription.dispose()
    }
}
