/*
 * Binds one button in a contact list's expanded row: the view type picks which child of the row
 * layout it wraps, buildItem asks ExpandViewHelper and the IMS, RTT, telephony and fenmeVan models
 * behind the helper's ContextHolder for a DisplayItem, and updateButton shows, hides, tints and
 * describes the button from that item. loadExpandData copies the helper's current contact data
 * into number, dataId and phoneNumber, and every buildItem branch that reads them calls it first.
 * The private extensions at the end map the names this class uses onto the helper, the
 * ContextHolder and the model set. The button must be set in init before any other member reads
 * it, since it is lateinit.
 */
package ui.expand

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.callhistory.ClickDispatcher2
import app.contacts.callbacks.DisplayItem
import app.contacts.ui.HazeStateStore
import app.contacts.ui.applyHazeAlpha
import app.contacts.ui.getHazeAlpha
import app.contacts.ui.getHazeConfig
import app.contacts.ui.setHazeConfig
import app.contacts.ui.withMaxAlpha
import expand.ExpandModelSet as ContactDataHolder
import app.ims.model.ImsVideoCallData
import app.ims.ImsUiManager
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.accessibility.AccessibilityDataSource
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import contactdetail.DialerLongClickListener
import app.text.DebugLog
import app.device2.DeviceCapabilityModel
import contactlist.presenter.ExpandViewHelper
import java.util.LinkedHashMap
import rcs.capability.CapabilityChecker
import app.rtt.RttModel
import app.rtt.RttModelContract as RttModelApi

/**
 * Built once per button; viewType should be one of the companion constants, and any other value is
 * handled as the voicemail button by init, buildItem and updateButton's else branches.
 */
