/*
 * Handles the demo-reset broadcast. On first use it creates its model and settings dependencies,
 * then keeps them in fields, and each is created only while still null. When the sales code is
 * PAP, FOP or LDU, or the settings report shop demo, it writes a fixed set of contact, search and
 * account defaults. It then collects a list of Completables: profile card, policy state, update
 * tasks, trash, one step per speed-dial mode, and a delayed update. These are merged on the io
 * scheduler while goAsync keeps the broadcast open until the merged chain ends. The observer of
 * that chain is stored in pendingRequest so a later broadcast can see whether it is still running.
 */
package com.samsung.android.dialtacts.model.component.receiver.retailmode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.phone.AppServices
import app.util3.AppUtils
import app.callhistory.DialerCallbacks
import device.DeviceCapability
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import com.samsung.android.dialtacts.model.data.AccountFilter
import app.contacts.speeddial2.ContactTask
import app.contacts.speeddial2.SpeedDialMode
import app.device.CscFeatures as CscFeatureSource
import decorator.Decorator
import app.dialer.controller.ForwardingDelegate
import contract.ModelFactory
import app.contactdata.ContactListFilterModel
import java.util.Arrays
import java.util.concurrent.TimeUnit
import observers.ObserverRegistry
import app.dialer.data.PreferenceModel
import app.dialer.data.PreferenceModel as PreferenceModelImpl
import app.dialer.support2.ProfileModel
import profilecard.ProfileCardRepository
import profilecard.ProfileCardRepository as ProfileCardRepositoryImpl
import profilecard.ProfileCardTask
import app.retail.RetailModeUpdateTask
import app.dispatch.Schedulers as AppSchedulers
import app.factory2.ServiceProvider
import app.settings.HandlerFactory
import app.settings.SettingModel
import app.settings.SuspendMarker
import accounttype.model.SimModel
import accounttype.model.AccountTypeModel as SimModelImpl
import speeddial.SpeedDialModel
import tags.TagRepository
import app.calllog.DispatchTask
import app.calllog.StartupTaskRunnable
import app.trash.TrashModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import welnetix.search.getProfileModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

