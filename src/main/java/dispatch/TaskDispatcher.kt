package dispatch

import accountfilter.AccountFilterRepository
import android.content.ContentResolver
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import androidx.window.layout.WindowInfoTracker
import android.telecom.PhoneAccount
import app.contacts.ui.ContactListAppBarManager
import app.jallera.JalleRaFragment
import app.jallera.JalleRaPaneCallback
import app.drasanor.BottomBarController
import bottombar.BottomBarFragment
import calllog4.CallLogGroup as CallLogType
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.ScpmAccount
import app.telvoria.CommunicationProvider
import contactitem.ContactListItemHelper
import app.contacts.list2.ContactListPresenter
import corner.RoundedCornerProvider
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import countrysource.CountryIsoSource
import app.csc.CscCustomerPathReader
import csc.CscCustomerPathReaderImpl
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.AddToContactsDialog
import foldable.window.FoldableStateHolder as FlowConfig
import app.geo.HistorySource
import java.io.File
import java.math.BigInteger
import java.util.Base64
import app.calllog.picker.AppBarOffsetListener
import app.profilecard.preview.ItemMatcher
import app.dialer.support2.MobileServiceModel
import mobileservice.MobileServiceTask
import app.action.MultiNumberItem
import telephony.satellite.NonTerrestrialModel
import app.telecom.account.AccountBundle as GroupVideoSupport
import phoneaccount.PhoneAccountRepository
import app.telecom.account.PhoneAccountWrapper
import app.dialer.provider2.PhoneNumberItemFactory
import app.power.wake.PowerManagerHolder
import app.rcs.RcsCapabilityDataSource
import rcsrepository.RcsCapabilityRepository
import app.inject.DefaultService
import app.dialer.presenter2.RecentSearchPresenter
import selection.NumberSelectionState
import calllog.ui.SelectModeCallback
import telecom.TelecomDataSource
import dialer.TelephonyDataSource
import app.telephony.TelephonyModel
import app.datasource2.UserManagerUtils
import app.datasource2.UserUnlockMonitor
import app.common.DeviceSpec
import logging.LogUtils as LogUtil
import app.PhoneNumbers

/**
 * Each kind from 0 to 26 selects one factory or query, and any other kind falls through to the
 * last branch. The payload must match the cast for its kind, or a ClassCastException is thrown.
 */