class ExpandItemView(
    val listLayout: View,
    val expandViewHelper: ExpandViewHelper,
    val viewType: Int
) {
    /**
     * Set from init through setButton; reading it through getButton before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var button: View
    /**
     * Filled by loadExpandData from getEmailAddress, so it can be null; the message branch of
     * buildItem uses it when it is non-empty.
     */
    var phoneNumber: String? = null
    /**
     * The data value from the helper's contactData; it stays empty until loadExpandData finds
     * contactData non-null, and an empty value makes the video-call branch return null.
     */
    var number: String = ""
    /**
     * Stays -1 until loadExpandData copies contactData.dataId; it is the id passed to getSimSlot
     * and getContactText.
     */
    var dataId: Long = -1
    /**
     * Holds a single entry keyed "favorite view type" when the helper's secondaryText is
     * non-empty, otherwise null; fixed at construction.
     */
    val favoriteInfo: LinkedHashMap<String, String>?

    init {
        val secondaryText = expandViewHelper.secondaryText
        favoriteInfo = if (secondaryText != null && secondaryText.isNotEmpty()) {
            linkedMapOf("favorite view type" to secondaryText)
        } else {
            null
        }

        // Each known view type maps to its own child id in listLayout, and the !! throws
        // NullPointerException if the layout lacks that id. Any unmatched value, for example 12 or
        // -1, takes the voicemail child.
        when (viewType) {
            VIEW_TYPE_DETAIL -> {
                val detailView = listLayout.findViewById<View>(R.id.expand_item_detail)!!
                setButton(detailView)
                setClickListeners()
            }

            VIEW_TYPE_EMAIL -> {
                val emailView = listLayout.findViewById<View>(R.id.expand_item_email)!!
                setButton(emailView)
                setClickListeners()
            }

            VIEW_TYPE_MSG -> {
                val msgView = listLayout.findViewById<View>(R.id.expand_item_msg)!!
                setButton(msgView)
                setClickListeners()
            }

            VIEW_TYPE_CALL -> {
                val callView = listLayout.findViewById<View>(R.id.expand_item_call)!!
                setButton(callView)
                setClickListeners()
            }

            VIEW_TYPE_VCALL -> {
                val vcallView = listLayout.findViewById<View>(R.id.expand_item_vcall)!!
                setButton(vcallView)
                setClickListeners()
            }

            VIEW_TYPE_RTT -> {
                val rttView = listLayout.findViewById<View>(R.id.expand_item_rtt)!!
                setButton(rttView)
                setClickListeners()
            }

            VIEW_TYPE_SIM1 -> {
                val sim1View = listLayout.findViewById<View>(R.id.expand_item_sim1_call)!!
                setButton(sim1View)
                setClickListeners()
            }

            VIEW_TYPE_SIM2 -> {
                val sim2View = listLayout.findViewById<View>(R.id.expand_item_sim2_call)!!
                setButton(sim2View)
                setClickListeners()
            }

            VIEW_TYPE_FENMEVAN -> {
                val fenmeVanView = listLayout.findViewById<View>(R.id.expand_item_fenmevan)!!
                setButton(fenmeVanView)
                setClickListeners()
            }

            VIEW_TYPE_GAME_DETAIL -> {
                val gameDetailView = listLayout.findViewById<View>(R.id.expand_item_game_detail)!!
                setButton(gameDetailView)
                setClickListeners()
            }

            VIEW_TYPE_GAME_CHAT -> {
                val gameChatView = listLayout.findViewById<View>(R.id.expand_item_game_chat)!!
                setButton(gameChatView)
                setClickListeners()
            }

            VIEW_TYPE_GAME_WHISPER -> {
                val gameWhisperView = listLayout.findViewById<View>(R.id.expand_item_game_whisper)!!
                setButton(gameWhisperView)
                setClickListeners()
            }

            else -> {
                val defaultVmailView = listLayout.findViewById<View>(R.id.expand_item_vmail)!!
                setButton(defaultVmailView)
                setClickListeners()
            }
        }

        // Disable focus for the expand icon
        getButton().findViewById<View>(R.id.expand_icon)!!.isFocusable = false
    }

    /**
     * Enabled buttons get alpha 1.0 and disabled ones 0.4, so applyAlpha(false) yields 0.4.
     * updateButton calls it for the video-call and default types right after setting isEnabled.
     */
    fun applyAlpha(enabled: Boolean) {
        val button = getButton()
        val newAlpha = if (enabled) 1.0f else 0.4f

        // While a haze effect is running, the target alpha goes into its config instead of the view
        if (HazeStateStore.getState(button).enabled) {
            // Only a haze still below full alpha takes the new value as its cap; a haze already at
            // 1.0 falls through to setting the view alpha directly.
            if (button.getHazeAlpha() < 1.0f) {
                val currentAlpha = button.getHazeAlpha()
                val config = button.getHazeConfig()
                // coerceIn keeps the cap within 0..1; both values this method can produce, 1.0 and
                // 0.4, already lie inside that range.
                val newConfig = config.withMaxAlpha(newAlpha.coerceIn(0.0f, 1.0f))
                button.setHazeConfig(newConfig)
                // Reapplies, forced, the haze alpha read before the config change, so the view is
                // updated under the new config.
                button.applyHazeAlpha(currentAlpha, force = true)
            } else {
                button.alpha = newAlpha
            }
        } else {
            button.alpha = newAlpha
        }
    }

    fun getButton(): View {
        return button
    }

    /**
     * Returns the DisplayItem for this button's type, or null when the type has no item or its
     * source reports no icon (icon id -1). Each branch that needs contact data calls
     * loadExpandData first, so the result follows the helper's current contact. The detail, email
     * and game types always give null.
     */
    fun buildItem(): DisplayItem? {
        var item: DisplayItem? = null

        when (viewType) {
            VIEW_TYPE_CALL -> {
                loadExpandData()
                val contactId = dataId
                val dialerIntentUtils = expandViewHelper.dialerIntentUtils
                DebugLog.logFlag("CallData isMultiSimInserted : ", "ExpandViewHelper", dialerIntentUtils.isCallSupported())
                // getSimSlot picks the slot for this data id; getMultiSimExpandData returns null
                // unless the helper's multi-SIM conditions hold, and otherwise its SIM item is
                // used as it is.
                val nameDisplayOrder = dialerIntentUtils.getPreferredSim(contactId)
                val habeExpandData = expandViewHelper.getMultiSimExpandData(nameDisplayOrder, true)

                // Without a SIM item the IMS call icon is used; isFeatureEnabled always returns
                // false, so the icon always comes from imsUiManager.getCallIcon(2, -1).
                if (habeExpandData == null) {
                    val contactDataHolder = dialerIntentUtils.primary as ContactDataHolder
                    val imsUiManager = contactDataHolder.imsUiManager() as ImsUiManager
                    val callIcon = if (dialerIntentUtils.isFeatureEnabled()) {
                        imsUiManager.getCallInterface(-1).getCallIcon(2, -1)
                    } else {
                        imsUiManager.getCallIcon(2, -1)
                    }
                    // An icon id of -1 means no call icon, leaving item null so updateButton hides
                    // the button.
                    if (callIcon.icon != -1) {
                        val hostActivity = expandViewHelper.hostActivity
                        val label = hostActivity.getString(R.string.call)
                        item = DisplayItem(callIcon, label, 10, true)
                    }
                } else {
                    item = habeExpandData
                }
            }

            VIEW_TYPE_DETAIL -> {}
            VIEW_TYPE_EMAIL -> {}
            VIEW_TYPE_MSG -> {
                loadExpandData()
                val num = number
                val phoneNum = phoneNumber
                val activity = expandViewHelper.hostActivity
                val dialerIntentUtils = expandViewHelper.dialerIntentUtils
                val contactDataHolder = dialerIntentUtils.primary as ContactDataHolder
                val imsUiManager = contactDataHolder.imsUiManager() as ImsUiManager
                val telephonyModel = contactDataHolder.telephonyModel.value

                // On a multi-SIM device with Logger2.isEnabledForOp true, a valid message icon for
                // number is returned at once; otherwise control falls through to the phoneNumber
                // path.
                if (telephonyModel.isMultiSim()) {
                    if (Logger2.isEnabledForOp()) {
                        val messageIcon = imsUiManager.getMessageIcon(num, 2, -1)
                        if (messageIcon.icon != -1) {
                            val label = activity.getString(R.string.message)
                            item = DisplayItem(messageIcon, label, 20)
                            return item
                        }
                    }
                }

                // phoneNumber is what getEmailAddress returned, and a null or empty value leaves
                // item null. Unlike the path above, this icon's id is not checked against -1.
                if (!TextUtils.isEmpty(phoneNum)) {
                    val messageIcon = imsUiManager.getMessageIcon(phoneNum!!, 2, -1)
                    val label = activity.getString(R.string.message)
                    item = DisplayItem(messageIcon, label, 20)
                }
            }

            VIEW_TYPE_VCALL -> {
                loadExpandData()
                val num = number
                val contactId = dataId
                val dialerIntentUtils = expandViewHelper.dialerIntentUtils
                val contactDataHolder = dialerIntentUtils.primary as ContactDataHolder

                // An empty number skips the whole lookup and the branch yields null.
                if (num.isNotEmpty()) {
                    val imsUiManager = contactDataHolder.imsUiManager() as ImsUiManager
                    val imsVideoCallData = ImsVideoCallData(num, 2)
                    imsVideoCallData.enabled = false

                    // The state is -1 when the device lacks voice capability or multi-SIM is off;
                    // otherwise it is the slot from getSimSlot, so slot 1 gives state 1.
                    if (!(contactDataHolder.deviceCapability.value as DeviceCapabilityModel).hasVoiceCapability() || !dialerIntentUtils.isCallSupported()) {
                        imsVideoCallData.state = -1
                    } else {
                        imsVideoCallData.state = dialerIntentUtils.getPreferredSim(contactId)
                    }

                    // getContactText for the data id becomes the displayName passed to
                    // getVideoCallIcon below.
                    val videoMethod = dialerIntentUtils.blockingFetchString(contactId)
                    imsVideoCallData.displayName = videoMethod
                    Logger2.logDebug(dialerIntentUtils.secondary as String, "getVideoCallIcon videoMethod : $videoMethod")
                    val videoCallIcon = imsUiManager.getVideoCallIcon(imsVideoCallData)

                    // For every operator code except ATT, a capability check for number is
                    // requested from the IMS capability manager, after the icon has been fetched.
                    val isMobileProvider = CscFeatureUtil.getOperatorCode() != "ATT"
                    if (isMobileProvider) {
                        val capabilityManager = imsUiManager.imsDependency.capabilityManager as CapabilityChecker
                        capabilityManager.checkCapability(2, -1, 8192L, num)
                    }

                    val icon = videoCallIcon.icon
                    // The number is masked before it reaches the info log.
                    val maskedNumber = SensitiveDataFormatter.maskValue(num)
                    val iconResId = icon.icon
                    val iconDrawable = icon.drawable
                    Logger2.logInfo("ExpandViewHelper", "getVideoCallData $maskedNumber $iconResId")

                    // A video item is built when the icon has either a resource id other than -1
                    // or a drawable, so a drawable-only icon with id -1 still produces an item.
                    if (iconResId != -1 || iconDrawable != null) {
                        val description = videoCallIcon.description
                        val isEnabled = (iconResId != -1 || iconDrawable != null)
                        val iconStyle = videoCallIcon.iconStyle
                        item = DisplayItem()
                        val iconStyleInvalid = CallIconStyle.INVALID
                        item.data = icon
                        item.description = description
                        item.type = 30
                        item.enabled = isEnabled
                        // status carries the icon style, which updateButton logs for this type.
                        item.status = iconStyle
                    }
                }
            }

            VIEW_TYPE_RTT -> {
                loadExpandData()
                val contactId = dataId
                val dialerIntentUtils = expandViewHelper.dialerIntentUtils
                val contactDataHolder = dialerIntentUtils.primary as ContactDataHolder
                val rttApi = contactDataHolder.rttModel.value

                // The RTT icon is fetched only when RTT is always visible on some SIM; otherwise
                // the (-1, -1) icon fails the check below and item stays null.
                val rttIcon = if (rttApi.isRttAlwaysVisibleOnAnySim()) {
                    val rttApi2 = contactDataHolder.rttModel.value
                    val nameDisplayOrder = dialerIntentUtils.getPreferredSim(contactId)
                    rttApi2.getRttIconState(nameDisplayOrder, 1, false)
                } else {
                    TintedIcon(-1, -1)
                }

                if (rttIcon.icon != -1) {
                    val hostActivity = expandViewHelper.hostActivity
                    val label = hostActivity.getString(R.string.rtt_call)
                    val rttApi3 = contactDataHolder.rttModel.value
                    // The slot is looked up again from getSimSlot and passed to
                    // isRttAlwaysVisibleButDisabled, whose result becomes the fourth DisplayItem
                    // argument.
                    val nameDisplayOrder = dialerIntentUtils.getPreferredSim(contactId)
                    val isNotSupported = rttApi3.isRttAlwaysVisibleButDisabled(nameDisplayOrder)
                    item = DisplayItem(rttIcon, label, 31, isNotSupported)
                }
            }

            // SIM1 asks for slot 0 and SIM2 for slot 1, with the flag false; either gives null
            // when the helper has no item for that slot.
            VIEW_TYPE_SIM1 -> {
                loadExpandData()
                item = expandViewHelper.getMultiSimExpandData(0, false)
            }

            VIEW_TYPE_SIM2 -> {
                loadExpandData()
                item = expandViewHelper.getMultiSimExpandData(1, false)
            }

            VIEW_TYPE_FENMEVAN -> {
                loadExpandData()
                val num = number
                val contactDataHolder = expandViewHelper.dialerIntentUtils.primary as ContactDataHolder
                val imsUiManager = contactDataHolder.imsUiManager() as ImsUiManager
                val isCranePlus = imsUiManager.imsDependency.fenmeVanModel.isEnableCrane()
                // Without crane enabled the (-1, -1) placeholder is used; getFenmeVanButton may
                // return null, which the check below handles.
                val fenmeVanButton = if (isCranePlus) {
                    imsUiManager.imsDependency.fenmeVanModel.getFenmeVanButton(num, 2)
                } else {
                    TintedIcon(-1, -1)
                }

                if (fenmeVanButton != null && fenmeVanButton.icon != -1) {
                    val label = expandViewHelper.hostActivity.getString(R.string.fenmevanLabel)
                    item = DisplayItem(fenmeVanButton, label, 89)
                }
            }

            VIEW_TYPE_GAME_DETAIL,
            VIEW_TYPE_GAME_CHAT,
            VIEW_TYPE_GAME_WHISPER -> {
                // Game view types don't build DisplayItem
            }

            else -> {
                // The voicemail item needs one of two packages: first the one checked into
                // isAppEnabled, then, for certain operator codes only, the unified VVM package.
                loadExpandData()
                val dialerIntentUtils = expandViewHelper.dialerIntentUtils
                val isAppEnabled = Logger2.isPackageInstalled(0, "com.coremobility.app.vnotes")
                val tag = dialerIntentUtils.secondary as String
                DebugLog.logState("isAppEnabled : ", tag, isAppEnabled)

                var isVoiceMailEnabled = isAppEnabled
                if (!isAppEnabled) {
                    val operatorCode = CscFeatureUtil.getOperatorCode()
                    // Operator codes TMB and TMK check the unified package here; if it is missing
                    // for them, the flag stays false, the ATT check below does not match, and null
                    // is returned.
                    if (operatorCode == "TMB" || operatorCode == "TMK") {
                        isVoiceMailEnabled = Logger2.isPackageInstalled(0, "com.samsung.vvm")
                        DebugLog.logFlag("isUnifiedVVMInstalled : ", tag, isVoiceMailEnabled)
                    }
                }

                if (!isVoiceMailEnabled) {
                    // Under operator code ATT the unified package is checked only here. ATT with
                    // neither package returns null, and any operator outside these three codes
                    // returns null whenever the first package is missing.
                    if (CscFeatureUtil.getOperatorCode() == "ATT") {
                        isVoiceMailEnabled = Logger2.isPackageInstalled(0, "com.samsung.vvm")
                        DebugLog.logFlag("isUnifiedVVMInstalled : ", tag, isVoiceMailEnabled)
                    }
                    if (!isVoiceMailEnabled) {
                        return null
                    }
                }

                // Once a package is found, the item uses a fixed drawable and tint rather than an
                // icon from a model.
                val voiceMailIcon = TintedIcon(R.drawable.contacts_logs_ic_expand_vvm, R.color.expand_voicemail_icon_tint_color)
                val defaultVmailLabel = expandViewHelper.hostActivity.getString(R.string.visual_voice_mail_label)
                item = DisplayItem(voiceMailIcon, defaultVmailLabel, 50)
            }
        }

        return item
    }

    /**
     * Refreshes number and dataId only when the helper has contactData, so a null contactData
     * keeps the previous values; phoneNumber is overwritten on each call, possibly with null.
     */
    fun loadExpandData() {
        val expandItem = expandViewHelper.contactData
        if (expandItem != null) {
            number = expandItem.data
            dataId = expandItem.dataId
        }
        phoneNumber = expandViewHelper.getEmailAddress()
    }

    /**
     * Only stores the view; init calls it before setClickListeners and the expand_icon lookup,
     * which both read the button.
     */
    fun setButton(view: View) {
        button = view
    }

    /**
     * The button's description is the text plus a comma and the button string from
     * buildDescription, while expandIcon gets the plain text. The tooltip is cleared while
     * TalkBack is on and shows the plain text otherwise.
     */
    fun updateDescription(description: CharSequence, expandIcon: ImageButton) {
        val context = getButton().context
        val accessibilityDescription = buildDescription(context, description)
        getButton().contentDescription = accessibilityDescription
        expandIcon.contentDescription = description

        val dialerIntentUtils = expandViewHelper.dialerIntentUtils
        // The primary cast throws ClassCastException if the ContextHolder target is not an
        // ExpandModelSet.
        val accessibilityDataSource = (dialerIntentUtils.primary as ContactDataHolder).accessibilityDataSource.value as AccessibilityDataSource
        val isAccessibilityOn = accessibilityDataSource.isTalkBackEnabled()

        getButton().tooltipText = if (isAccessibilityOn) null else description
    }

    /**
     * Called from init for every view type, after the button is set; both listeners receive this
     * instance.
     */
    fun setClickListeners() {
        getButton().setOnClickListener(ClickDispatcher2(26, this))
        getButton().setOnLongClickListener(DialerLongClickListener(1, this))
    }

    /**
     * Updates the button state including visibility, description and icon.
     */
    fun updateButton(isAvailable: Boolean) {
        // The detail, email and three game types draw fixed icons; the RTT, video-call and else
        // types draw the icon of the DisplayItem from buildItem and store that item in the
        // button's tag.
        when (viewType) {
            VIEW_TYPE_DETAIL -> {
                if (isAvailable) {
                    getButton().visibility = View.VISIBLE
                    val context = getButton().context
                    val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                    val detailsStr = getButton().resources.getString(R.string.expandable_list_details)
                    expandIcon.contentDescription = buildDescription(context, detailsStr)

                    val detailStr = getButton().resources.getString(R.string.expandable_list_details)
                    updateDescription(detailStr, expandIcon)

                    val iconId = R.drawable.phone_logs_ic_expand_info
                    val iconTintId = R.color.expand_info_icon_tint_color
                    val icon = TintedIcon(iconId, iconTintId)

                    // Apply visuals to expandIcon
                    TintedIconBinder.setTintedIcon(context, expandIcon, icon, IconShape.CIRCLE)
                } else {
                    getButton().visibility = View.GONE
                }
            }

            // Unlike the detail branch, this one sets the descriptions and the icon even when
            // isAvailable is false and the button ends up hidden.
            VIEW_TYPE_EMAIL -> {
                Logger2.logDebug("ExpandedDetailButton", "showEmailButton : $isAvailable")
                val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!
                val context = getButton().context

                val emailLabelsStr = getButton().resources.getString(R.string.emailLabelsGroup)
                expandIcon.contentDescription = buildDescription(context, emailLabelsStr)

                val updateStr = getButton().resources.getString(R.string.emailLabelsGroup)
                updateDescription(updateStr, expandIcon)

                getButton().visibility = if (isAvailable) View.VISIBLE else View.GONE

                val iconId = R.drawable.phone_logs_ic_expand_email
                val iconTintId = R.color.expand_info_icon_tint_color
                val icon = TintedIcon(iconId, iconTintId)

                // Apply visuals to expandIcon
                val ctx = getButton().context
                TintedIconBinder.setTintedIcon(ctx, expandIcon, icon, IconShape.CIRCLE)
            }

            VIEW_TYPE_GAME_DETAIL -> {
                if (isAvailable) {
                    getButton().visibility = View.VISIBLE
                    val context = getButton().context
                    val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                    val detailsStr = getButton().resources.getString(R.string.expandable_list_details)
                    expandIcon.contentDescription = buildDescription(context, detailsStr)

                    val detailStr = getButton().resources.getString(R.string.expandable_list_details)
                    updateDescription(detailStr, expandIcon)

                    val iconId = R.drawable.expand_game_detail_icon
                    val iconTintId = R.color.expand_info_icon_tint_color
                    val icon = TintedIcon(iconId, iconTintId)

                    TintedIconBinder.setTintedIcon(context, expandIcon, icon, IconShape.CIRCLE)
                } else {
                    getButton().visibility = View.GONE
                }
            }

            // The chat and whisper branches set only visibility and the icon, with no content
            // description or tooltip.
            VIEW_TYPE_GAME_CHAT -> {
                if (isAvailable) {
                    getButton().visibility = View.VISIBLE
                    val context = getButton().context
                    val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                    val iconId = R.drawable.expand_guild_chat_icon
                    val iconTintId = R.color.expand_info_icon_tint_color
                    val icon = TintedIcon(iconId, iconTintId)

                    // Bind properties to expandIcon
                    TintedIconBinder.setTintedIcon(context, expandIcon, icon, IconShape.CIRCLE)
                } else {
                    getButton().visibility = View.GONE
                }
            }

            VIEW_TYPE_GAME_WHISPER -> {
                if (isAvailable) {
                    getButton().visibility = View.VISIBLE
                    val context = getButton().context
                    val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                    val iconId = R.drawable.expand_whisper_icon
                    val iconTintId = R.color.expand_info_icon_tint_color
                    val icon = TintedIcon(iconId, iconTintId)

                    // Apply object properties to displaying components
                    TintedIconBinder.setTintedIcon(context, expandIcon, icon, IconShape.CIRCLE)
                } else {
                    getButton().visibility = View.GONE
                }
            }

            VIEW_TYPE_RTT -> {
                // buildItem runs even when isAvailable is false; a null item hides the button, and
                // any item sets enabled state, description, tag and icon. applyAlpha is not called
                // here, so a disabled RTT button keeps its current alpha.
                val item = buildItem()
                val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                if (item == null) {
                    getButton().visibility = View.GONE
                } else {
                    val isButtonVisible = isAvailable
                    getButton().visibility = if (isButtonVisible) View.VISIBLE else View.GONE

                    val isEnabled = item.enabled
                    getButton().isEnabled = isEnabled

                    val description = item.description
                    updateDescription(description, expandIcon)

                    getButton().tag = item

                    val context = expandIcon.context
                    val data = item.data
                    TintedIconBinder.setTintedIcon(context, expandIcon, data, IconShape.CIRCLE)
                }
                return
            }

            VIEW_TYPE_VCALL -> {
                val item = buildItem()
                val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                // Hidden when there is no item or the caller reports it unavailable; otherwise the
                // icon, enabled state, alpha, description and tag all follow the item.
                if (item == null || !isAvailable) {
                    getButton().visibility = View.GONE
                } else {
                    getButton().visibility = View.VISIBLE

                    val status = item.status
                    Logger2.logInfo("ExpandedVideoCallButton", "IconStyle : $status")

                    // isOrangeDotEnabled is only logged in this branch.
                    val isOrangeDotShow = expandViewHelper.isOrangeDotEnabled
                    Logger2.logInfo("ExpandedVideoCallButton", "isOrangeDotShow : $isOrangeDotShow")

                    val context = expandIcon.context
                    val data = item.data
                    TintedIconBinder.setTintedIcon(context, expandIcon, data, IconShape.CIRCLE)

                    val enabled = item.enabled
                    getButton().isEnabled = enabled
                    applyAlpha(enabled)

                    val description = item.description
                    updateDescription(description, expandIcon)

                    getButton().tag = item
                }
                return
            }

            else -> {
                // The remaining types (call, message, SIM1, SIM2, fenmeVan and voicemail) build
                // their item only when available; a null item and isAvailable false both end with
                // the button GONE.
                if (isAvailable) {
                    val item = buildItem()
                    val expandIcon = getButton().findViewById<ImageButton>(R.id.expand_icon)!!

                    if (item == null) {
                        getButton().visibility = View.GONE
                    } else {
                        getButton().visibility = View.VISIBLE

                        val context = expandIcon.context
                        val data = item.data
                        TintedIconBinder.setTintedIcon(context, expandIcon, data, IconShape.CIRCLE)

                        val enabled = item.enabled
                        getButton().isEnabled = enabled
                        applyAlpha(enabled)

                        val description = item.description
                        updateDescription(description, expandIcon)

                        getButton().tag = item
                    }
                    // Returning here skips the GONE below, which therefore runs only when
                    // isAvailable is false.
                    return
                }

                getButton().visibility = View.GONE
            }
        }
    }

    /**
     * The twelve type codes run from 0 to 11; init, buildItem and updateButton match on them and
     * send any other value to their else branches.
     */
    companion object {
        const val VIEW_TYPE_CALL = 0
        const val VIEW_TYPE_FENMEVAN = 1
        const val VIEW_TYPE_DETAIL = 2
        const val VIEW_TYPE_EMAIL = 3
        const val VIEW_TYPE_GAME_DETAIL = 4
        const val VIEW_TYPE_GAME_CHAT = 5
        const val VIEW_TYPE_GAME_WHISPER = 6
        const val VIEW_TYPE_MSG = 7
        const val VIEW_TYPE_RTT = 8
        const val VIEW_TYPE_SIM1 = 9
        const val VIEW_TYPE_SIM2 = 10
        const val VIEW_TYPE_VCALL = 11

        @JvmStatic
        fun buildDescription(context: Context, description: CharSequence): String {
            // A description of Details, for instance, yields "Details, " followed by the button
            // string.
            val accessibilityLabel = context.getString(R.string.button)
            return "$description, $accessibilityLabel"
        }
    }
}

