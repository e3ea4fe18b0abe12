/*
 * Maps a slot number to one value. On each call, invoke evaluates a single branch, returning a
 * built model, a system service, a boolean setting, a new map or null, and it throws
 * IllegalArgumentException for a slot with no branch. Several slots repeat another slot's call: 2
 * and 20 both return SubscriptionHolderProvider.get(), and 17 and 18 both return
 * CallDateFormatter.getInstance(). Only slot 28 catches failures; an exception in any other branch
 * reaches the caller.
 */
package app.bootstrap

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import decorator.Decorator
import diagmon.CallDateFormatter
import subscription.SubscriptionHolderProvider
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import app.BatteryUtil
import app.calllog.history2.ViewUtils
import com.samsung.android.sdk.moneta.lifestyle.social.entity.ContactChannel
import com.samsung.android.sdk.moneta.lifestyle.social.entity.PreferenceLevel
import composition.CompositionLocals
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import contact.DeleteContactsContext
import observer.ObserverRegistry
import app.calllog9.PackageCatalog
import telephony.satellite.NonTerrestrialModelFactory
import account.sync.AccountSyncContract
import app.ims.factory.CarrierServiceSupplier
import app.bootstrap.ContactsSupplier
import app.dialer.contacts.DialerUtils
import contract.ModelFactory
import playback.VoiceDisposable
import app.session.DisposableSession
import sync.SyncSupplier
import voice.VoiceSupplier
import app.dialer.provider.ComponentHolder
import collections.CollectionUtil
import contacts.storage.ContactLabels
import logging.LogFormatter
import roaming.RoamingAutoDialer
import roaming.RoamingAutoDialerModel

// The kinds of SettingsFactory that nothing builds here: AppComponents only made lazies of them that
// nothing reads (or threw them away), and no other caller names them.
internal class SettingsFactoryLegacyKinds(val slot: Int) {
    fun invoke(): Any? {
        // Slots 6 and 8, and any slot below 0 or above 28, fall to the else branch and throw.
        return when (slot) {
            3 -> ObserverRegistry.createObserver()
            // ListConverter is the import alias of RetailModeStore, so this calls
            // RetailModeStore.create().
            4 -> ListConverter.create()
            7 -> Decorator.decorate(ContactsSupplier(8)) as DeleteContactsContext
            // Slots 11 and 12 each build a new, empty LinkedHashMap per call, so two calls never
            // share a map.
            11 -> LinkedHashMap<Any?, Any?>()
            12 -> LinkedHashMap<Any?, Any?>()
            // The permission is checked at the moment of the call, so the result is true only
            // while the app holds MANAGE_EXTERNAL_STORAGE at that time.
            13 -> Logger2.getAppContext().checkSelfPermission("android.permission.MANAGE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
            // The non-null cast makes this throw if getSystemService returns null or an object
            // that is not a TelecomManager.
            14 -> Logger2.getAppContext().getSystemService("telecom") as TelecomManager
            15 -> {
                // The result is true only when the op-call feature is on and the first CSC feature
                // is not "callprotect" in any letter case. Enabled with "CallProtect" gives false,
                // enabled with any other value gives true, and disabled gives false without
                // reading the first feature.
                val defaultRallaTor = CscFeatureUtil.isOpCallEnabled()
                var defaultIsCallProtect = false
                if (defaultRallaTor) {
                    defaultIsCallProtect = "callprotect".equals(CscFeatureUtil.getFirstCscFeature(), ignoreCase = true)
                }
                ViewUtils.logBooleans("isSupportRallaTor: ", defaultRallaTor, ", isCallProtect: ", defaultIsCallProtect, "BraveLorCheck")
                defaultRallaTor && !defaultIsCallProtect
            }
            16 -> BatteryUtil.needClearFreezeFixedPower()
            18 -> CallDateFormatter.getInstance()
            19 -> NonTerrestrialModelFactory.create()
            20 -> SubscriptionHolderProvider.get()
            21 -> {
                // Touches the composition local before yielding no value.
                CompositionLocals.localValue
                null
            }
            22 -> ContactChannel.a()
            23 -> PreferenceLevel.a()
            24 -> PackageCatalog()
            // Moved next: AppComponents' lazies of these slots are read by no live file.
            0 -> ModelFactory.createCallStateModel()
            1 -> DialerUtils.createDialerSession()
            2 -> SubscriptionHolderProvider.get()
            5 -> Decorator.decorate(CarrierServiceSupplier(27)) as DisposableSession
            9 -> Decorator.decorate(SyncSupplier(18)) as AccountSyncContract
            10 -> Decorator.decorate(VoiceSupplier(24)) as VoiceDisposable?
            // Slots 25-28: their only constructors (ContactDetailUiModel, CallLogRestoreModel, RecentCallsBackupHelper) wrap them
            // in lazies that nothing reads, so these branches are built by nothing.
            25 -> Logger2.getLogTagValue()
            26 -> Logger2.getDebugValue()
            27 -> ContactLabels.createLabels()
            28 -> {
                var result: Any?
                try {
                    // Any Exception on this path, including a failed lookup or either cast, is
                    // logged with its message and becomes CollectionUtil.EMPTY. Errors are not
                    // caught.
                    val component = com.bumptech.glide.e_2.r(Logger2.getAppContext(), RoamingAutoDialerModel::class.java) as RoamingAutoDialerModel
                    result = ((component as ComponentHolder).settingsProvider.get() as RoamingAutoDialer).getData()
                } catch (e: Exception) {
                    LogFormatter.logWarning("could not get settings data, no data found or error: ", e.message, "DialerSettingBackupModel")
                    result = CollectionUtil.EMPTY
                }
                result
            }
            // Slot 17: its one reader (CallRecordsActionHandler) expects the call log model, and diagmon.CallDateFormatter exists
            // nowhere.
            17 -> CallDateFormatter.getInstance()
            else -> throw IllegalArgumentException("SettingsFactoryLegacyKinds: unknown slot $slot")
        }
    }
}
