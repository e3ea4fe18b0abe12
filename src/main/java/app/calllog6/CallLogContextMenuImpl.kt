/*
 * Builds the long-press menu for call log rows. The touched view is resolved to its row; nothing
 * is added while the list fragment's action mode is shown or for rows that are not calls. For a
 * call row it records lastClickedItem and adds a View entry titled with the row's display name.
 * Unknown contacts with a valid number may also get Block and Report spam entries, each gated by
 * settings, region, device-role and feature checks. The two private extensions at the end map the
 * list state's settings to its fragment, and isAvailable to that fragment's action-mode check.
 */
package app.calllog6
import com.samsung.android.dialer.R

import android.provider.Settings
import android.view.ContextMenu
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import calllog.action.CallLogController
import app.calllog8.CallLogAdapter
import app.calllog4.CallLogViewItem
import app.settings.SettingModel as SettingModelImpl
import app.phone.PhoneUtils
import app.place.review.CallUtils
import app.telephony.TelephonyModel
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.Logger2 as DialerLog
import app.common.PackageManagerUtil
import app.rallator.RallaTorUtil
import app.coroutine.CoroutineUtils
import app.flags.FeatureFlags
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallLogContextMenuImpl(
    recyclerView: RoundedCornerRecyclerView,
    val adapter: CallLogAdapter,
    val presenter: CallLogController
) : View.OnCreateContextMenuListener {

    /**
     * Set on each menu built for a call row; reading it before the first one throws.
     */
    lateinit var lastClickedItem: CallLogViewItem

    val recyclerView: RecyclerView = recyclerView

    override fun onCreateContextMenu(menu: ContextMenu, v: View, info: ContextMenu.ContextMenuInfo?) {
        // A view outside the list's rows has no containing item view and gets no menu.
        val child = recyclerView.findContainingItemView(v)
        val holder = if (child != null) recyclerView.getChildViewHolder(child) else null
        if (holder == null) return

        val presenter = this.presenter
        val enabled = presenter.callToShowActionLazy.value.actionState.settings.isAvailable()
        if (enabled) return

        val pos = holder.adapterPosition
        val adapter = this.adapter
        val item = adapter.state.getItem(pos)
        // Special rows (headers and the smart tip) get no menu.
        if (item != null && !item.isCallLog()) return

        val state = adapter.state
        state.getItem(pos)?.let { lastClickedItem = it }
        val dbItem = state.getDetailAt(pos) ?: return

        menu.setHeaderTitle(dbItem.displayName)
        // All entries use group 1 and order 0; ids 100, 110 and 130 tell View, Block and Report
        // apart.
        menu.add(1, 100, 0, R.string.call_log_context_menu_view)

        val number = dbItem.phoneNumber
        // Block and Report are offered only for an unknown contact whose number passes the
        // phone-number check.
        if (dbItem.isUnknownContact && PhoneUtils.isValidPhoneNumber(number)) {
            val modeState = presenter.galsaLioActionLazy
            val cm = modeState.value
            val modelSet = cm.services

            // Block needs: not the CHN operator style, CallUtils.isSktKtNotBlocked passing on two
            // system settings (each true only when stored as 1; a missing value reads as 0), and a
            // device that is not secondary.
            val showBlock = !CscFeatureUtil.isOpStyleCHN() &&
                CallUtils.isSktKtNotBlocked(
                    Settings.System.getInt(
                        (modelSet.getThemeProvider() as SettingModelImpl).store.contentResolver,
                        "skt_phone20_settings", 0
                    ) == 1,
                    Settings.System.getInt(
                        (modelSet.getThemeProvider() as SettingModelImpl).store.contentResolver,
                        "kt_ollehphone_enabled", 0
                    ) == 1
                ) &&
                !(cm.services.getHapticFeedback() as CmcSettingManager).isSecondaryDevice()

            val available = CallUtils.isSupportedRegion()
            DialerLog.info(
                "CallLogContextMenuImpl",
                "isEnableBlock: $showBlock isAutoRejectListAvailable: $available"
            )

            if (showBlock && available) {
                val cm2 = modeState.value
                // The same number is passed as both arguments; Block is added only when it is not
                // blocked yet.
                val blocked = cm2.services.getBlockNumberModel().isNumberBlocked(number, number)
                DialerLog.info("CallLogContextMenuImpl", "isBlocked: $blocked")
                if (!blocked) {
                    menu.add(1, 110, 0, R.string.call_log_context_menu_block)
                }
            }

            val cm3 = modeState.value
            // Report is judged apart from Block, on any non-secondary device, and is added when
            // any one of the three flags is true.
            if (!(cm3.services.getHapticFeedback() as CmcSettingManager).isSecondaryDevice()) {
                val attCallProtect = feature.FeatureFlags.isCallProtectSupported()
                val spamCall = RallaTorUtil.isSpamCallEnabled()
                // This flag also needs the GalsaLio feature, no network roaming and a certain app
                // installed.
                val whoWhoReport = CscFeatureUtil.isSupportRallaTor() &&
                    FeatureFlags.isGalsaLioSupported() &&
                    !(cm3.services.getTelephonyModel() as TelephonyModel).isNetworkRoaming() &&
                    PackageManagerUtil.isAppInstalled("com.ktcs.whowho")
                DialerLog.info(
                    "CallLogContextMenuImpl",
                    "AttCallProtect: $attCallProtect SpamCall: $spamCall WhoWhoReport: $whoWhoReport"
                )
                if (attCallProtect || spamCall || whoWhoReport) {
                    menu.add(1, 130, 0, R.string.context_menu_report_spam_phone)
                }
            }
        }
    }
}

/*
 * No menu is built while the list is in action mode (as the calllog.ui copy of this menu asks its action-mode state):
 * the list state's "settings" is its fragment, and isAvailable() its action-mode check (isActionModeShown).
 */
private val calllog3.CallLogContext.settings: app.calllog6.CallLogFragment
    get() = view

private fun app.calllog6.CallLogFragment.isAvailable(): Boolean = isActionModeShown()
