package app.actions

import accounttype.model.AccountTypeModel
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextDirectionHeuristics
import app.sim2.SimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.callbacks.CallbackFunction
import app.callbacks.CallbackListener
import app.callbacks.CallbackSupplier
import app.callbacks.ModelAction
import app.callbacks.ModelCallback
import channels.BufferChannel
import app.contactdetail.ContactDetailUtils
import app.data.ContactUriCallable
import app.text.DebugLog
import app.di.AppGraph
import app.di.ContactDetailContract
import app.dialer.dialog.ObjectEmitter
import app.filter.BackupProfileData
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import app.flows.ContactCursor
import java.util.concurrent.TimeUnit
import app.lifecycle.Disposable
import app.operators.Gate
import app.operators.Mapper
import app.settings.SettingModel
import app.sim.SimAction
import app.sim.SimChangeListener
import app.sim.SimEmitter
import app.sim.SimFunction

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import provider.uris.ContactsUris
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.view.SemWindowManager
import device.config.DeviceConfigurationModel

class ContactDetailUiModel(val dependencies: AppGraph) : Disposable {
    val simState: SimState = SimState()

    /** The card generators read the shared graph as appGraph; it is the same object as [dependencies]. */
    val appGraph: AppGraph
        get() = dependencies

    val photoSource: Single<BackupProfileData>
        get() {
         val dep = dependencies
        val profileInfo = dep.eventBus
        // profileInfo is the same eventBus. All three checks must pass before the list model is
        // queried. Otherwise an empty BackupProfileData is emitted.
        return if(dep.eventBus.isProfileAvailable() && profileInfo.hasProfile() && profileInfo.isActive()) {
            val contactListModel = dep.preferences.contactListModel
            Single.fromCallable(CallbackSupplier(18, contactListModel))
        } else {
            Single.just(BackupProfileData())
        }
    }

    fun wrapDisplayText(number: String?, displayNameIndex: Int, prettyName: String?): String {
        // Returns "" if either number or prettyName is null or empty. A display order of 1 shows
        // the number, any other value shows prettyName.
        val name = if (number != null && number.isNotEmpty() && prettyName != null && prettyName.isNotEmpty())
            if ((dependencies.scheduler as SettingModel).displayOrder == 1) number else prettyName
        else return ""
        // Index 20 or a dialable string is wrapped as LTR so digits keep their order inside
        // right-to-left text.
        return if (displayNameIndex == 20 || PhoneNumbers.isDialable(name))
            ContactDetailUtils.wrapWithDirection(name, TextDirectionHeuristics.LTR) else name
    }

    /**
     * Disposing this model disposes the whole shared dependency graph.
     */
    override fun dispose() {
        dependencies.dispose()
    }

    fun isRestricted(contact: ContactData): Boolean{
        // A contact that is not displayable is never restricted, even with bit 64 (0x40) set in
        // flags.
        if(!isDisplayable(contact))
            return false
        return contact.flags and 64 != 0
    }

    fun isBlocked(number: String, countryIso: String?): Boolean {
        // Results are cached per exact number string and entries are only ever added here, so
        // later block list changes are not seen for a number already looked up. Logs mask the
        // number.
        if (simState.blockInfoMap.containsKey(number)) {
            val cached = simState.blockInfoMap[number] == true
            Logger2.d("ContactDetailUiModel","is blocked from blockInfoMap : ${SensitiveDataFormatter.maskValue(number)}, $cached")
            DebugLog.log("is blocked from blockInfoMap : ", "ContactDetailUiModel", cached)
            return cached
        }
        val dep = dependencies.database
        val blocked = dep.isNumberBlocked(number, countryIso)
        simState.blockInfoMap[number] = blocked
         Logger2.d("ContactDetailUiModel","is blocked from checkBlockListData : ${SensitiveDataFormatter.maskValue(number)}, $blocked")
         DebugLog.log("is blocked from checkBlockListData : ", "ContactDetailUiModel", blocked)
        return blocked
    }

    fun isDisplayable(contact: ContactData): Boolean {
        val dialerTheme = dependencies.dialerTheme
        // Needs a non-null theme holder value and a contact that is not hidden.
        return dialerTheme.holder.value != null && !contact.hidden
    }

