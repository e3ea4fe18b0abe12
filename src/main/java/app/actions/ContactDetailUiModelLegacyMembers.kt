/*
 * Extensions on ContactDetailUiModel that read its dependencies. photoSource yields the profile's
 * backup data, or an empty BackupProfileData, isCarrierRestricted checks the CSC code against two
 * carrier dialer settings, and createContactObservable joins contact, block list, preferred SIM
 * and setting changes into one debounced stream.
 */
package app.actions

import accounttype.model.AccountTypeModel
import android.provider.ContactsContract
import app.Logger2
import app.filter.BackupProfileData
import app.settings.SettingModel
import app.sim2.SimModel
import channels.BufferChannel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import device.config.DeviceConfigurationModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import provider.uris.ContactsUris
import app.callbacks.CallbackFunction
import app.callbacks.CallbackListener
import app.callbacks.CallbackSupplier
import app.callbacks.ModelAction
import app.callbacks.ModelCallback
import app.dialer.dialog.ObjectEmitter
import app.flows.ContactCursor
import app.operators.Gate
import app.di.factory.Mapper
import app.sim.SimAction
import app.sim.SimChangeListener
import app.sim.SimEmitter
import app.sim.SimFunction

// ContactDetailUiModel members called by nothing in the tree: photoSource (the profile backup data),
// isCarrierRestricted, and createContactObservable (called only by ContactDetailUiModelLegacy's loadContact /
// loadContactData, themselves uncalled). Their bodies name inlined Rx classes that are in no package of this tree
// (app.callbacks.*, app.operators.*, app.sim.SimAction ...). Moved unchanged as extensions of the model; out of the build.
internal val ContactDetailUiModel.photoSource: Single<BackupProfileData>
        get() {
         val dep = dependencies
        val profileInfo = dep.eventBus
        // The contact list model is queried only when all three eventBus checks pass; otherwise an
        // empty BackupProfileData is emitted at once, so a subscriber gets exactly one value or an
        // error.
        return if(dep.eventBus.isProfileAvailable() && profileInfo.hasProfile() && profileInfo.isActive()) {
            val contactListModel = dep.preferences.contactListModel
            // fromCallable defers the work: CallbackSupplier(18, ...) runs on each subscription,
            // not when the property is read.
            Single.fromCallable(CallbackSupplier(18, contactListModel))
        } else {
            Single.just(BackupProfileData())
        }
    }

internal val ContactDetailUiModel.isCarrierRestricted: Boolean
        get() {
             val dep = this.dependencies.callRecorder
            // With CSC "SKT" and isSktDialer true the result is false; with "KTT" and
            // isKtOllehPhoneEnabled true it is also false; any other code, or either flag off,
            // gives true. The casts run only when their code matches, because && short-circuits.
            return !(("SKT" == CscFeatureUtil.getCscCode() && (dep as DeviceConfigurationModel).isSktDialer) || ("KTT" == CscFeatureUtil.getCscCode() && (dependencies.scheduler as SettingModel).isKtOllehPhoneEnabled))
        }

internal fun ContactDetailUiModel.createContactObservable(action: Runnable?, isSizeFixed: Boolean, isAlert: Boolean): Observable<*> {
        val dep = dependencies
        val store = dep.store
        // isAlert chooses between observing one URI alone and the combined stream; isSizeFixed
        // only chooses the URI, the profile URI when true and the contacts table otherwise.
        val result: Observable<*> = if (isAlert)
            dependencies.compositeDisposable.observe(true, if (isSizeFixed) ContactsUris.profileUri else ContactsContract.Contacts.CONTENT_URI)
        else{
            val observe = dependencies.compositeDisposable.observe(false, if (isSizeFixed) ContactsUris.profileUri else ContactsContract.Contacts.CONTENT_URI)
            val contactChannel = BufferChannel()
            // The same contactTrigger reaches both the Mapper side (through ModelCallback) and the
            // ModelAction of the Gate, so both ends share one trigger and one channel.
            val contactTrigger = RunnableTrigger(0, action, contactChannel)
            val contactCallback = ModelCallback(3, this, contactTrigger)
            val contactFunction = CallbackFunction(19, contactCallback)
            val contactMapper = Mapper(contactChannel, contactFunction, 1)
            val contactAction = ModelAction(3, this, contactTrigger)
            val contactUpdates = Gate(contactMapper, contactAction, 0).toObservable(5)
            // The block-number request becomes one more change source in the merge.
            val dbObservable = dependencies.database.createBlockNumberRequest().toObservable()
            val simChanges = (store as SimModel).simChanges()
            val messageSimChannel = BufferChannel()
            val messageSimListener = SimChangeListener(messageSimChannel, 2)
            // This line is logged when the stream is built, not when a preferred message SIM
            // change arrives.
            Logger2.i("SimModel", "listenPreferredMessageSimChanged listening")
            val listenerCallback = CallbackListener(11, messageSimListener)
            val listenerFunction = SimFunction(19, listenerCallback)
            val registered = Mapper(messageSimChannel, listenerFunction, 1)
            val simEmitter = SimEmitter(messageSimChannel, 3)
            val emitterFunction = SimFunction(14, simEmitter)
            // emitting wraps registered, so the listener function and then the emitter function
            // are chained over the same messageSimChannel.
            val emitting = Mapper(registered, emitterFunction, 0)
            val simAction = SimAction(2, messageSimListener)
            // Contact, block list and preferred SIM changes as one stream
            val combinedLookup = Observable.mergeAll(observe, contactUpdates, dbObservable,
                    Observable.merge(simChanges, Gate(emitting, simAction, 0).toObservable(2)))
            // Setting changes get their own channel and trigger, built like the contact ones but
            // with kind 2 callbacks, and are merged in last.
            val settingChannel = BufferChannel()
            val settingTrigger = ChangeTrigger(ObjectEmitter(2, settingChannel))
            val settingCallback = ModelCallback(2, this, settingTrigger)
            val settingFunction = CallbackFunction(16, settingCallback)
            val settingMapper = Mapper(settingChannel, settingFunction, 1)
            val settingAction = ModelAction(2, this, settingTrigger)
            // This merge is the else branch's value; after the 500 ms debounce below, events
            // arriving 100 ms apart yield only the last one, emitted 500 ms after it.
            Observable.merge(combinedLookup, Gate(settingMapper, settingAction, 0).toObservable(5))
        }
        // Both branches get the same debounce (TimeoutObservable = debounce), so the alert and combined streams
        // behave alike for bursts of changes.
        return result.debounce(500L, TimeUnit.MILLISECONDS)
    }