// The contactlist.presenter ExpandViewHelper is the one this view is given: the
// "dialer intent utils" are the helper's uiModel, a ContextHolder (kind 5) whose target is the expand-row model set.
private val ExpandViewHelper.dialerIntentUtils: app.dialer.ContextHolder
    get() = uiModel

/** The activity hosting the list: only its strings are read here, so the helper's context serves. */
private val ExpandViewHelper.hostActivity: Context
    get() = context

/** The email address the helper last found for the expanded contact (its emailAddress field). */
private fun ExpandViewHelper.getEmailAddress(): String? = emailAddress

/**
 * Maps the preferred-SIM lookup onto ContextHolder.getSimSlot; callers above keep the slot in
 * variables named nameDisplayOrder.
 */
private fun app.dialer.ContextHolder.getPreferredSim(id: Long): Int = getSimSlot(id)

/**
 * Backed by ContextHolder.isMultiSimEnabled, so the call-branch log line and the video-call state
 * check both read the multi-SIM flag.
 */
private fun app.dialer.ContextHolder.isCallSupported(): Boolean = isMultiSimEnabled()

/**
 * Reads the contact text for a data id; the video-call branch passes it on as displayName.
 */
private fun app.dialer.ContextHolder.blockingFetchString(id: Long): String = getContactText(id)

