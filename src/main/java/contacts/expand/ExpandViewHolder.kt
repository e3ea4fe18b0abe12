/*
 * Holds the views of a contact list row's expandable area and fills them from the state kept in
 * ExpandViewHelper. The constructor inflates or finds the expanded area, looks up every child view
 * and builds each action button through d_2.C. setExpanded is the entry point: it applies the
 * visible state through applyExpandedState, makes announcements and, on show, calls bindData.
 * bindData picks the phone entry to show and decides which action and birthday buttons appear,
 * writing pendingItems, cachedItem and contactData back into the helper. updateSpaceMargins and
 * updateDividers read the isExpanded flag, so they give current results only after
 * applyExpandedState has run.
 */
package contacts.expand

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.Logger2
import app.sim2.SimModel
import app.bootstrap.ContactUtils
import app.bootstrap.ListType
import contactlist.presenter.ExpandViewHelper
import app.ui2.DialerUiUtils
import com.bumptech.glide.d_2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import app.bootstrap.AppComponents
import app.text.DebugLog
import ui.expand.ExpandItemView
import java.util.Locale
import com.samsung.android.sem.semSetRoundedCorners

/**
 * One instance serves one row view; all lookups happen once here, and later calls only change
 * visibility, text and layout parameters.
 */
class ExpandViewHolder(itemView: View, mExpandViewHelper: ExpandViewHelper) {
    
    /**
     * Written only by applyExpandedState; updateSpaceMargins, updateDividers and the collapse
     * branch of setExpanded all branch on it.
     */
    private var isExpanded: Boolean = false

    /** Whether the row shows its expanded part (set by the expand state change). */
    val expanded: Boolean
        get() = isExpanded
    val expandViewHelper: ExpandViewHelper
    val bottomDivider: View
    /**
     * The button fields are nullable as returned by d_2.C, but bindData dereferences each with !!,
     * so bindData requires every one to be non-null.
     */
    val callButton: ExpandItemView?
    val fenmeVanButton: ExpandItemView?

    val detailButton: ExpandItemView?
    val emailButton: ExpandItemView?
    val expandedView: View
    /**
     * The views fetched with !! must exist in the row layout; a missing id throws a
     * NullPointerException while the holder is built.
     */
    val displayName: View
    val gameChatButton: ExpandItemView?
    val gameDetailButton: ExpandItemView?
    val gameWhisperButton: ExpandItemView?
    val itemLayout: View?
    val messageButton: ExpandItemView?
    val morePhoneNumberArrow: ImageView
    val phoneNumber: TextView
    val phoneNumberContainer: View
    val phoneNumberType: TextView
    /**
     * Nullable views, unlike the !! lookups, may be absent from the layout, and the code checks
     * for null before using them.
     */
    val profileLabel: View?
    val rttButton: ExpandItemView?
    val sim1CallButton: ExpandItemView?
    val sim2CallButton: ExpandItemView?
    val space: View
    val videoCallButton: ExpandItemView?
    val voiceMailButton: ExpandItemView?
    val birthdayButtonContainer: View?
    val sendCongratsCardButton: View?
    val sendGiftButton: View?
    val phoneNumberContainerParent: View
    val topDivider: View