class RetailModeReceiver : BroadcastReceiver() {
    /**
     * Each model field below starts null and is filled only by onReceive's null checks, so an
     * existing instance is reused on later broadcasts to this receiver object.
     */
    @JvmField
    var contactsHelper: SimModel? = null
    @JvmField
    var preferenceStore: RetailModeStore? = null
    @JvmField
    var scheduler: ForwardingDelegate? = null
    @JvmField
    var contactsLoader: TrashModel? = null
    @JvmField
    var contactSettings: SuspendMarker? = null
    @JvmField
    var dataSource: ContactListFilterModel? = null
    @JvmField
    var searchSettings: PreferenceModel? = null
    @JvmField
    var accountManager: TagRepository? = null
    @JvmField
    var featureStatus: ContactTask? = null
    @JvmField
    var coordinator: SpeedDialModel? = null
    @JvmField
    var resetHandler: ProfileCardRepository? = null
    @JvmField
    var carrierInfo: DeviceCapability? = null
    @JvmField
    var featureFlags: ProfileModel? = null
    /**
     * Only read to log a warning when a new reset starts while the old chain is still running.
     * onReceive never disposes it.
     */
    @JvmField
    var pendingRequest: io.reactivex.rxjava3.disposables.Disposable? = null
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.d("RetailModeReceiver", "RetailModeReceiver onReceive")
        // A null intent or any other action only logs.
        if (intent?.action == "com.samsung.sea.rm.DEMO_RESET_STARTED") {
            // contactSettings and searchSettings must exist before dataSource, which takes both as
            // arguments.
            if (contactSettings == null) {
                contactSettings = HandlerFactory.createHandler()
            }
            if (preferenceStore == null) {
                preferenceStore = RetailModeStore.getInstance()
            }
            if (searchSettings == null) {
                searchSettings = ObserverRegistry.getInstance()
            }
            if (dataSource == null) {
                // Gets its own createAccountTypeSource result, not the contactsHelper instance
                // assigned further down.
                dataSource = RetailModeModels.createContactListFilterModel(
                    AppUtils.createAccountTypeSource(),
                    searchSettings,
                    contactSettings,
                )
            }
            if (featureFlags == null) {
                featureFlags = getProfileModel()
            }
            if (coordinator == null) {
                // The decorated result is cast, so a different returned type throws
                // ClassCastException here.
                coordinator = Decorator.decorate(ServiceProvider(4)) as SpeedDialModel
            }
            if (contactsLoader == null) {
                contactsLoader = Decorator.decorate(ModelFactory(8)) as TrashModel
            }
            if (resetHandler == null) {
                resetHandler = Decorator.decorate(ServiceProvider(27)) as ProfileCardRepository
            }
            if (contactsHelper == null) {
                contactsHelper = AppUtils.createAccountTypeSource()
            }
            if (accountManager == null) {
                accountManager = AppServices.getTagRepository()
            }
            val salesCode = CarrierFeatures.getSalesCode()
            // isShopDemo needs contactSettings to be a SettingModel. If no branch matches, no
            // defaults are written and goAsync is never called.
            if (salesCode == "PAP" || salesCode == "FOP" || salesCode == "LDU" || (contactSettings as SettingModel).isShopDemo()) {
                Logger2.i("RetailModeReceiver", "initialize contact settings for LDU")
                (contactSettings as SettingModel).store.putInt(1, "contact_setting_trash_bin_on")
                (contactSettings as SettingModel).store.putInt(1, "contact_setting_sort_order")
                (contactSettings as SettingModel).store.putInt(1, "contact_setting_display_order")
                (contactSettings as SettingModel).store.putInt(0, "contact_setting_show_frequently_contacted")
                (contactSettings as SettingModel).store.writeInt(0, "characterset")
                // The value is 1 only when none of the four operator styles match. For example,
                // USA style gives 0.
                val isThirdParty = if (!CscFeatureUtil.isOpStyle1() &&
                    !CscFeatureUtil.isOpStyleJpn() &&
                    !(CscFeatureUtil.getCscFeatureData() as CscFeatureSource).isOpStyleCan() &&
                    !(CscFeatureUtil.getCscFeatureData() as CscFeatureSource).isOpStyleUsa()
                ) {
                    1
                } else 0
                (contactSettings as SettingModel).store.putInt(isThirdParty, "show_third_party_options")
                (contactSettings as SettingModel).store.putInt(0, "share_emergency_info_during_emergency_call")
                (contactSettings as SettingModel).store.putInt(1, "lock_screen_emergency_contacts_access")
                (contactSettings as SettingModel).store.putInt(1, "unified_call_log_enabled")
                (contactsHelper as SimModelImpl).setDefaultAccount(null)
                (searchSettings as PreferenceModelImpl).putBoolean("frequently_search_enabled", true)
                (searchSettings as PreferenceModelImpl).putBoolean("recent_search_enabled", true)
                dataSource!!.setFilter(AccountFilter(-2, null, null, null))
                preferenceStore!!.putBoolean("is_first_time_to_show_video_method", true)
                // Every Completable added here runs at the same time once merged, not in list
                // order.
                val singles = ArrayList<Completable>()
                val profileCardRepository = resetHandler as ProfileCardRepositoryImpl
                val profileCardTask = ProfileCardTask(profileCardRepository, 0)
                val profileCardSource = Single.fromCallable(profileCardTask)
                // fromSingle drops the profile-card result, so only success or failure counts.
                singles.add(
                    Completable.fromSingle(profileCardSource)
                        .doOnComplete(StartupTaskRunnable(8))
                )
                singles.add(
                    featureFlags!!.getPolicyState()
                        .doOnComplete(StartupTaskRunnable(10))
                        .doOnError(DialerCallbacks(6))
                )
                val firstUpdateTask = RetailModeUpdateTask(this, 1)
                singles.add(Completable.fromAction(firstUpdateTask))
                val trashModel = contactsLoader!!
                val trashCallable = RetailModeCallable(16, trashModel)
                val trashSource = Single.fromCallable(trashCallable)
                singles.add(
                    Completable.fromSingle(trashSource)
                        .doOnComplete(StartupTaskRunnable(11))
                        .doOnError(DialerCallbacks(7))
                )
                // One step is created per SpeedDialMode value, and each gets this same list to
                // append to. This must happen before the merge below reads the list.
                Arrays.stream(SpeedDialMode.values())
                    .forEach(
                        RetailModeSpeedDialStep(
                            4,
                            this,
                            singles,
                        ),
                    )
                // The timer delays delayedUpdate by 3000 ms, so the merged chain, and the held
                // broadcast, last at least about three seconds.
                val timeout = Completable.timer(3000L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                val delayedUpdateTask = RetailModeUpdateTask(this, 0)
                val delayedUpdate = Completable.fromAction(delayedUpdateTask)
                singles.add(timeout.andThen(delayedUpdate))
                val lastUpdateTask = RetailModeUpdateTask(this, 2)
                singles.add(Completable.fromAction(lastUpdateTask))
                val previousRequest = pendingRequest
                // Only a warning is logged; the earlier chain keeps running next to the new one.
                if (previousRequest != null && !previousRequest.isDisposed) {
                    Logger2.w("RetailModeReceiver", "previous request is not disposed")
                }
                // goAsync must be called inside onReceive. Its PendingResult goes to the finisher,
                // which doFinally runs after completion, error or disposal.
                val result = goAsync()
                // merge subscribes to every source at once. The first error disposes the others
                // and fails the whole chain.
                val merged: Completable = Completable.merge(singles)
                val scheduled = merged.subscribeOn(AppSchedulers.io())
                val finisher = DispatchTask(12, this, result)
                val startupRunnable = StartupTaskRunnable(9)
                val callbacks = DialerCallbacks(5)
                // CallbackCompletableObserver takes the error consumer first and the completion
                // action second.
                val observer = CallbackCompletableObserver(callbacks, startupRunnable)
                // Subscribe; failures other than NPE are reported and rethrown wrapped in an NPE
                try {
                    scheduled.doFinally(finisher).subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    // Fatal errors such as VirtualMachineError are rethrown here before any
                    // reporting.
                    io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e)
                    io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(e)
                    val wrapped = NullPointerException("Actually not, but can't pass out an exception otherwise...")
                    wrapped.initCause(e)
                    throw wrapped
                }
                // This observer marks itself disposed when the chain terminates, and that is the
                // isDisposed state checked on the next broadcast.
                pendingRequest = observer
            }
        }
    }

    /** The cover screen direct dial widget slots' store (the retail preference store). */
    val coverWidgetStore: RetailModeStore
        get() = preferenceStore!!

    /** The tag repository whose resolver the sec_memo rows are deleted through. */
    val retailModeRepository: TagRepository
        get() = accountManager!!

    companion object {
        const val defaultFlag = 0
    }
}

/** The app's tag repository (the services' tag model). */
private fun AppServices.Companion.getTagRepository(): TagRepository = shared.getTagModel()
