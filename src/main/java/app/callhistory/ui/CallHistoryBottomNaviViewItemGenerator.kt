/*
 * Builds the menu-visibility item for one call-history entry in the bottom navigation. It chooses
 * flags from the call type, the bits of mode.flags, the contact, and device and carrier settings.
 * RecentsFetcher (given the scheduler provider and 1) drives buildItem, and onError only logs
 * failures. Besides returning the item, buildItem updates isSpam from DialerUtils.isValidNumber
 * and may set isBlocked, so those fields reflect the most recent build. The full menu is a
 * positional Boolean list, so each index written here must match how the list's consumer reads it.
 */
package app.callhistory.ui

import android.util.Pair
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.cache.DialerUtils
import app.calls.CallMenuAction
import app.calllog.util.AppUtils
import app.calllog.viewitem.MenuViewItem
import app.calllog4.BaseCallLog
import app.dispatch.Schedulers
import app.filter.ContactData2
import app.history.RecentsFetcher
import app.ims.ImsUiManager
import app.settings.SettingModel
import app.rallator.NewCallingMessageBoxUtil
import app.telephony.TelephonyModel
import app.callhistory.CallHistoryModelSet
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import android.provider.Settings
import app.block.BlockStatus as GroupCallback
import kotlin.Pair as Pair2
import device.config.DeviceConfigurationModel
import app.text.DebugLog
import app.device2.DeviceCapabilityModel
import logging.LogFormatter
import media.layout.ViewInfo