    /**
     * The helper is stored first because the button factory calls below receive it.
     */
    init {
        this.expandViewHelper = mExpandViewHelper
        val direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        val isRtl = direction == View.LAYOUT_DIRECTION_RTL
        // The first bind inflates the stub, which removes it from the hierarchy; a row view that
        // already holds the inflated area has no stub, so its background item is looked up
        // instead.
        val viewStub = itemView.findViewById(R.id.contact_list_item_expand_viewstub) as ViewStub?
        if (viewStub != null) {
            // The inflater uses the parent's context when the row is already attached to a View
            // parent, and the row's own context otherwise.
            val parent = itemView.parent
            val view = if (parent is View) parent as View? else null
            viewStub.layoutInflater =
                LayoutInflater.from(view?.context ?: itemView.context)
            expandedView = viewStub.inflate()
        } else {
            expandedView =
                itemView.findViewById<View>(R.id.expand_view_background_item)!!
        }
        itemLayout = itemView.findViewById(R.id.contact_list_item_layout)
        topDivider = itemView.findViewById<View>(R.id.expand_top_divider)!!
        bottomDivider = itemView.findViewById<View>(R.id.expand_bottom_divider)!!
        space = itemView.findViewById<View>(R.id.space)!!
        displayName = itemView.findViewById<View>(R.id.contact_list_item_main)!!
        profileLabel = itemView.findViewById(R.id.contact_list_item_profile_label)
        phoneNumberType = itemView.findViewById<TextView>(R.id.expand_item_phone_type)!!
        phoneNumber = itemView.findViewById<TextView>(R.id.expand_item_phone)!!
        morePhoneNumberArrow = itemView.findViewById<ImageView>(R.id.expand_item_arrow)!!
        // Mirrors the arrow horizontally for right-to-left locales, so it points the other way.
        if (isRtl) {
            morePhoneNumberArrow.scaleX = -1f
        }
        phoneNumberContainer = itemView.findViewById<View>(R.id.expand_item_phone_container)!!
        phoneNumberContainerParent = itemView.findViewById<View>(R.id.expand_item_phone_container_parent)!!
        // The birthday views are searched inside expandedView only, while the other views are
        // searched in the whole row.
        birthdayButtonContainer = expandedView.findViewById(R.id.expand_birthday_button_container)
        sendCongratsCardButton = expandedView.findViewById(R.id.expand_send_congrats_card_button)
        // Each ExpandViewClickListener gets this holder and a distinct integer: 0 for the congrats
        // card, 1 for the gift button, and 2 for the phone container set in bindData.
        sendCongratsCardButton?.setOnClickListener(ExpandViewClickListener(this, 0))
        sendGiftButton = expandedView.findViewById(R.id.expand_send_gift_button)
        sendGiftButton?.setOnClickListener(ExpandViewClickListener(this, 1))
        // Each button comes from d_2.C with a key string, the row view and the helper.
        callButton =
            d_2.C(
                "CALL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        sim1CallButton =
            d_2.C(
                "SIM1_CALL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        sim2CallButton =
            d_2.C(
                "SIM2_CALL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        videoCallButton =
            d_2.C(
                "VIDEO_CALL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        messageButton =
            d_2.C(
                "MESSAGE_BUTTON",
                itemView,
                this.expandViewHelper
            )
        fenmeVanButton =
            d_2.C(
                "CALL_PLUS_BUTTON",
                itemView,
                this.expandViewHelper
            )
        voiceMailButton =
            d_2.C(
                "VOICE_MAIL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        emailButton =
            d_2.C(
                "EMAIL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        detailButton =
            d_2.C(
                "DETAIL_BUTTON",
                itemView,
                this.expandViewHelper
            )
        rttButton =
            d_2.C(
                "RTT_BUTTON",
                itemView,
                this.expandViewHelper
            )
        gameWhisperButton =
            d_2.C(
                "GAME_WHISPER_BUTTON",
                itemView,
                this.expandViewHelper
            )
        gameChatButton =
            d_2.C(
                "GAME_CHAT_BUTTON",
                itemView,
                this.expandViewHelper
            )
        gameDetailButton =
            d_2.C(
                "GAME_DETAIL_BUTTON",
                itemView,
                this.expandViewHelper
            )
    }

    /**
     * Rebuilds the helper's phone list and selection, then refreshes the phone line, the action
     * buttons and the birthday buttons, in that order.
     */
    fun bindData() {
        val phoneNumberDataList = this.expandViewHelper.pendingItems
        // The pending list is shared with the helper, so clearing it here drops entries from any
        // earlier bind before the new list is built.
        phoneNumberDataList.clear()
        this.expandViewHelper.cachedItem = null

        // Every entry that is not email or game info and has non-empty data counts as a phone
        // entry. Email entries are skipped entirely, and a game info entry is cached; with
        // several, the last one wins.
        for (contactListItem in this.expandViewHelper.dataList) {
            if (contactListItem.mimeType != "vnd.android.cursor.item/email_v2" && contactListItem.mimeType != "vnd.android.cursor.item/game_info" && !TextUtils.isEmpty(
                    contactListItem.data
                )
            ) {
                phoneNumberDataList.add(contactListItem)
            }
            if (contactListItem.mimeType == "vnd.android.cursor.item/game_info") {
                this.expandViewHelper.cachedItem = contactListItem
            }
        }
        // Selection order: the last primary phone entry, else the first phone entry, and
        // lastContact overrides both. Example: entries [A, B(primary), C] give B; with no primary
        // they give A; a non-null lastContact wins over either.
        this.expandViewHelper.contactData = null
        for (contactListItem2 in phoneNumberDataList) {
            if (contactListItem2.isPrimary) {
                this.expandViewHelper.contactData = contactListItem2
            }
        }
        if (this.expandViewHelper.contactData == null && phoneNumberDataList.isNotEmpty()) {
            this.expandViewHelper.contactData = phoneNumberDataList[0]
        }
        val selected = this.expandViewHelper.lastContact
        if (selected != null) {
            this.expandViewHelper.contactData = selected
        }
        DebugLog.infoInt(
            "initData(), mPhoneNumberDataList Size : ",
            phoneNumberDataList.size, "ExpandViewHelper"
        )
        DebugLog.infoString(
            "initData(), mSelectedData : ",
            SensitiveDataFormatter.contactToString(this.expandViewHelper.contactData),
            "ExpandViewHelper"
        )
        val size = this.expandViewHelper.pendingItems.size
        // The number line is hidden when there are no phone entries; the fields below are still
        // filled whenever contactData is set.
        this.phoneNumberContainer.visibility = if (size > 0) View.VISIBLE else View.GONE
        val dataInfo = this.expandViewHelper.contactData
        if (dataInfo != null) {
            Logger2.debug(
                "ContactListExpandView",
                "contactItem data : " + SensitiveDataFormatter.maskValue(dataInfo.data)
            )
            // Everything in this block needs a selected entry, so with no phone entries and no
            // lastContact the text views keep whatever they showed before.
            val phoneData = ContactUtils.getDisplayText(dataInfo)
            var empty = ""
            if ("" == this.expandedView.context.resources.configuration.locales[0].language) {
                empty = " "
            }
            val context = this.expandedView.context
            DebugLog.infoString(
                "dataInfo : ",
                dataInfo.displayLabel, "ExpandViewHelper"
            )
            // Label choice: SIM accounts always get the generic phone subtitle; otherwise a stored
            // display label is used, and if none is stored the label comes from the type mapping.
            var label: String =
                if (Logger2.isSimAccountType(dataInfo.accountType)) {
                    Logger2.info(
                        "ExpandViewHelper",
                        "dataInfo.getAccountType() : SimAccountType.ACCOUNT_TYPE or Sim2AccountType.ACCOUNT_TYPE"
                    )
                    context.getString(R.string.subtitle_phone)
                } else if (TextUtils.isEmpty(dataInfo.displayLabel)) {
                    context.getString(contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(dataInfo.type))
                } else {
                    dataInfo.displayLabel
                }
            // If the chosen label is still empty, the "other" type label is used instead.
            if (TextUtils.isEmpty(label)) {
                Logger2.info("ExpandViewHelper", "makeGarveNexMainText : string isEmpty")
                label = context.getString(R.string.phone_type_label_other)
            }
            // The trailing space separates the label from the number when the two are joined in
            // the content description below.
            label = label + empty + " "
            DebugLog.debugInt("contactItem data size: ", size, "ContactListExpandView")
            this.phoneNumber.text = phoneData
            this.phoneNumber.requestLayout()
            // The arrow hints at more numbers and shows only when there are two or more phone
            // entries.
            this.morePhoneNumberArrow.visibility = if (size > 1) View.VISIBLE else View.GONE
            this.phoneNumberType.text = label
            // Posting defers making the label visible until after the current layout pass.
            this.phoneNumberType.post(Runnable {
                phoneNumberType.visibility = View.VISIBLE
            })
            // With a single entry the container is plain text: it has no click handler, no ripple
            // and the main text colour. With two or more it becomes a button that opens the other
            // numbers and announces "more" plus "button".
            if (size < 2) {
                this.phoneNumberContainer.contentDescription = label + phoneData
                this.phoneNumberContainer.setOnClickListener(null)
                this.phoneNumberContainer.background = null
                this.phoneNumberType.setTextColor(
                    this.phoneNumberType.context.getColor(R.color.list_item_main_text_color)
                )
                this.phoneNumber.setTextColor(
                    this.phoneNumber.context.getColor(R.color.list_item_main_text_color)
                )
            } else {
                val moreLabel = this.phoneNumberContainer.context.getString(R.string.expandable_list_view_more)
                this.phoneNumberContainer.contentDescription =
                    label + phoneData + " " + moreLabel + " " + this.phoneNumberContainer.context.getString(
                        R.string.button
                    )
                this.phoneNumberContainer.setOnClickListener(
                    ExpandViewClickListener(this, 2)
                )
                this.phoneNumberContainer.background =
                    this.phoneNumberContainer.context.getDrawable(R.drawable.dialtacts_ripple_button_bg)
                val buttonBgContext: Context = expandedView.context
                Logger2.debug("ThemeUtils", "setButtonBackgrounds view : " + phoneNumberContainer)
                // When the system setting for showing button shapes is on, the ripple set just
                // above is replaced with the button-shape drawable.
                if (DialerUiUtils.isShowButtonBackground()) {
                    phoneNumberContainer.background = buttonBgContext.resources
                        .getDrawable(com.samsung.android.dialer.R.drawable.tw_btn_show_background, buttonBgContext.getTheme())
                } else {
                    Logger2.debug("ThemeUtils", "setButtonBackgrounds view : " + phoneNumberContainer.background)
                    phoneNumberContainer.background = phoneNumberContainer.background
                }

                this.phoneNumberType.setTextColor(
                    this.phoneNumberType.context.getColor(R.color.expand_phone_number_color)
                )
                this.phoneNumber.setTextColor(
                    this.phoneNumber.context.getColor(R.color.expand_phone_number_color)
                )
            }
            // The label and number are hidden from accessibility so the container is read as one
            // node through its content description.
            this.phoneNumber.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            this.phoneNumberType.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            this.phoneNumberContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
        val expandable = this.expandViewHelper.isExpandDataAvailable
        val presentExpand = this.expandViewHelper.presenter
        val startTis = System.currentTimeMillis()
        // The two SIM call buttons replace the single call button only when data is available,
        // calls are supported, the SIM model reports a non-telephony account, the selected entry
        // has no SIM slot (a negative index) and the feature flag is off. Only the time taken by
        // this check is logged.
        val isMultiSimCallButtonShown =
            this.expandViewHelper.isExpandDataAvailable && presentExpand.isCallSupported &&
                    (presentExpand.primary.simLazy.value as SimModel).isNonTelephonyAccount &&
                    presentExpand.getSimSlotIndex(this.expandViewHelper.contactData!!.dataId) < 0 &&
                    !presentExpand.isFeatureEnabled
        Logger2.info(
            "ExpandViewHelper",
            "isMultiSimCallButtonShown took " + (System.currentTimeMillis() - startTis) + ""
         )
        // The plain call button and the SIM buttons exclude each other: when expandable is true,
        // exactly one of the two groups shows.
        this.callButton!!.updateButton(expandable && !isMultiSimCallButtonShown)
        this.sim1CallButton!!.updateButton(expandable && isMultiSimCallButtonShown)
        this.sim2CallButton!!.updateButton(expandable && isMultiSimCallButtonShown)
        // Messaging also shows without phone data if an email address exists, while the email
        // button shows only in that case, that is, with an address and no phone data.
        this.messageButton!!.updateButton(expandable || this.expandViewHelper.hasEmailAddress())
        this.videoCallButton!!.updateButton(expandable)
        // The voicemail and call-plus buttons are passed true on every bind.
        this.voiceMailButton!!.updateButton(true)
        this.rttButton!!.updateButton(expandable)
        this.emailButton!!.updateButton(this.expandViewHelper.hasEmailAddress() && !expandable)
        this.fenmeVanButton!!.updateButton(true)
        // The regular detail button and the game detail button exclude each other, depending on
        // whether a game info entry was cached.
        this.detailButton!!.updateButton(this.expandViewHelper.cachedItem == null)
        val gameUnit = this.expandViewHelper.cachedItem
        // Subtype "2" enables both whisper and chat; "0" enables only whisper and "1" only chat.
        // Either needs a non-null extra, and with no cached game entry both are false.
        val showWhisper = (gameUnit?.subType == "0" || gameUnit?.subType == "2") && gameUnit?.extra != null
        this.gameWhisperButton!!.updateButton(showWhisper)
        val showChat = (gameUnit?.subType == "1" || gameUnit?.subType == "2") && gameUnit?.extra != null
        this.gameChatButton!!.updateButton(showChat)
        this.gameDetailButton!!.updateButton(this.expandViewHelper.cachedItem != null)
        // While loading, the birthday buttons are off. In the birthday list they are on. Elsewhere
        // they depend on the expanded item, or the item at expandPosition when that is
        // non-negative, being selectable.
        val birthdayButtonsEnabled: Boolean
        if (expandViewHelper.loading) {
            birthdayButtonsEnabled = false
        } else if (expandViewHelper.viewType == ListType.BIRTHDAY) {
            birthdayButtonsEnabled = true
        } else {
            val setting = this.expandViewHelper.dataManager
            var selectedAnimItem = setting.expandedItem
            if (selectedAnimItem == null) {
                val expandAnimItem = this.expandViewHelper.expandPosition
                if (expandAnimItem >= 0) {
                    selectedAnimItem = setting.getItem(expandAnimItem)
                }
            }
            birthdayButtonsEnabled = selectedAnimItem != null && selectedAnimItem.isSelectable
        }
        // The congrats card needs the birthday buttons enabled and an installed version of at
        // least 1.4. A missing package is caught and logged, and leaves the version null.
        val designStudioSupported = if (birthdayButtonsEnabled) {
            val callButton = this.expandedView.context
            var designStudioPackageInfo: android.content.pm.PackageInfo? = null
            try {
                designStudioPackageInfo = callButton.packageManager.getPackageInfo("com.samsung.android.app.sketchbook", 128)
            } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                Logger2.error("DesignStudioUtils", "getPackageInfo : " + e)
            }
            // Any part of the version that is not a whole number, such as "1.4b", makes the list
            // contain null and the check false.
            val designStudioVersion = designStudioPackageInfo?.versionName
            val designStudioVerList = designStudioVersion?.split('.')?.map {
                it.toIntOrNull() 
            }
            val doesListHasNullValues = designStudioVerList != null && designStudioVerList.any { it == null }
            var isDesignStudioSupported = false
            if (designStudioVerList != null && !doesListHasNullValues) {
                // The first differing part decides; missing installed parts count as 0
                val designStudioVers = "1.4".split('.').map { it.toInt() }
                isDesignStudioSupported = true
                // Examples: "1.10" gives [1,10], which is equal at 1 and then 10 > 4, so true;
                // "1.4" never differs, so true; "1" compares a missing 0 with 4, so false; "2.0"
                // gives 2 > 1, so true.
                for (index in designStudioVers.indices) {
                    val designStudioVer = designStudioVerList.getOrElse(index) { 0 } ?: 0
                    val findVer = designStudioVers[index]
                    if (designStudioVer != findVer) {
                        isDesignStudioSupported = designStudioVer > findVer
                        break
                    }
                }
            }
            Logger2.info(
                "DesignStudioUtils",
                "isDesignStudioSupported : ${isDesignStudioSupported}, version=${designStudioPackageInfo?.versionName}"
            )
            isDesignStudioSupported
        } else {
            false
        }
        // The gift button needs the birthday buttons enabled, the same item lookup as above
        // returning an item with a phone number, and AppComponents reporting gift support.
        val isSendGiftAvailable = if (!birthdayButtonsEnabled) {
            false
        } else {
            val setting = this.expandViewHelper.dataManager
            var selectedAnimItem = setting.expandedItem
            if (selectedAnimItem == null) {
                val expandAnimItem = this.expandViewHelper.expandPosition
                if (expandAnimItem >= 0) {
                    selectedAnimItem = setting.getItem(expandAnimItem)
                }
            }
            val hasPhoneNumber = if (selectedAnimItem != null) selectedAnimItem.hasPhoneNumber else false
            if (hasPhoneNumber) {
                AppComponents.isSendGiftSupported()
            } else {
                false
            }
        }
        this.sendCongratsCardButton?.visibility = if (designStudioSupported) View.VISIBLE else View.GONE
        this.sendGiftButton?.visibility = if (isSendGiftAvailable) View.VISIBLE else View.GONE
        // The container shows if either birthday button shows, so it is hidden when both are gone.
        this.birthdayButtonContainer?.visibility = if (designStudioSupported || isSendGiftAvailable) View.VISIBLE else View.GONE
    }

    /**
     * The bottom margin goes on the spacer view and the top margin on the name view. Assigning
     * layoutParams back is what applies the changed margins.
     */
    fun updateSpaceMargins() {
        val temp = this.space.layoutParams as ViewGroup.MarginLayoutParams
        val marginBottom = if (this.isExpanded) {
            this.space.context.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom_expand)
        } else {
            this.space.context.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom)
        }
        val marginTop = if (this.isExpanded) {
            this.space.context.resources.getDimensionPixelSize(R.dimen.contact_list_item_name_margin_top_expand)
        } else if (this.profileLabel != null && this.profileLabel.visibility == View.VISIBLE) {
            0
        } else {
            this.space.context.resources.getDimensionPixelSize(R.dimen.contact_list_item_name_margin_top)
        }
        temp.bottomMargin = marginBottom
        this.space.layoutParams = temp
        val tempMain = this.displayName.layoutParams as ViewGroup.MarginLayoutParams
        tempMain.topMargin = marginTop
        this.displayName.layoutParams = tempMain
    }

    /**
     * Only an expanded row shows dividers: the top one unless it is the first row, the bottom one
     * unless it is the last. This branch only ever shows dividers; hiding them happens in the
     * collapsed branch below.
     */
    fun updateDividers(isLast: Boolean, isFirst: Boolean) {
        if (this.isExpanded) {
            if (!isFirst) {
                this.topDivider.visibility = View.VISIBLE
            }
            if (!isLast) {
                this.bottomDivider.visibility = 0
                return
            }
            return
        }
        // A collapsed row also gets a corner radius of 0 on its item layout before both dividers
        // are hidden.
        if (this.itemLayout != null) {
            this.itemLayout.semSetRoundedCorners(0)
        }
        this.topDivider.visibility = View.GONE
        this.bottomDivider.visibility = View.GONE
    }

    /**
     * The flag is set before any early return, so the margin and divider updates see the new state
     * even when the layout is not a RoundedCornerLinearLayout.
     */
    fun applyExpandedState(expandedState: Boolean) {
        this.isExpanded = expandedState
        val parent = this.itemLayout
        if (expandedState) {
            // Full opacity is restored each time the area is shown, whatever alpha it had before.
            this.expandedView.alpha = 1f
            this.expandedView.visibility = View.VISIBLE
            // Outline clipping is on only while expanded; the radius is set to 8 in both states.
            if (parent is RoundedCornerLinearLayout) {
                parent.clipOutline = true
                parent.cornerRadius = 8
                return
            }
            return
        }
        // Collapsing hides the area with GONE, so it takes no space in the row.
        this.expandedView.visibility = View.GONE
        if (parent is RoundedCornerLinearLayout) {
            parent.clipOutline = false
            parent.cornerRadius = 8
        }
    }

    /**
     * Showing always applies the state, makes an announcement and rebinds, even if the row was
     * already expanded. Hiding does nothing unless the row is currently expanded, so no collapse
     * announcement is made for a row that is already closed.
     */
    fun setExpanded(show: Boolean) {
        if (show) {
            Logger2.info("ContactListExpandView", "ExpandView show")
            applyExpandedState(true)
            this.expandedView.announceForAccessibility(
                this.expandedView.resources.getString(R.string.expand_description)
            )
            // Binding runs after the area is made visible, so bindData always fills views that are
            // already shown.
            bindData()
        } else {
            Logger2.info("ContactListExpandView", "ExpandView collapse")
            if (this.isExpanded) {
                applyExpandedState(false)
                this.expandedView.announceForAccessibility(
                    this.expandedView.resources.getString(R.string.collapse_description)
                )
            }
        }
    }
}
