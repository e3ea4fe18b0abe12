package calllog.ui

import androidx.recyclerview.widget.O
import androidx.recyclerview.widget.b0
import android.view.ContextMenu
import android.view.View
import app.cache.DialerUtils
import app.calllog4.CallLogViewItem
import app.calllog10.CallLogAdapter
import app.factory3.CallLogController
import app.common.util.AppUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.text.DebugLog
import device.config.DeviceConfigurationModel
import app.calls.PhoneUtils
import app.settings.SettingModel
import app.rallator.RallaTorUtil
import app.telephony.TelephonyModel
import app.calllog.history2.ViewUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView

class CallLogContextMenu(
    private val recyclerView: RoundedCornerRecyclerView,
    private val adapter: CallLogAdapter,
    private val host: CallLogController,
) : View.OnCreateContextMenuListener {

    var selectedItem: CallLogViewItem? = null

    /**
     * No menu is built in action mode, for views without a view holder, for missing items, or for
     * items with call records. Delete is always added. Block and report need a callable number
     * that is not in contacts.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        val itemView = recyclerView.O(v)
        val childViewHolder = if (itemView == null) null else recyclerView.b0(itemView)
        if (childViewHolder == null) {
            return
        }
        val checkerLazy = host.cmcCheckerLazy
        if (host.getActionModeImpl().injectData.view.isSelectionMode()) {
            return
        }
        val position = childViewHolder.d()
        val item = adapter.controller.getItemAt(position)
        if (item == null || item.hasCallRecords()) {
            return
        }
        // Stored even if getInfoAt returns null below.
        selectedItem = item
        val info = adapter.controller.getInfoAt(position) ?: return
        menu.setHeaderTitle(info.actionData.displayName)
        menu.add(1, 100, 0, R.string.menu_deleteContact)
        val phoneNumber = info.getPhoneNumber()
        if (info.isNotInContacts && PhoneUtils.isCallableNumber(phoneNumber)) {
            val value = checkerLazy.value
            val modelSet = value.modelSet
            // Block requires op-style off, the carrier check to pass and a non-secondary CMC
            // device. It also needs the auto-reject list and an unblocked number.
            val isEnableBlock = !CscFeatureUtil.isOpStyle2() &&
                DialerUtils.isCarrierAllowed(
                    (modelSet.getDeviceConfigurationModel() as DeviceConfigurationModel).isCarrierDialer(),
                    (modelSet.getSettingModel() as SettingModel).isCarrierPhoneEnabled()
                ) &&
                !value.isCmcSecondary()
            val isAutoRejectListAvailable = DialerUtils.isAutoRejectListAvailable()
            ViewUtils.logFlags(
                "isEnableBlock: ",
                isEnableBlock,
                " isAutoRejectListAvailable: ",
                isAutoRejectListAvailable,
                "CallLogContextMenuImpl"
            )
            if (isEnableBlock && isAutoRejectListAvailable) {
                val number = phoneNumber!!
                val isBlocked = checkerLazy.value.modelSet.getBlockNumberModel().isBlockedNumber(number, number)
                DebugLog.logFlag("isBlocked: ", "CallLogContextMenuImpl", isBlocked)
                if (!isBlocked) {
                    menu.add(1, 110, 0, R.string.menu_block)
                }
            }
            val reportChecker = checkerLazy.value
            if (!reportChecker.isCmcSecondary()) {
                val isSpamCall = RallaTorUtil.isSpamCallEnabled()
                val reportModelSet = reportChecker.modelSet
                // The alternative report path needs spam call enabled, a matching first CSC
                // feature or SIM state 0, no roaming, and the named package installed.
                val isWhoWhoReport = RallaTorUtil.isSpamCallEnabled() &&
                    ("whowho" == CscFeatureUtil.getFirstCscFeature() || reportModelSet.getSimModel().getSimState() == 0) &&
                    !(reportModelSet.getTelephonyModel() as TelephonyModel).isNetworkRoaming() &&
                    Logger2.isPackageInstalled("com.ktcs.whowho")
                ViewUtils.logFlags("SpamCall: ", isSpamCall, " WhoWhoReport: ", isWhoWhoReport, "CallLogContextMenuImpl")
                if (isSpamCall || isWhoWhoReport) {
                    menu.add(1, 130, 0, R.string.menu_report)
                }
            }
        }
    }
}

/** The long-pressed row's position in the adapter that bound it (RecyclerView's compiled name d). */
private fun androidx.recyclerview.widget.RecyclerView.ViewHolder.d(): Int = bindingAdapterPosition

/*
 * The names the menu reads for what the call-log controller and the models have (as the running family's
 * CallLogContextMenuImpl reads them):
 * - the CMC secondary-device check: the controller's kind 8 helper (CmcSecondaryChecker, app.factory3.ServiceFactory);
 * - the two operator phone apps that turn the block entry off (DialerUtils.isCarrierAllowed's SKT / KTT flags): the
 *   system settings "skt_phone20_settings" and "kt_ollehphone_enabled", each on only when it reads 1;
 * - the auto-reject list: offered where the region supports it (CallUtils.isSupportedRegion).
 */
@Suppress("UNCHECKED_CAST")
private val CallLogController.cmcCheckerLazy: Lazy<app.calllog7.CmcSecondaryChecker>
    get() = missedCallHelper as Lazy<app.calllog7.CmcSecondaryChecker>

private fun DeviceConfigurationModel.isCarrierDialer(): Boolean =
    android.provider.Settings.System.getInt(Logger2.getAppContext().contentResolver, "skt_phone20_settings", 0) == 1

private fun SettingModel.isCarrierPhoneEnabled(): Boolean =
    android.provider.Settings.System.getInt(store.contentResolver, "kt_ollehphone_enabled", 0) == 1

private fun DialerUtils.isAutoRejectListAvailable(): Boolean = app.place.review.CallUtils.isSupportedRegion()

/** The block check: the block-number model's isNumberBlocked with the same two values, as the running family's menu asks. */
private fun app.call.block.BlockNumberModel.isBlockedNumber(number: String, stripped: String): Boolean =
    isNumberBlocked(number, stripped)

/**
 * The SIM state the report entry checks (0, SIM_STATE_UNKNOWN: no SIM read): the device's TelephonyManager.getSimState,
 * which the SIM model reads too (SimModel.isSimInMnc6).
 */
private fun app.sim2.FeatureProvider.getSimState(): Int =
    Logger2.getAppContext().getSystemService(android.telephony.TelephonyManager::class.java)?.simState ?: 0