/**
 * Whether the IMS call icon comes from the -1 call interface rather than from the manager itself. No source names
 * this check, so it stays off: the icon comes from ImsUiManager.getCallIcon.
 */
@Suppress("UnusedReceiverParameter")
private fun app.dialer.ContextHolder.isFeatureEnabled(): Boolean = false

/**
 * Returns the holder's target untyped; every caller casts it to ExpandModelSet, which throws
 * ClassCastException for any other target.
 */
private val app.dialer.ContextHolder.primary: Any
    get() = target

/** The log tag the expand helper writes under (assumed: the tag the lines around it use). */
private val app.dialer.ContextHolder.secondary: Any
    get() = "ExpandViewHelper"

// ExpandModelSet holds its models directly, not behind Lazy: these read them as the code below calls them.
private fun ContactDataHolder.imsUiManager(): ImsUiManager = imsUiManager

/**
 * These value getters return the receiver itself, so telephonyModel.value and the like read the
 * model directly.
 */
private val TelephonyModel.value: TelephonyModel
    get() = this

/**
 * Identity accessor for the device capability model, which the video-call branch still casts to
 * DeviceCapabilityModel.
 */
private val app.device2.DeviceCapabilityApi.value: app.device2.DeviceCapabilityApi
    get() = this

/**
 * Identity accessor read by updateDescription for the TalkBack check.
 */