public class TaskDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> createWindowInfoTracker(payload as FlowConfig)
            1 -> recentSearchItems(payload as RecentSearchPresenter)
            2 -> loadCountryIso(payload as CountryIsoProvider)
            3 -> contentResolver(payload as HistorySource)
            4 -> arrayIterator(payload as Array<Any?>)
            5 -> iterator(payload as Iterable<*>)
            6 -> createRoundedCorner(payload as RoundedCornerProvider)
            7 -> getTokenErrorReason(payload as RcsCapabilityDataSource)
            8 -> createBottomBarController(payload as BottomBarFragment)
            9 -> createProximityWakeLock(payload as PowerManagerHolder)
            10 -> hasCustomerPath(payload as CscCustomerPathReader)
            11 -> getHelper(payload as t6.h_2)
            12 -> getDefaultAction(payload)
            13 -> containsSelectedNumber(payload as NumberSelectionState)
            14 -> executeTask(payload as MobileServiceModel)
            15 -> resetAccountFilter(payload as ContactListAppBarManager)
            16 -> isNonTerrestrialOnly(payload as NonTerrestrialModel)
            17 -> createOffsetListener(payload as SelectModeCallback)
            18 -> defaultScpmAccounts(payload as DefaultService)
            19 -> sendNotifications(payload as y0.p_2)
            20 -> matchesKey(payload as ContactListItemHelper)
            21 -> createUserUnlockMonitor(payload as UserManagerUtils)
            22 -> createPaneCallback(payload as JalleRaActivity)
            23 -> jalleRaFilter(payload as JalleRaFragment)
            24 -> tagDialogBinding(payload as AddTagDialogFragment)
            25 -> addToContactsBinding(payload as AddToContactsDialog)
            26 -> resources(payload as PhoneNumberItemFactory)
            else -> selfManagedPhoneAccounts(payload as CommunicationProvider)
        }
    }

    private fun createWindowInfoTracker(config: FlowConfig): Any? {
        // A disabled config gives null, so callers must handle having no tracker.
        if (!config.enabled) return null
        // androidx.window's WindowInfoTracker.getOrCreate: the extension backend when the device
        // has one, otherwise the sidecar backend (probed once under its lock and kept even when
        // it is null), wrapped with the window metrics calculator.
        return WindowInfoTracker.getOrCreate(config.context)
    }

    private fun recentSearchItems(presenter: RecentSearchPresenter): Any? {
        return q60.o_2.B0(q60.o_2.o1(presenter.items as Collection<*>))
    }

    private fun loadCountryIso(provider: CountryIsoProvider): Any? {
        return (provider.countryIsoSource as CountryIsoSource).getCountryIso()
    }

    private fun contentResolver(source: HistorySource): Any? {
        return source.contentResolverFactory.invoke() as ContentResolver
    }

    private fun arrayIterator(arr: Array<Any?>): Any? {
        return arr.iterator()
    }

    fun iterator(itr: Iterable<*>): Any? {
        return itr.iterator()
    }

    fun createRoundedCorner(provider: RoundedCornerProvider): Any? {
        val context = provider.context as Context
        val corner: q.c_2 = q.d_2(context, 0)
        corner.d(15)
        corner.c(15, context.getColor(R.color.dialtacts_background_color))
        return corner
    }

    fun getTokenErrorReason(rcsCapabilityDataSource: RcsCapabilityDataSource): Any? {
        return (rcsCapabilityDataSource.repository as RcsCapabilityRepository).getTokenErrorReason()
    }

    fun createBottomBarController(fragment: BottomBarFragment): Any? {
        val view = fragment.view
        val context = fragment.requireContext()
        return BottomBarController(context, view)
    }

    fun createProximityWakeLock(holder: PowerManagerHolder): Any? {
        // 32 is the value of PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK. The tag names the lock
        // in system diagnostics.
        return holder.powerManager.newWakeLock(32, "ProximitySensorDataSource")
    }

    fun hasCustomerPath(reader: CscCustomerPathReader): Any? {
        // A null or empty customer path gives false.
        return !((reader as CscCustomerPathReaderImpl).customerPath.isNullOrEmpty())
    }

    fun getHelper(frameworkOpenHelper: t6.h_2): Any? {
        val helper = make(frameworkOpenHelper)
        // Write-ahead logging is applied after construction, from the configuration flag.
        helper.setWriteAheadLoggingEnabled(frameworkOpenHelper.q)
        return helper
    }

    private fun make(frameworkOpenHelper: t6.h_2): SQLiteOpenHelper {
        val name = frameworkOpenHelper.b
        val callback = l8.d_2(21, 0.toByte())
        // An unnamed database, or one whose flag d is off, gets the name passed through unchanged.
        // Otherwise the database file is placed under noBackupFilesDir by absolute path.
        if (name == null || !frameworkOpenHelper.d) {
            return t6.g_2(frameworkOpenHelper.a, name, callback, frameworkOpenHelper.c, frameworkOpenHelper.o)
        }
        return t6.g_2(frameworkOpenHelper.a, File(frameworkOpenHelper.a.noBackupFilesDir, name).absolutePath, callback, frameworkOpenHelper.c, frameworkOpenHelper.o)
    }

    fun getDefaultAction(payload: Any?): Any? {
        return payload
    }

    fun containsSelectedNumber(state: NumberSelectionState): Any? {
        val items = state.items as List<*>
        // With zero or one item this is always false, and the state's number is neither cast nor
        // normalized.
        return if (items.size <= 1) {
            false
        } else {
            // Both sides are normalized, so differently formatted copies of one number still
            // match.
            items.map {
                (it as MultiNumberItem).normalizedNumber
            }.contains(
                PhoneNumbers.normalize(
                    state.number as String
                )
            )
        }
    }

    fun executeTask(model: MobileServiceModel): Any? {
        return model.execute(MobileServiceTask(model, 6))
    }

    fun resetAccountFilter(manager: ContactListAppBarManager): Any? {
        ((manager.presenter as ContactListPresenter).component.models.accountFilterRepository.value as AccountFilterRepository)
            .setFilter(AccountFilter(-2, null, null, null))
        return Unit
    }

    fun isNonTerrestrialOnly(model: NonTerrestrialModel): Any? {
        // Short-circuits: telephony is queried only when DeviceSpec reports support.
        return DeviceSpec.getInstance().supported && !(model.telephonyDataSource as TelephonyDataSource).telephonyManager.isDeviceVoiceCapable()
    }

    fun createOffsetListener(callback: SelectModeCallback): Any? {
        return AppBarOffsetListener(4, callback)
    }

    fun defaultScpmAccounts(service: DefaultService): Any? {
        // Each pair holds Base64 text decoded as UTF-8; for example "YQ==" becomes "a". Malformed
        // input throws IllegalArgumentException, and the basic decoder also rejects line breaks.
        return (service.defaultAccounts.value as Array<Pair<*, *>>)
            .map {
                Pair(
                    String(Base64.getDecoder().decode(it.first as String), Charsets.UTF_8),
                    String(Base64.getDecoder().decode(it.second as String), Charsets.UTF_8)
                )
            }.map {
                ScpmAccount(it.first, it.second)
            }.also {
                h4.a_2.x("get default scpm accounts : ", it.size.toString(), "ScpmModel")
            }
    }

    fun sendNotifications(observer: y0.p_2): Any? {
        // Each pass takes the observer's lock. Flag c stops a nested call from sending while a
        // send is in progress. The loop repeats while observer.a() returns true.
        do {
            synchronized(observer.g) {
                if (!observer.c) {
                    observer.c = true
                    try {
                        val scopeMaps = observer.f
                        val content = scopeMaps.a
                        val size = scopeMaps.c
                        for (index in 0 until size) {
                            val scopeMap = content[index] as y0.o_2
                            val invalidated = scopeMap.g
                            val onChanged = scopeMap.a
                            val elements = invalidated.b
                            val metadata = invalidated.a
                            // The last metadata word is never scanned. With fewer than two words,
                            // nothing is scanned.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var slot = metadata[group]
                                    // Skips groups of eight slots that hold no element
                                    if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // Gives 8 for groups before lastIndex and 7 for the group
                                        // at lastIndex. For lastIndex 5, group 3 gives (-2).inv()
                                        // ushr 31 = 0, so 8, while group 5 gives (0).inv() ushr 31
                                        // = 1, so 7.
                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (offset in 0 until count) {
                                            // A control byte below 0x80 marks a full slot
                                            if ((slot and 0xffL) < 128L) {
                                                // The element index is group * 8 + offset, so group
                                                // 2 at offset 3 reads element 19.
                                                onChanged.invoke(elements[(group shl 3) + offset])
                                            }
                                            // Moves the next slot's control byte into the low
                                            // eight bits.
                                            slot = slot shr 8
                                        }
                                        // Only the final group is short, so the scan ends there.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                            // Runs once per scope map after all of its elements are delivered,
                            // including when none were.
                            invalidated.b()
                        }
                    } finally {
                        // Reset in finally, so a throwing callback does not block later sends.
                        observer.c = false
                    }
                }
            }
        } while (observer.a())

        return Unit
    }

    fun matchesKey(item: ContactListItemHelper): Any? {
        return ItemMatcher.matches(
            (item.owner.model as TelephonyModel).getValues(),
            item.key
        )
    }

    fun createUserUnlockMonitor(userManagerUtils: UserManagerUtils): Any? {
        return UserUnlockMonitor(userManagerUtils.context)
    }

    fun createPaneCallback(activity: JalleRaActivity): Any? {
        return JalleRaPaneCallback(activity)
    }

    fun jalleRaFilter(fragment: JalleRaFragment): Any? {
        // Falls back to BLOCKED_MANUAL when there are no arguments or the key is absent. This
        // getSerializable overload needs API 33.
        return fragment.arguments?.getSerializable("BLOCKED_CALL_LOG_FILTER", CallLogType::class.java) ?: CallLogType.BLOCKED_MANUAL
    }

    fun tagDialogBinding(dialog: AddTagDialogFragment): Any? {
        return dialog.binding
    }

    fun addToContactsBinding(dialog: AddToContactsDialog): Any? {
        return dialog.binding
    }

    fun resources(factory: PhoneNumberItemFactory): Any? {
        return factory.context.getResources()
    }

    fun selfManagedPhoneAccounts(provider: CommunicationProvider): Any? {
        // Only accounts with the video calling capability are mapped.
        // The self-managed accounts, each resolved to its PhoneAccount (unresolved handles skipped).
        val telecomManager = ((provider.accountRepository as PhoneAccountRepository).dataSource as TelecomDataSource).getTelecomManager()
        return (telecomManager.getSelfManagedPhoneAccounts().mapNotNull { telecomManager.getPhoneAccount(it) } as Iterable<PhoneAccount>).filter {
            it.hasCapabilities(PhoneAccount.CAPABILITY_VIDEO_CALLING)
        }.map({ account ->
            PhoneAccountWrapper(
                account.accountHandle.id,
                account.icon,
                account.label?.toString(),
                kotlin.runCatching { account.accountHandle.getComponentName().getPackageName() }.getOrNull(),
                GroupVideoSupport(
                    account.extras?.getInt("com.samsung.telecom.extra.OPEN_PLATFORM_GROUP_VIDEO_CALL_MAX_PARTICIPANTS", -1) ?: -1,
                    account.extras?.getString("com.samsung.telecom.extra.VIDEO_CALL_INTENT_NAME"),
                    account.extras?.getString("com.samsung.telecom.extra.GROUP_VIDEO_CALL_INTENT_NAME"),
                    account.extras?.getBoolean("com.samsung.telecom.extra.OPEN_PLATFORM_CAPABILITY_SUPPORT_GROUP_CALL") ?: false
                ),
                1000
            )
        })
            .filter {
                it.packageName != null
            }.also {
                // Logs the list only after accounts without a package name have been removed.
                LogUtil.log("PhoneAccountModel", "selfManagedPhoneAccount : " + it)
            }
    }
}
