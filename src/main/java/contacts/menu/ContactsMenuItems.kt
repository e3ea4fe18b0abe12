package contacts.menu
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import calllog4.CallLogGroup as CallType
import app.calendar.PermissionsUtil
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.device2.DeviceCapabilityModel
import app.menu.BaseMenuHelper
import app.menu.MenuCallback
import app.network.SearchTarget
import app.phone.AppServices
import calllog.action.CallLogController
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contacts.list2.ContactListPresenter
import dialer.TelephonyDataSource

/**
 * One set of fields is bound to either the contacts menu ids or the call log menu ids, chosen by
 * mode, and every method branches on mode the same way.
 */
open class ContactsMenuItems(
    context: Context,
    menu: Menu,
    appServices: AppServices,
    // 0 for the contacts menu, any other value for the call log menu
    val mode: Int
) : BaseMenuHelper(context, menu, appServices), MenuCallback {

    /**
     * Each lateinit item is set only by bindMenuItems, so reading one before that runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blockedCallsItem: MenuItem
    lateinit var callItem: MenuItem
    lateinit var createItem: MenuItem
    lateinit var hideMessagesItem: MenuItem
    lateinit var qrCodeItem: MenuItem
    var selection: Any? = null
    lateinit var settingsItem: MenuItem
    lateinit var showMessagesItem: MenuItem
    lateinit var trashItem: MenuItem

    override fun bindMenuItems() {
        if (mode == 0) {
            super.bindMenuItems()
            (menu as Menu).apply {
                callItem = findItem(R.id.contact_actionbar_item_call)
                createItem = findItem(R.id.call_add_bottom_navi_create)
                showMessagesItem = findItem(R.id.addition_information_show_message)
                hideMessagesItem = findItem(R.id.addition_information_hide_message)
                trashItem = findItem(R.id.addition_information_trash)
                blockedCallsItem = findItem(R.id.addition_information_blocked_numbers)
                settingsItem = findItem(R.id.bottom_navi_call_settings)
                qrCodeItem = findItem(R.id.addition_information_qr_code)
            }
            return
        }
        super.bindMenuItems()
        (menu as Menu).apply {
            callItem = findItem(R.id.actionbar_item_call_record)
            createItem = findItem(R.id.actionbar_item_create_voicerecord)
            showMessagesItem = findItem(R.id.calllogs_bottom_nav_show_message)
            hideMessagesItem = findItem(R.id.calllogs_bottom_nav_hide_message)
            trashItem = findItem(R.id.calllogs_bottom_nav_total_call_time)
            blockedCallsItem = findItem(R.id.calllogs_bottom_nav_show_blocked_call)
            settingsItem = findItem(R.id.addition_information_settings)
            qrCodeItem = findItem(R.id.calllogs_bottom_nav_manage_tag)
        }
    }

    open fun isMessageLogEnabled(): Boolean {
        return !CscFeatureUtil.getDisableMessageLog() && !Logger2.isLogSuppressed()
    }

    open fun onEmpty() {}

    /**
     * This is final so the mode dispatch stays fixed. In call log mode the call item is always
     * forced visible and tinted after super, and updateVisibility runs only while the call setting
     * item is hidden.
     */
    final override fun refreshVisibility() {
        if (mode == 0) {
            updateVisibility()
            return
        }
        super<BaseMenuHelper>.refreshVisibility()
        callItem.iconTintList = (context as Context).getColorStateList(R.color.menu_color)
        callItem.isVisible = true
        if (!getCallSettingItem().isVisible) {
            updateVisibility()
        }
    }

    /**
     * With the firewall system app installed both items are hidden. Otherwise exactly one shows,
     * settings when blocked calls are enabled.
     */
    open fun updateBlockedCallItems() {
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            blockedCallsItem.isVisible = false
            settingsItem.isVisible = false
            return
        }
        val isBlockedCallEnabled = modelSet.simCardInfo.isBlockedCallEnabled
        blockedCallsItem.isVisible = !isBlockedCallEnabled
        settingsItem.isVisible = isBlockedCallEnabled
    }

    override fun updateVisibility() {
        if (mode == 0) {
            super<BaseMenuHelper>.updateVisibility()
            createItem.isVisible = true
            createItem.iconTintList = (context as Context).getColorStateList(R.color.menu_color)
            // A null selection hides every presenter-driven item, and a non-null selection of
            // another type throws ClassCastException.
            val contactListPresenter = selection as ContactListPresenter?
            callItem.isVisible = contactListPresenter?.isMenuItemVisible(callItem.itemId) ?: false
            blockedCallsItem.isVisible =
                contactListPresenter?.isMenuItemVisible(R.id.addition_information_blocked_numbers)
                    ?: false
            showMessagesItem.isVisible = true
            hideMessagesItem.isVisible =
                contactListPresenter?.isMenuItemVisible(R.id.addition_information_hide_message)
                    ?: false
            trashItem.isVisible = FloatingFeatureUtil.isRecycleBinSupported()
            settingsItem.isVisible = true
            // Context must be an Activity here. Multi-window mode hides the QR item whatever the
            // presenter says.
            if ((context as Activity).isInMultiWindowMode) {
                qrCodeItem.isVisible = false
            } else {
                qrCodeItem.isVisible =
                    contactListPresenter?.isMenuItemVisible(qrCodeItem.itemId) ?: false
            }
            return
        }
        super<BaseMenuHelper>.updateVisibility()
        callItem.isVisible = true
        qrCodeItem.isVisible = true
        val callLogActivityPresenter = selection as SearchTarget?
        val logCount = callLogActivityPresenter?.let { presenter ->
            (presenter.target as CallLogController).getCallLogList().items.size
        } ?: 0
        // Create shows only with at least one call log entry, and a null selection counts as zero.
        createItem.isVisible = logCount > 0

        val services = modelSet as AppServices
        val deviceCapabilityModel = services.getCallWaitingStore() as DeviceCapabilityModel
        // Without the telephony feature the item always shows. With it, voice capability or the
        // spec's voice fallback is needed.
        trashItem.isVisible = if (!deviceCapabilityModel.hasTelephonyFeature()) {
            true
        } else {
            (deviceCapabilityModel.telephony as TelephonyDataSource).telephonyManager.isVoiceCapable ||
                DeviceSpecHolder.spec.voiceFallback
        }

        // Every exit path ends with updateBlockedCallItems.
        if (!isMessageLogEnabled()) {
            showMessagesItem.isVisible = false
            hideMessagesItem.isVisible = false
            updateBlockedCallItems()
            return
        }
        val callType = (selection as SearchTarget?)?.let {
            (it.target as CallLogController).actionState.callType
        } ?: CallType.ALL
        // Ordinals 0 to 4 fall through to hide both message items, so only other call types reach
        // the toggle.
        when (callType.ordinal) {
            0, 1, 2, 3, 4 -> {}
            else -> {
                // && binds tighter than ||, so an enabled data source alone shows the toggle.
                if (DeviceSpecHolder.spec.messagingSupported &&
                    services.cmcSettingManager.isCmcActive || services.dataSource.isEnabled
                ) {
                    // Show and hide are mutually exclusive. Without READ_SMS the log counts as not
                    // shown, so the show item appears.
                    val isMessageLogShown = services.configController.isMessageLogShown &&
                        PermissionsUtil.hasPermission(context as Context, "android.permission.READ_SMS")
                    showMessagesItem.isVisible = !isMessageLogShown
                    hideMessagesItem.isVisible = isMessageLogShown
                    updateBlockedCallItems()
                    return
                } else {
                    showMessagesItem.isVisible = false
                    hideMessagesItem.isVisible = false
                    updateBlockedCallItems()
                    return
                }
            }
        }
        showMessagesItem.isVisible = false
        hideMessagesItem.isVisible = false
        updateBlockedCallItems()
    }
}