private val AccessibilityDataSource.value: AccessibilityDataSource
    get() = this

/** A haze runs on the view while the store holds a state for it (clearHaze removes it; defaults are never stored). */
private val app.contacts.ui.HazeState.enabled: Boolean
    get() = isInitialized

/** The item's accessibility description is its label (DisplayItem's fields: data, label, type, enabled, status). */
private var DisplayItem.description
    get() = label
    set(value) { label = value }

/** The video-call icon's description is its label. */
private val com.samsung.android.dialtacts.model.data.VideoCallIconData.description
    get() = label

/** The icon's drawable, set when the icon comes from a third-party calling account instead of a resource id. */
private val TintedIcon.drawable
    get() = drawableIcon

/**
 * The call item for one SIM slot, as the helper builds it (getSimItem: null unless multi-SIM is on, the slot's SIM
 * is in and the preference is not fixed; action 12/13 places the call on slot 0/1), as the DisplayItem this view
 * binds. Assumed: the flag (true for the main call button, false for the SIM1/SIM2 buttons) changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
private fun ExpandViewHelper.getMultiSimExpandData(slot: Int, isCallButton: Boolean): DisplayItem? =
    getSimItem(slot)?.let { DisplayItem(it.icon, it.description, it.actionType, it.isEnabled).apply { status = it.iconStyle } }

/**
 * Identity accessor for the RTT model, read three times by the RTT branch of buildItem.
 */
private val RttModel.value: RttModel
    get() = this