class CallHistoryBottomNaviViewItemGenerator(
    private val repository: CallHistoryModelSet,
    schedulerProvider: Schedulers,
    private val mode: ViewInfo,
    private val number: String?,
    private val contact: ContactData2,
    callLog: BaseCallLog,
    rallaTorProviderInfo: Pair<*, *>,
    private val callType: Int
) : RecentsFetcher(schedulerProvider, 1) {
    /**
     * Fixed at construction: true unless callLog.isNotFound() reports the log entry as missing.
     */
    private val isDeletable = !callLog.isNotFound()
    /**
     * Rewritten on every full-menu build; while true it suppresses both the block/VIP flag group
     * and the firewall/sharing flag group.
     */
    private var isSpam = false
    private val isRallaTorSupported: Boolean
    /**
     * Only ever set to true, when the block lookup returns BLOCKED; nothing here resets it, so it
     * stays true across later builds.
     */
    var isBlocked = false

    init {
        val currentMode = mode

        // Copied once from mode.isSpecialMode, so later changes to the mode's special state are
        // not seen by this instance.
        isRallaTorSupported = currentMode.isSpecialMode
    }

    override val tag: String = "CallHistoryBottomNaviViewItemGenerator"

    /**
     * Has three outcomes. callType 1 gets only ACTION_MODE_DELETE. callTypes 2 and 5 get DELETE,
     * set per isDeletable, plus ACTION_MODE_DELETE. Every other type gets the full positional
     * list.
     */
    override fun buildItem(): MenuViewItem {
        var mDeletable: Boolean
        // Returns before isDeletable is read, so deletability never affects type 1.
        if (this.callType == 1) {
            val pairs: Array<Pair2<CallMenuAction, Boolean>> = arrayOf(Pair2(CallMenuAction.ACTION_MODE_DELETE, true))
            val list: java.util.ArrayList<Boolean> = AppUtils.buildFlagList(*pairs)
            return MenuViewItem(list)
        }
        mDeletable = this.isDeletable
        // Types 2 and 5 fall through both ifs to the short list at the end of the method.
        if (this.callType != 2) {
            if (this.callType != 5) {
                val galleryFeature = (repository.telephonyModel as TelephonyModel).getDefaultSlotIndex()
                isSpam = DialerUtils.isValidNumber(galleryFeature, number)
                // A null number becomes "" only for the item; the block, FenmeVan and validity
                // lookups still receive the raw nullable number.
                val numberArg = number ?: ""
                val menuItem = MenuViewItem(number = numberArg)
                val pairs2 = arrayOf(Pair2(CallMenuAction.ACTION_MODE_DELETE, true))
                val list2 = AppUtils.buildFlagList(*pairs2)
                val b = mode.flags
                // Index 2 is on only when bits 4 and 2 of mode.flags are both clear and the mode
                // is not special. For example, flags 1 gives true, while flags 6 gives false.
                list2[2] = (b and 4) == 0 && (b and 2) == 0 && !isRallaTorSupported
                list2[5] = mDeletable
                // Indices 0, 1, 3 and 4 are written only when bit 4 is clear and isSpam is false;
                // otherwise they keep the defaults from buildFlagList.
                if ((mode.flags and 4) == 0 && !isSpam) {
                    val notMessageBoxChecked: GroupCallback
                    // Flag values 33 and 35, or hasFlag16(), skip the block lookup entirely and
                    // give NOT_APPLICABLE.
                    if (b != 33 && b != 35 && !mode.hasFlag16()) {
                        // Blocking needs three things: isOpStyle2 is false, isCarrierAllowed
                        // accepts the two system settings (each compared to 1, default 0), and the
                        // device is either not a tablet or lacks the telephony feature.
                        val messageBoxEnabled = !CscFeatureUtil.isOpStyle2() &&
                            DialerUtils.isCarrierAllowed(
                                Settings.System.getInt((repository.settingsSource as SettingModel).store.contentResolver,
                                    "skt_phone20_settings", 0) == 1,
                                Settings.System.getInt((repository.settingsSource as SettingModel).store.contentResolver,
                                    "kt_ollehphone_enabled", 0) == 1
                            ) &&
                            (!DeviceSpec.getInstance().isTablet ||
                                !(repository.deviceCapabilityModel as app.device2.DeviceCapabilityModel).hasTelephonyFeature())
                        DebugLog.logBoolean("isBlockEnabled: ", "CallHistoryBottomNaviViewItemGenerator", messageBoxEnabled)
                        // The lookup also needs a standard device and a number that normalizes to
                        // non-empty text; the same number is passed as both arguments.
                        if (messageBoxEnabled && DialerUtils.isStandardDevice() &&
                            DialerUtils.normalizePhoneNumber(number).length > 0) {
                            notMessageBoxChecked = if (repository.blockNumberModel.isNumberBlocked(number, number)) {
                                GroupCallback.BLOCKED
                            } else {
                                GroupCallback.UNBLOCKED
                            }
                        } else {
                            notMessageBoxChecked = GroupCallback.NOT_APPLICABLE
                        }
                    } else {
                        notMessageBoxChecked = GroupCallback.NOT_APPLICABLE
                    }
                    DebugLog.logString("block status: ", notMessageBoxChecked.name, "CallHistoryBottomNaviViewItemGenerator")
                    // Index 4 is on for both BLOCKED and UNBLOCKED; only NOT_APPLICABLE hides it.
                    val messageBoxChecked = notMessageBoxChecked != GroupCallback.NOT_APPLICABLE
                    if (notMessageBoxChecked == GroupCallback.BLOCKED) {
                        this.isBlocked = true
                    }
                    val isVip: Boolean
                    if (isRallaTorSupported) {
                        val mContact = contact
                        // Here "blocked" means contact flag bit 8 is set and the contact is VIP.
                        // isVip becomes true only if that is false and the contact is not private,
                        // not unknown, has no SIM slot, and was not contacted recently per
                        // isRecentTimestamp.
                        val blocked = (mContact.flags and 8) != 0 && mContact.isVip
                        val isPrivate = mContact.isPrivate
                        isVip = !blocked && !isPrivate && !mContact.isUnknown && !mContact.hasSimSlot() &&
                            !DialerUtils.isRecentTimestamp(mContact.lastContacted)
                    } else {
                        isVip = false
                    }
                    list2[0] = isVip
                    // Index 1 is the inverse of special mode, and index 3 is always on within this
                    // branch.
                    list2[1] = !isRallaTorSupported
                    list2[3] = true
                    list2[4] = messageBoxChecked
                }
                // Reuses b from above. Bit 1 must be clear, mode must be enabled, and isSpam
                // false; otherwise doNotShowOption is set and indices 7, 8, 11 and 12 keep their
                // defaults.
                if ((b and 1) == 0 && mode.enabled && !isSpam) {
                    // Indices 7 and 8 share one value: the firewall package must be installed and
                    // enabled, and Logger2.isDebugEnabled must be false.
                    val isFirewallEnabled = Logger2.isPackageInstalled("com.sec.android.app.firewall") &&
                        Logger2.isPackageEnabled("com.sec.android.app.firewall") &&
                        !isSpam && !Logger2.isDebugEnabled()
                    list2[7] = isFirewallEnabled
                    list2[8] = isFirewallEnabled
                    var fenmeVanModel: FenmeVanModelInterface =
                        repository.imsUiManager.imsManagerDependency.fenmeVanModel
                    // Index 11 and the shared-contents intent both come from the same FenmeVan
                    // model, queried with the raw number.
                    list2[11] = fenmeVanModel.isSharedContentsEnabled(number)
                    menuItem.fenmeVanSharedContentsIntent = fenmeVanModel.getFenmeVanSharedContentsIntent(number, true)
                    // Index 12 needs isOpStyle2, the com.newcall package installed, and the data
                    // channel enabled.
                    list2[12] = CscFeatureUtil.isOpStyle2() &&
                        Logger2.isPackageInstalled("com.newcall") &&
                        NewCallingMessageBoxUtil.isDataChannelEnabled()
                } else {
                    menuItem.doNotShowOption = true
                }
                // Attached last so the writes from both flag groups above are included.
                menuItem.menuVisibilityList = list2
                return menuItem
            }
        }
        // Short list for call types 2 and 5.
        val pairs3 = arrayOf(
            Pair2(CallMenuAction.DELETE, mDeletable),
            Pair2(CallMenuAction.ACTION_MODE_DELETE, true)
        )
        val list3 = AppUtils.buildFlagList(*pairs3)
        return MenuViewItem(list3)
    }

    /**
     * Errors forwarded here, for example by SubscriptionCallback, are only logged with their stack
     * trace; no fallback item is produced.
     */
    override fun onError(th: Throwable) {
        LogFormatter.logString("onError : ", Logger2.stackTraceOf(th), "CallHistoryBottomNaviViewItemGenerator")
    }
}