    val isCarrierRestricted: Boolean
        get() {
             val dep = this.dependencies.callRecorder
            // True unless the CSC code is SKT with the SKT dialer, or KTT with the olleh phone
            // setting enabled.
            return !(("SKT" == CscFeatureUtil.getCscCode() && (dep as DeviceConfigurationModel).isSktDialer) || ("KTT" == CscFeatureUtil.getCscCode() && (dependencies.scheduler as SettingModel).isKtOllehPhoneEnabled))
        }

    fun createContactObservable(action: Runnable?, isSizeFixed: Boolean, isAlert: Boolean): Observable<*> {
        val dep = dependencies
        val store = dep.store
        // With isAlert only the contact URI is observed. Otherwise contact, block list, SIM and
        // setting changes are merged into one stream. isSizeFixed picks the profile URI over the
        // contacts URI in both cases.
        val result: Observable<*> = if (isAlert)
            dependencies.compositeDisposable.observe(true, if (isSizeFixed) ContactsUris.profileUri else ContactsContract.Contacts.CONTENT_URI)
        else{
            val observe = dependencies.compositeDisposable.observe(false, if (isSizeFixed) ContactsUris.profileUri else ContactsContract.Contacts.CONTENT_URI)
            val contactChannel = BufferChannel()
            val contactTrigger = RunnableTrigger(0, action, contactChannel)
            val contactCallback = ModelCallback(3, this, contactTrigger)
            val contactFunction = CallbackFunction(19, contactCallback)
            val contactMapper = Mapper(contactChannel, contactFunction, 1)
            val contactAction = ModelAction(3, this, contactTrigger)
            val contactUpdates = Gate(contactMapper, contactAction, 0).toObservable(5)
            val dbObservable = dependencies.database.createBlockNumberRequest().toObservable()
            val simChanges = (store as SimModel).simChanges()
            val messageSimChannel = BufferChannel()
            val messageSimListener = SimChangeListener(messageSimChannel, 2)
            // This logs when the observable is built, not when it is subscribed.
            Logger2.i("SimModel", "listenPreferredMessageSimChanged listening")
            val listenerCallback = CallbackListener(11, messageSimListener)
            val listenerFunction = SimFunction(19, listenerCallback)
            val registered = Mapper(messageSimChannel, listenerFunction, 1)
            val simEmitter = SimEmitter(messageSimChannel, 3)
            val emitterFunction = SimFunction(14, simEmitter)
            val emitting = Mapper(registered, emitterFunction, 0)
            val simAction = SimAction(2, messageSimListener)
            // Contact, block list and preferred SIM changes as one stream
            val combinedLookup = Observable.mergeAll(observe, contactUpdates, dbObservable,
                    Observable.merge(simChanges, Gate(emitting, simAction, 0).toObservable(2)))
            val settingChannel = BufferChannel()
            val settingTrigger = ChangeTrigger(ObjectEmitter(2, settingChannel))
            val settingCallback = ModelCallback(2, this, settingTrigger)
            val settingFunction = CallbackFunction(16, settingCallback)
            val settingMapper = Mapper(settingChannel, settingFunction, 1)
            val settingAction = ModelAction(2, this, settingTrigger)
            Observable.merge(combinedLookup, Gate(settingMapper, settingAction, 0).toObservable(5))
        }
        // Both branches get the same debounce (TimeoutObservable = debounce), so the alert and combined streams
        // behave alike for bursts of changes.
        return result.debounce(500L, TimeUnit.MILLISECONDS)
    }


    val isBlockable: Boolean
        get() {
       val hasElsaNor =  (dependencies.networkClient as AccountTypeModel).hasElsaNor()
            // Blocking is offered only without a Samsung account, with a profile available and
            // with the K05 feature not disabled.
            return !hasElsaNor && dependencies.eventBus.isProfileAvailable() && !FloatingFeatureUtil.isDisableCommonSupportForK05()
        }


    fun blockNumber(number: String?) {
        // Null or empty numbers are ignored, so block() never receives them.
        if (number != null && number.isNotEmpty())
            dependencies.avatars.blockNumber(number)
    }

    companion object{
        @JvmStatic
        fun isFolded2(): Boolean {
         val isDeviceSupported = DeviceSpec.getInstance().isFlip
            return isDeviceSupported && SemWindowManager.getInstance().isFolded
        }
    }
}
