/*
 * Runs one of eleven operations, chosen by the integer kind, on a single payload and returns the
 * result as Any?. Each branch casts the payload to the type its kind expects, so a mismatched kind
 * and payload pair throws ClassCastException instead of returning. Kind and payload are fixed at
 * construction, so every invoke repeats the same operation on the same object. Any kind not listed
 * falls through to the self-managed phone account query.
 */
package dispatch

import android.content.ContentResolver
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import androidx.window.layout.WindowInfoTracker
import android.telecom.PhoneAccount
import app.contacts.ui.ContactListAppBarManager
import app.jallera.JalleRaPaneCallback
import app.jallera.JalleRaFragment
import calllog4.CallLogGroup as CallLogType
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity
import com.samsung.android.dialtacts.model.data.AccountFilter
import app.telvoria.CommunicationProvider
import app.contacts.list2.ContactListPresenter
import app.contactitem.CarouselDebugDecoration as RoundedCornerProvider
import app.roundedcorner.CardShadowHelper
import app.addtocontacts.dialog.AddToContactsDialog
import foldable.window.FoldableStateHolder as FlowConfig
import java.io.File
import java.math.BigInteger
import telephony.satellite.NonTerrestrialModel
import app.telecom.account.AccountBundle as GroupVideoSupport
import contacts.source.PhoneAccountModel
import app.telvoria.ZenreRoModel
import app.telecom.account.PhoneAccountWrapper
import app.power.wake.PowerManagerHolder
import telecom.TelecomDataSource
import dialer.TelephonyDataSource
import app.datasource2.UserManagerUtils
import app.datasource2.UserUnlockMonitor
import app.common.DeviceSpec
import app.rcs.RcsCapabilityDataSource
import cmc.CmcMessageRcsModel
import logging.LogUtils as LogUtil

public class TaskDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // Unlisted kinds, such as 3 or 100, take the else branch and so require a
        // CommunicationProvider payload.
        return when (kind) {
            0 -> createWindowInfoTracker(payload as FlowConfig)
            6 -> createRoundedCorner(payload as RoundedCornerProvider)
            7 -> isSecondNumberActive(payload as CmcMessageRcsModel)
            9 -> createProximityWakeLock(payload as PowerManagerHolder)
            15 -> resetAccountFilter(payload as ContactListAppBarManager)
            16 -> isNonTerrestrialOnly(payload as NonTerrestrialModel)
            21 -> createUserUnlockMonitor(payload as UserManagerUtils)
            22 -> createPaneCallback(payload as JalleRaActivity)
            23 -> jalleRaFilter(payload as JalleRaFragment)
            25 -> addToContactsBinding(payload as AddToContactsDialog)
            else -> selfManagedPhoneAccounts(payload as CommunicationProvider)
        }
    }

    private fun createWindowInfoTracker(config: FlowConfig): Any? {
        // A disabled config yields null instead of a tracker, so callers of kind 0 must handle a
        // null result.
        if (!config.enabled) return null
        // androidx.window's WindowInfoTracker.getOrCreate: the extension backend when the device
        // has one, otherwise the sidecar backend (probed once under its lock and kept even when
        // it is null), wrapped with the window metrics calculator.
        return WindowInfoTracker.getOrCreate(config.context)
    }

    fun createRoundedCorner(provider: RoundedCornerProvider): Any? {
        // A mode-0 decoration holds its Context in `paint`.
        val context = provider.paint as Context
        // The decoration's Context is reused to build the helper and to resolve the theme color
        // below.
        val corner: CardShadowHelper = CardShadowHelper(context, 0)
        corner.setRoundedCorners(15)
        // The same mask value, 15, goes to both calls, so the colored corners are exactly the ones
        // made round.
        corner.setRoundedCornerColor(15, context.getColor(R.color.dialtacts_background_color))
        return corner
    }

    fun isSecondNumberActive(model: CmcMessageRcsModel): Any? {
        // As the other copy of the model reads it (app.session.SwitchLambda kind 3).
        return (model.deviceRepository as RcsCapabilityDataSource).isSecondNumberActive()
    }

    fun createProximityWakeLock(holder: PowerManagerHolder): Any? {
        // The lock is returned without being acquired, so the caller owns acquiring and releasing
        // it; the tag names it in system wake lock diagnostics.
        return holder.powerManager.newWakeLock(32, "ProximitySensorDataSource")
    }

    fun resetAccountFilter(manager: ContactListAppBarManager): Any? {
        // The list's account filter model is the shared model set's filterManager() (as ContactListUiModel
        // reads it); the presenter cast keeps the kind's check on its target.
        manager.presenter as ContactListPresenter
        app.profilecard.holder.StorageFragment.dependencies.filterManager()
            .setFilter(AccountFilter(-2, null, null, null))
        // Unit is returned so this kind still yields a non-null value after its side effect.
        return Unit
    }

    fun isNonTerrestrialOnly(model: NonTerrestrialModel): Any? {
        // True only for a tablet that is not voice capable; a phone gives false without touching
        // telephony, because && stops at the first false operand.
        return DeviceSpec.getInstance().isTablet && !(model.telephonyDataSource as TelephonyDataSource).telephonyManager.isDeviceVoiceCapable()
    }

    fun createUserUnlockMonitor(userManagerUtils: UserManagerUtils): Any? {
        return UserUnlockMonitor(userManagerUtils.context)
    }

    fun createPaneCallback(activity: JalleRaActivity): Any? {
        return JalleRaPaneCallback(activity)
    }

    fun jalleRaFilter(fragment: JalleRaFragment): Any? {
        // A missing arguments bundle or key falls back to BLOCKED_MANUAL, so this kind never
        // returns null.
        return fragment.arguments?.getSerializable("BLOCKED_CALL_LOG_FILTER", CallLogType::class.java) ?: CallLogType.BLOCKED_MANUAL
    }

    fun addToContactsBinding(dialog: AddToContactsDialog): Any? {
        // The fragment's current dialog, which LifecycleHelper keeps anchored.
        return dialog.dialog
    }

    fun selfManagedPhoneAccounts(provider: CommunicationProvider): Any? {
        // Only accounts with the video calling capability are mapped.
        // The self-managed accounts, each resolved to its PhoneAccount (unresolved handles skipped).
        // The provider is the ZenreRoModel that posts this kind; its account source is the telecom-backed PhoneAccountModel.
        val telecomManager = (((provider as ZenreRoModel).accountSource as PhoneAccountModel).telecomSource as TelecomDataSource).getTelecomManager()
        // Handles that resolve to null are dropped before the capability filter runs, so wrappers
        // are built only for resolved video-capable accounts.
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
                // Every wrapper in the returned list therefore has a non-null package name.
                it.packageName != null
            }.also {
                // also logs the finished list through its toString and passes the same list on as
                // the result.
                LogUtil.log("PhoneAccountModel", "selfManagedPhoneAccount : " + it)
            }
    }
}