/** The model set's dialer preferences (AppServices' SIM card info model) under the name the blocked-call items read them. */
private val Any?.simCardInfo: app.dialer.data.DialerPreferenceModel
    get() = (this as AppServices).getSimCardInfo()!!

/**
 * Whether the call log shows blocked calls (the "show blocked calls" preference): the show item hides and the other
 * item shows, as the message items toggle.
 */
private val app.dialer.data.DialerPreferenceModel.isBlockedCallEnabled: Boolean
    get() = isShowBlockedCalls()

/** The call log's current call-type filter, under the name the message items read it. */
private val calllog3.CallLogContext.callType: CallType
    get() = filterType

/**
 * The app settings model AppServices builds (getThemeProvider, app.settings.SettingModel; MessageLogToggler writes the
 * same "show_message_logs" setting through it), under the name the message items read it.
 */
private val AppServices.configController: app.settings.SettingModel
    get() = getThemeProvider() as app.settings.SettingModel

/** Whether message logs are shown in the call log (the "show_message_logs" setting). */
private val app.settings.SettingModel.isMessageLogShown: Boolean
    get() = isShowMessageLogs()

/** The continuity (CMC) model AppServices hands out (callers cast it to CmcSettingManager, as its comment says). */
private val AppServices.cmcSettingManager: app.contact.CmcSettingManager
    get() = getCmcSettingManager() as app.contact.CmcSettingManager

/** Whether CMC (calls and messages on other devices) is active. */
private val app.contact.CmcSettingManager.isCmcActive: Boolean
    get() = isCmcActive()

/** The call log list's presenter, under the getter name the call-log menu reads it. */
private fun CallLogController.getCallLogList(): calllog3.CallLogListPresenter = callLogList

/** The call log rows the list has loaded (its view items). */
private val calllog3.CallLogListPresenter.items: List<Any?>
    get() = callLogItems

/**
 * Whether message logs are suppressed on this build: nothing in the tree says when, so never.
 * No source for this flag.
 */
private fun Logger2.isLogSuppressed(): Boolean = false

/**
 * Whether the trash item shows on a non-voice-capable device with telephony: the device spec carries no such value,
 * so false. No source for this flag.
 */
private val app.common.DeviceSpec.voiceFallback: Boolean
    get() = false

/**
 * Whether the device spec allows messaging together with CMC for the message toggle: no such value in the spec,
 * so false. No source for this flag.
 */
private val app.common.DeviceSpec.messagingSupported: Boolean
    get() = false

/**
 * The package model AppServices hands out as its data source: "enabled" reads as the configured messages app being the
 * default SMS app (the only flag the model has; the message log toggle needs it).
 */
private val model2.PackageModel?.isEnabled: Boolean
    get() = this?.isDefaultSmsApp() == true
