/*
 * Renders one contact's communication card: the photo, the header name, the display number with
 * its type label, SIM and trust badges, dual-SIM info, game badges and a row of round action
 * buttons. bind stores a CardMessage and several display flags in fields. A CardData is first
 * converted through toCardMessage, toContents and toAction. bind then runs setter helpers that
 * each read cardData and those flags, and set visibility, text, listeners and tints on child views
 * that are resolved lazily on first use. Order matters: cardData must be stored before any helper
 * runs, and setBackgroundAndColors must follow bindCommunicationButtons because it tints the
 * drawables that the button setup installs. updateLayoutMode later re-applies only the parts that
 * depend on orientation and theme.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.accessibility.AccessibilityEvent
import contact.detail.util.ContactDetailUtils as DetailTextUtils
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialtacts.model.data.CallAppChoice as CardType
import app.card.ActionItem
import app.card.CardMessage
import app.card.IconContentsData
import app.card.CallLogSection
import app.contactcard.CardData
import app.contactcard.CardItem
import app.contactcard.IconCardItem
import app.contactcard.SuggestionInfo
import com.bumptech.glide.Glide
import focus.FocusHighlightUtils
import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.contactphotoview.ContactPhotoView
import com.samsung.android.dialtacts.model.data.TintedIcon
import contactdetail.AccessibilityDelegate
import contactdetail.CardClickListener
import contactdetail.CardListener
import contactdetail.ChoiceListAdapter
import contactdetail.ClickActionListener
import contactdetail.CommunicationCardClickListener
import contactdetail.CommunicationCardItemClickListener
import contactdetail.CommunicationCardLongClickListener
import contactdetail.CommunicationCardViewSupplier
import com.samsung.android.dialtacts.common.contactdetail.view.ContextMenuListener
import contactdetail.DispatchingItemClickListener
import contactdetail.PopupDismissListener
import contactdetail.ShapeOutlineProvider
import contactdetail.CommunicationCardClickListener2 as SubItemsClickListener
import contactdetail.ViewAccessibilityDelegate
import app.tracking.TaggedHandler
import app.contactdetail.ContactDetailUtils
import app.dialer.dialog.LayoutChangeDispatcher
import app.dialer.dialog.TaskDispatcher
import drawable.PhotoBackgroundDrawable
import app.callhistory.ClickDispatcher
import contactdetail.presenter.ContactDetailPresenter
import androidx.appcompat.widget.TooltipCompat
import androidx.appcompat.widget.x
import app.parcel4.ActionPopupWindow
import app.ui2.ClickAction
import app.ui2.DialerUiUtils
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import com.samsung.android.sem.semRequestAccessibilityFocus
import com.samsung.android.sem.semSetHoverPopupType

/**
 * A LinearLayout whose children come from the card layout. Every helper except the companion's
 * static ones reads the lateinit cardData, so bind must run before anything that touches card
 * content, or the property access throws UninitializedPropertyAccessException.
 */
class CommunicationCardView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Kept as a public field so the companion's static helpers and listener classes can reach the
     * constructor context through a view reference.
     */
    val cardContext: Context = context
    /**
     * Each child view is looked up once, on first access, through a CommunicationCardViewSupplier
     * built with this view and an index; the getters below cast the cached value to the expected
     * widget type.
     */
    private val profilePictureLazy = lazy(CommunicationCardViewSupplier(this, 16))
    private val headerContainerLazy = lazy(CommunicationCardViewSupplier(this, 4))
    private val headerTextLazy = lazy(CommunicationCardViewSupplier(this, 8))
    private val subTextLayoutLazy = lazy(CommunicationCardViewSupplier(this, 9))
    private val displayNumberTextLazy = lazy(CommunicationCardViewSupplier(this, 10))
    private val myProfileSimIconLazy = lazy(CommunicationCardViewSupplier(this, 11))
    private val displayNumberLabelLazy = lazy(CommunicationCardViewSupplier(this, 12))
    private val dsdsLayoutLazy = lazy(CommunicationCardViewSupplier(this, 13))
    private val buttonsContainerLazy = lazy(CommunicationCardViewSupplier(this, 14))
    private val rejectIconLazy = lazy(CommunicationCardViewSupplier(this, 15))
    private val trustedIconLazy = lazy(CommunicationCardViewSupplier(this, 17))
    private val parentalRejectLazy = lazy(CommunicationCardViewSupplier(this, 18))
    private val notAllowedTextLazy = lazy(CommunicationCardViewSupplier(this, 19))
    private val simIconLazy = lazy(CommunicationCardViewSupplier(this, 20))
    private val primaryIconLazy = lazy(CommunicationCardViewSupplier(this, 21))
    private val alternateIconLazy = lazy(CommunicationCardViewSupplier(this, 22))
    private val thirdIconLazy = lazy(CommunicationCardViewSupplier(this, 0))
    private val fourthIconLazy = lazy(CommunicationCardViewSupplier(this, 1))
    private val mailIconLazy = lazy(CommunicationCardViewSupplier(this, 2))
    private val rcsIconLazy = lazy(CommunicationCardViewSupplier(this, 3))
    private val setDefaultButtonLazy = lazy(CommunicationCardViewSupplier(this, 5))
    private val pnlTextLazy = lazy(CommunicationCardViewSupplier(this, 6))
    private val gameNameLazy = lazy(CommunicationCardViewSupplier(this, 7))

    /**
     * The casts are unchecked at compile time, so a layout that puts a different widget type under
     * a supplier index fails with ClassCastException on first use of that getter, not at
     * inflation.
     */
    private val profilePictureView: ContactPhotoView get() = profilePictureLazy.value as ContactPhotoView
    private val headerContainer: LinearLayout get() = headerContainerLazy.value as LinearLayout
    private val headerTextView: TextView get() = headerTextLazy.value as TextView
    private val communicationCardSubTextLayout: FlexboxLayout get() = subTextLayoutLazy.value as FlexboxLayout
    private val displayNumberTextView: TextView get() = displayNumberTextLazy.value as TextView
    private val myProfileSimCardIcon: ImageView get() = myProfileSimIconLazy.value as ImageView
    private val displayNumberLabelTextView: TextView get() = displayNumberLabelLazy.value as TextView
    private val dsdsLayout: View get() = dsdsLayoutLazy.value as View
    private val communicationButtonsContainer: ConstraintLayout get() = buttonsContainerLazy.value as ConstraintLayout
    private val rejectIcon: ImageView get() = rejectIconLazy.value as ImageView
    private val trustedIcon: ImageView get() = trustedIconLazy.value as ImageView
    private val parentalControlRejectIcon: ImageView get() = parentalRejectLazy.value as ImageView
    private val contactNotAllowedText: TextView get() = notAllowedTextLazy.value as TextView
    private val mSimIcon: ImageView get() = simIconLazy.value as ImageView
    private val primaryIcon: ImageButton get() = primaryIconLazy.value as ImageButton
    private val alternateIcon: ImageButton get() = alternateIconLazy.value as ImageButton
    private val thirdIcon: ImageButton get() = thirdIconLazy.value as ImageButton
    private val fourthIcon: ImageButton get() = fourthIconLazy.value as ImageButton
    private val mailIcon: ImageButton get() = mailIconLazy.value as ImageButton
    private val rcsCallIcon: ImageButton get() = rcsIconLazy.value as ImageButton
    private val setDefaultNumberButton: ImageButton get() = setDefaultButtonLazy.value as ImageButton
    private val pnlTextView: TextView get() = pnlTextLazy.value as TextView
    private val gameNameTextView: TextView get() = gameNameLazy.value as TextView

    /**
     * Assigned by showDefaultNumberPopup before setDefaultNumberPopupWidth reads it with !!, so
     * the width getter must not be read before a popup has been prepared.
     */
    var adapter: ChoiceListAdapter? = null
    /**
     * performMenuAction casts this to TaggedHandler to reach the fragment's presenter; while it is
     * null every menu action does nothing.
     */
    @JvmField var listener: CardListener? = null
    /**
     * Replaced with a new ActionPopupWindow on every showDefaultNumberPopup call; the previous
     * instance is not reused.
     */
    var popupWindow: ActionPopupWindow? = null

    /**
     * The card currently shown; replaced wholesale by each bind call, and every getter and helper
     * below reads it.
     */
    lateinit var cardData: CardMessage
    /**
     * When true, setClickable and setLongClickable turn the touched controls off, so the card
     * stays visible but inert.
     */
    private var isDisabled: Boolean = false
    /**
     * When true, the DUO-type third icon keeps its plain tint instead of the meet colour and
     * outline applied in bindCommunicationButtons.
     */
    private var isDuoHidden: Boolean = false
    /**
     * Taken from primaryInfo.isOverlay, defaulting to true when there is no primaryInfo. When
     * false, the buttons, the dual-SIM row and the pnl text are hidden, the ask-your-parent prompt
     * appears for non-profile cards, and a pinned card shows the parental reject icon.
     */
    private var isEnabledForCard: Boolean = true
    /**
     * When true, the thumbnail bytes are passed to the photo drawer with cropping turned off.
     */
    private var isNoCrop: Boolean = false
    /**
     * Mirrors the no-theme flag; applyIconTint only adds the meet outline while it is true, and
     * updateLayoutMode compares against it to skip redundant work.
     */
    private var isTransparent: Boolean = false

    /**
     * Empty when primaryInfo, contentsInfo or the number is null, so callers only need an isEmpty
     * check; bind hides the whole number row in that case.
     */
    private val displayNumber: String
        get() = cardData.primaryInfo?.contentsInfo?.number.orEmpty()

    /**
     * The type label shown beside the number, falling back to an empty string along the same null
     * chain as displayNumber.
     */
    private val typeLabel: String
        get() = cardData.primaryInfo?.contentsInfo?.name.orEmpty()

    /**
     * Reads back whatever setHeader last wrote, including the no-profile or missing-name fallback
     * text.
     */
    val header: String get() = headerTextView.text.toString()

    /**
     * Chooses the dual-SIM hint from cardData.index: 2 or 3 gives use_default_sim with the label
     * inserted, 4 or 5 gives use_sim with the label, and any other value, including negatives,
     * gives plain use_default without a label.
     */
    private val dsdsInfoText: String
        get() = when (cardData.index) {
            2, 3 -> cardContext.getString(R.string.use_default_sim, cardData.label)
            4, 5 -> cardContext.getString(R.string.use_sim, cardData.label)
            else -> cardContext.getString(R.string.use_default)
        }

    // Picks whichever text color contrasts more with the opaque background color.
    private val noThemeTextColor: Int
        get() {
            val bgColor = cardContext.getColor(R.color.dialtacts_background_color)
            val darkText = cardContext.getColor(R.color.contact_detail_primary_text_color_no_theme_on_light)
            val lightText = cardContext.getColor(R.color.contact_detail_primary_text_color_no_theme_on_dark)
            // ColorUtils.calculateContrast rejects a translucent background, so the alpha byte is
            // forced to 0xFF first; for example 0x00FAFAFA becomes 0xFFFAFAFA. Ties go to the dark
            // text colour.
            val opaqueBg = bgColor or 0xFF000000.toInt()
            return if (androidx.core.graphics.ColorUtils.calculateContrast(darkText, opaqueBg) >= androidx.core.graphics.ColorUtils.calculateContrast(lightText, opaqueBg)) darkText else lightText
        }

    private val setDefaultNumberPopupWidth: Int
        get() {
            // Starts from the dimension minimum, widens to the widest measured adapter row, then
            // caps at the card width minus both side margins. Example: minimum 300, card 1000 with
            // margin 50 gives a cap of 900; content 420 yields 420, and content 1200 yields 900.
            var minWidth = resources.getDimensionPixelSize(R.dimen.contact_detail_set_default_number_pop_up_window_width)
            val maxWidth = width - (resources.getDimensionPixelOffset(R.dimen.communication_card_sub_text_start_end_margin) * 2)
            val contentWidth = ContactDetailUtils.measureMaxItemWidth(cardContext, adapter!!)
            if (contentWidth >= minWidth) minWidth = contentWidth
            return if (minWidth > maxWidth) maxWidth else minWidth
        }

    /**
     * The prompt and its button appear only for a contact card that is not enabled. A user profile
     * card, or an enabled card, hides both, so a rebind after the state changes clears a prompt
     * that was shown earlier.
     */
    private fun setAskYourParentLayout(isUserProfile: Boolean) {
        // The !! makes a layout without this button fail here with NullPointerException on every
        // bind.
        val askButton = findViewById<Button>(R.id.ask_your_parent_button)!!
        if (!isUserProfile && !isEnabledForCard) {
            contactNotAllowedText.visibility = android.view.View.VISIBLE
            askButton.visibility = android.view.View.VISIBLE
            askButton.setOnClickListener(CommunicationCardClickListener(this, 0))
        } else {
            contactNotAllowedText.visibility = android.view.View.GONE
            askButton.visibility = android.view.View.GONE
        }
    }

    private fun setBlockBadge(blockBadge: TextView) {
        blockBadge.text = DialerUiUtils.getStringForceEnglish(cardContext, R.string.blocked_user)
        // Only an explicit true shows the badge; a null extraData or a null flag hides it.
        blockBadge.visibility = if (cardData.extraData?.isBlockedUser == true) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * isDisabled is read at call time, so this must run after bind has stored the flag, which bind
     * does before calling any helper.
     */
    private fun setClickable(view: android.view.View) {
        view.isClickable = !isDisabled
    }

    /**
     * Uses the same contrast-picked colour as the header text when there is no theme; otherwise it
     * uses the fixed arrow button colour. postInvalidate redraws with the new tint list.
     */
    private fun setDefaultNumberButtonColor(isTransparent: Boolean) {
        var color = if (isTransparent) {
            noThemeTextColor
        } else {
            resources.getColor(R.color.detail_arrow_button_bg_color, null)
        }
        setDefaultNumberButton.imageTintList = android.content.res.ColorStateList.valueOf(color)
        setDefaultNumberButton.postInvalidate()
    }

    /**
     * Builds the spoken text for the number row as "label number", with the number passed through
     * PhoneNumbers.formatOrClean. When rejected, the reject icon's own description is put in
     * front, giving "<reject description>, <label> <number>".
     */
    private fun setDisplayNumberContentDescription(isRejected: Boolean) {
        var desc = typeLabel + " " + PhoneNumbers.formatOrClean(displayNumber)
        if (isRejected) {
            desc = "${rejectIcon.contentDescription}, $desc"
        }
        communicationCardSubTextLayout.contentDescription = desc
    }

    /**
     * The dual-SIM row shows only for an enabled card whose cardData.isLocked is true. Otherwise
     * it is hidden and nothing inside it is touched, so its inner layouts keep whatever state a
     * previous bind left.
     */
    private fun setDsdsLayout(isRawContact: Boolean) {
        if (!isEnabledForCard) {
            dsdsLayout.visibility = android.view.View.GONE
            return
        }
        if (!cardData.isLocked) {
            dsdsLayout.visibility = android.view.View.GONE
            return
        }

        dsdsLayout.visibility = android.view.View.VISIBLE

        // Both variants live inside dsdsLayout; exactly one is made visible below, and the !!
        // fails fast if either is missing.
        val rawContactLayout = dsdsLayout.findViewById<View>(R.id.dsds_info_for_raw_contact)!!
        val infoLayout = dsdsLayout.findViewById<View>(R.id.dsds_info)!!

        var iconView: ImageView? = null
        var textView: TextView? = null

        // The raw-contact variant is display-only. The other variant gets the click listener,
        // respects isDisabled through setClickable, and is announced as a button.
        if (isRawContact) {
            iconView = rawContactLayout.findViewById(R.id.sim_type_icon_for_raw_contact)
            textView = rawContactLayout.findViewById(R.id.dsds_info_text_for_raw_contact)
            rawContactLayout.visibility = android.view.View.VISIBLE
            infoLayout.visibility = android.view.View.GONE
        } else {
            iconView = infoLayout.findViewById(R.id.sim_type_icon)
            textView = infoLayout.findViewById(R.id.dsds_info_text)
            infoLayout.setOnClickListener(CommunicationCardClickListener(this, 1))
            rawContactLayout.visibility = android.view.View.GONE
            infoLayout.visibility = android.view.View.VISIBLE
            setClickable(infoLayout)
        }

        // findViewById may return null for a missing child, so the icon and text are each applied
        // only when found.
        if (iconView != null) {
            setSimIconImage(iconView)
        }

        if (textView != null) {
            textView.text = dsdsInfoText
            textView.requestLayout()
            // Only the clickable variant gets the "text, button" description, built from the
            // resolved dsdsInfoText plus the comma and button strings.
            if (!isRawContact) {
                val sb = StringBuilder(textView.text.toString())
                sb.append(cardContext.getString(R.string.comma))
                sb.append(cardContext.getString(R.string.button))
                infoLayout.contentDescription = sb.toString()
            }
        }
    }

    private fun setFriendBadge(friendBadge: TextView) {
        friendBadge.text = DialerUiUtils.getStringForceEnglish(cardContext, R.string.social_type_friend)
        friendBadge.visibility = if (cardData.extraData?.isFriend == true) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * A game card that isReady always gets the master text but shows the badge only for a guild
     * master. Otherwise the text is master or member depending on isGuildMaster, and the badge
     * shows when isInSameGuild. Example: isReady false, master false, same guild true gives the
     * member text, visible.
     */
    private fun setGuildBadge(guildBadge: TextView) {
        val extra = cardData.extraData
        var text: String? = null
        if (cardData.isReady) {
            // A missing guild term becomes an empty string so the format argument is never null;
            // the master branch at 270 passes extra.guildTerm directly, since extra is known
            // non-null there.
            val term = extra?.guildTerm ?: ""
            text = DialerUiUtils.getStringForceEnglish(cardContext, R.string.game_master, term)
            guildBadge.visibility = if (extra?.isGuildMaster == true) android.view.View.VISIBLE else android.view.View.GONE
        } else {
            if (extra?.isGuildMaster == true) {
                text = DialerUiUtils.getStringForceEnglish(cardContext, R.string.game_master, extra.guildTerm)
            } else {
                text = DialerUiUtils.getStringForceEnglish(cardContext, R.string.game_member, extra?.guildTerm ?: "")
            }
            guildBadge.visibility = if (extra?.isInSameGuild == true) android.view.View.VISIBLE else android.view.View.GONE
        }
        guildBadge.text = text
    }

    /**
     * An empty header is replaced with the no-profile text for the user's own profile and the
     * missing-name text for any other contact, both read through Logger2's application context.
     */
    private fun setHeader(isUserProfile: Boolean) {
        val headerTitleTextView = headerTextView
        var header = cardData.header
        if (header.isEmpty()) {
            header = if (isUserProfile) {
                Logger2.getAppContext().getString(R.string.no_profile_info)
            } else {
                Logger2.getAppContext().getString(R.string.missing_name)
            }
        }
        headerTitleTextView.text = header
        // The click listener and accessibility delegate are rebuilt on every bind; index 0 selects
        // the header variant, matching announceHeader in the companion.
        headerTextView.setOnClickListener(ClickActionListener(0))
        androidx.core.view.ViewCompat.setAccessibilityDelegate(headerTextView, AccessibilityDelegate(0))
    }

    /**
     * bind and updateLayoutMode pass the no-theme flag here, which selects the larger top margin.
     * The margin is changed only when the container's params are margin params; otherwise the call
     * does nothing.
     */
    private fun setHeaderContainerMargin(showProfileCard: Boolean) {
        val marginId = if (showProfileCard) {
            R.dimen.communication_card_header_container_margin_top_with_profile_card
        } else {
            R.dimen.communication_card_header_container_margin_top
        }
        val params = headerContainer.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.topMargin = resources.getDimensionPixelSize(marginId)
            headerContainer.layoutParams = params
        }
    }

    private fun setLongClickable(view: android.view.View) {
        view.isLongClickable = !isDisabled
    }

    /**
     * Walks every entry id in the primary contents. Any id other than the check drawable is shown,
     * so with several entries the last non-check id wins. The check drawable hides the icon only
     * when it is the sole entry. With no entries, the icon's visibility is left as it was.
     */
    private fun setMyProfileSimCardIcon(visible: Boolean) {
        val myProfileSimVisibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
        if (myProfileSimVisibility == android.view.View.VISIBLE) {
            val data = cardData
            val contact = data.primaryInfo
            val content = contact?.contentsInfo
            content?.entries?.forEach { resId ->
                if (resId != R.drawable.contacts_details_basic_check_modified) {
                    myProfileSimCardIcon.visibility = android.view.View.VISIBLE
                    myProfileSimCardIcon.setImageResource(resId as Int)
                } else {
                    val data2 = cardData
                    val contact2 = data2.primaryInfo
                    val content2 = contact2?.contentsInfo
                    val entries2 = content2?.entries
                    if (entries2 != null && entries2.size == 1) {
                        myProfileSimCardIcon.visibility = android.view.View.GONE
                    }
                }
            }
        } else {
            myProfileSimCardIcon.visibility = android.view.View.GONE
        }
    }

    /**
     * Hidden in no-theme mode and shown otherwise; bind and updateLayoutMode both call this, so a
     * theme switch toggles the photo.
     */
    private fun setPhotoViewVisibility(showProfileCard: Boolean) {
        var visibility = android.view.View.VISIBLE
        if (showProfileCard) {
            visibility = android.view.View.GONE
        }
        profilePictureView.visibility = visibility
    }

    /**
     * Only the visibility is set here; the badge text comes from the layout.
     */
    private fun setPlayOnBadge(playOnBadge: TextView) {
        playOnBadge.visibility = if (cardData.extraData?.isStellaConnected == true) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * One colour is applied to every primary text view, including the raw-contact dual-SIM text,
     * even when the dual-SIM row is hidden; the !! requires that view to exist in the layout.
     */
    private fun setPrimaryTextColor(isTransparent: Boolean) {
        var color = if (isTransparent) {
            noThemeTextColor
        } else {
            resources.getColor(R.color.contact_detail_primary_text_color, null)
        }
        headerTextView.setTextColor(color)
        displayNumberTextView.setTextColor(color)
        displayNumberLabelTextView.setTextColor(color)
        contactNotAllowedText.setTextColor(color)
        pnlTextView.setTextColor(color)
        val dsdsText = dsdsLayout.findViewById<TextView>(R.id.dsds_info_text_for_raw_contact)!!
        dsdsText.setTextColor(color)
        gameNameTextView.setTextColor(color)
    }

    /**
     * For a pinned card only the items whose isOverlay is true count; each item is cast to
     * IconContentsData, so any other element type throws here. The button needs more than one
     * candidate and cardData.isSelected. Example: pinned with 3 items, 1 flagged, gives 1
     * candidate, so the button is hidden.
     */
    private fun setSetDefaultNumberButton(isUserProfile: Boolean) {
        var items: ArrayList<Any> = cardData.items ?: ArrayList()
        if (cardData.isPinned) {
            items = items.filterTo(ArrayList()) { (it as IconContentsData).isOverlay }
        }
        if (items.size > 1 && cardData.isSelected) {
            setDefaultNumberButton.visibility = android.view.View.VISIBLE
            // ClickAction receives the filtered list, so the popup offers only the numbers counted
            // here.
            setDefaultNumberButton.setOnClickListener(ClickAction(isUserProfile, this, items))
            setClickable(setDefaultNumberButton)
        } else {
            setDefaultNumberButton.visibility = android.view.View.GONE
        }
    }

    /**
     * cardData.total is used directly as a drawable resource id, with -1 meaning no SIM icon; the
     * description is cleared in that case so accessibility does not announce a hidden icon.
     */
    private fun setSimIconImage(simIconImageView: ImageView) {
        val simId = cardData.total
        if (simId != -1) {
            simIconImageView.contentDescription = cardContext.getString(R.string.account_sim)
            simIconImageView.setImageResource(simId)
            simIconImageView.visibility = android.view.View.VISIBLE
        } else {
            simIconImageView.contentDescription = null
            simIconImageView.visibility = android.view.View.GONE
        }
    }

    /**
     * Only a pinned card that is not the user's profile shows either icon: the trusted icon when
     * enabled, the parental reject icon when not. Every other case hides both, so the two are
     * never visible together.
     */
    private fun setTrustedIcon(isUserProfile: Boolean) {
        if (cardData.isPinned && !isUserProfile) {
            if (isEnabledForCard) {
                trustedIcon.visibility = android.view.View.VISIBLE
                parentalControlRejectIcon.visibility = android.view.View.GONE
            } else {
                trustedIcon.visibility = android.view.View.GONE
                parentalControlRejectIcon.visibility = android.view.View.VISIBLE
            }
        } else {
            trustedIcon.visibility = android.view.View.GONE
            parentalControlRejectIcon.visibility = android.view.View.GONE
        }
    }

    /**
     * Both drawables are mutated first so the outline layering does not alter the shared constant
     * state of other views using the same resources. Either missing drawable ends the call with
     * the icon unchanged.
     */
    fun tintMeetIcon(iconView: ImageView) {
        val baseDrawable = iconView.drawable?.mutate() ?: return
        val outlineDrawable = cardContext.getDrawable(R.drawable.contact_detail_meet_icon_outline)?.mutate() ?: return

        val layerDrawable = baseDrawable as? LayerDrawable
        val circleBg = layerDrawable?.findDrawableByLayerId(R.id.tinted_icon_circle_background)

        // With a layered icon that has the circle background layer, only that layer is swapped for
        // a two-layer stack of the background plus the outline, keeping the glyph layers on top.
        // Any other drawable gets the outline stacked over the whole icon.
        if (circleBg != null) {
            val layers = arrayOf(circleBg, outlineDrawable)
            val dual = LayerDrawable(layers)
            baseDrawable.setDrawableByLayerId(R.id.tinted_icon_circle_background, dual)
            iconView.setImageDrawable(baseDrawable)
        } else {
            val layers = arrayOf(baseDrawable, outlineDrawable)
            iconView.setImageDrawable(LayerDrawable(layers))
        }
    }

    /**
     * A DUO-type third icon is skipped because bindCommunicationButtons applies its own meet tint
     * and outline. Other icons get the outline only in no-theme mode.
     */
    fun applyIconTint(iconView: ImageView) {
        if (iconView.id == R.id.communication_card_third_icon) {
            val binder = cardData.primaryInfo?.tertiaryIconInfo?.cardType
            if (binder == CardType.DUO) return
        }
        if (!isTransparent) return
        tintMeetIcon(iconView)
    }

    /**
     * The platform focus highlight is turned off and replaced by FocusHighlightUtils with a corner
     * radius of half the given dimension, which rounds a square icon into a circle; for example a
     * 48-pixel dimension gives radius 24. Nothing happens when the utility reports no support.
     */
    fun setFocusHighlight(view: android.view.View, radiusId: Int) {
        if (FocusHighlightUtils.isSupported()) {
            view.setDefaultFocusHighlightEnabled(false)
            val radius = resources.getDimension(radiusId) / 2.0f
            FocusHighlightUtils.setCornerRadius(view, radius)
            val outline = FocusHighlightUtils.findFocusStroke(view)
            outline?.p()
        }
    }

    /**
     * The start-path presenter's generator (app.carddata) builds the card as a CardData, while this
     * view draws a CardMessage. Both generators fill the same card field by field in the same
     * order, so the CardData is copied into a CardMessage and bound as usual. The crop, DUO and
     * profile-card flags keep their defaults; landscape is the phone's current orientation.
     */
    fun bind(data: CardData, isRawContact: Boolean, isDisabled: Boolean, isUserProfile: Boolean) {
        // Phone landscape means landscape orientation with a smallest width under 600dp; a device
        // whose smallest width is 411dp qualifies in landscape, while one at 800dp never does, so
        // large screens keep the full-width button row.
        val configuration = resources.configuration
        val isPhoneLandscape = configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE &&
            configuration.smallestScreenWidthDp < 600
        bind(toCardMessage(data), isRawContact, isDisabled, isUserProfile, false, false, false, isPhoneLandscape)
    }

    fun bind(
        cardData: CardMessage,
        isRawContact: Boolean,
        isDisabled: Boolean,
        isUserProfile: Boolean,
        isNoCrop: Boolean,
        isDuoHidden: Boolean,
        hasNoTheme: Boolean,
        isLandscape: Boolean
    ) {
        // All fields are stored before any helper runs, because every helper below reads them
        // rather than taking arguments.
        this.cardData = cardData
        this.isDisabled = isDisabled
        this.isNoCrop = isNoCrop
        this.isDuoHidden = isDuoHidden
        this.isTransparent = hasNoTheme
        this.isEnabledForCard = cardData.primaryInfo?.isOverlay ?: true

        setHeader(isUserProfile)
        setHeaderContainerMargin(hasNoTheme)
        profilePictureView.setOnClickListener(CardClickListener(this, isUserProfile, 0))
        // The photo only responds to taps when cardData.isMuted is true and the card is not
        // disabled.
        profilePictureView.isClickable = cardData.isMuted && !isDisabled

        // A card with a SIM icon resource (count not -1) takes the whole card out of accessibility
        // traversal.
        if (cardData.count != -1) {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // Photo source priority: raw thumbnail bytes first, sized to the square photo dimension
        // and cropped unless isNoCrop is set; then the game badge for game cards; then bindContact
        // with the card's timestamp and title.
        if (cardData.thumbnail != null) {
            val photoSize = resources.getDimensionPixelSize(R.dimen.communication_card_photo_size)
            profilePictureView.photoDrawer.setImageBytes(photoSize, photoSize, !isNoCrop, cardData.thumbnail)
        } else if (isGameCard()) {
            profilePictureView.showGameBadge()
        } else {
            profilePictureView.bindContact(cardData.timestamp, cardData.title)
        }
        profilePictureView.background = PhotoBackgroundDrawable(cardContext)
        setPhotoViewVisibility(hasNoTheme)

        // cardData.count doubles as the SIM drawable resource id, with -1 meaning none.
        if (cardData.count != -1) {
            mSimIcon.contentDescription = cardContext.getString(R.string.account_sim)
            mSimIcon.setImageResource(cardData.count)
            mSimIcon.visibility = android.view.View.VISIBLE
        } else {
            mSimIcon.visibility = android.view.View.GONE
        }

        setTrustedIcon(isUserProfile)

        val number = displayNumber
        val type = typeLabel
        // An empty number hides the label, the number and their container together, and skips the
        // context menu and long-click setup.
        if (number.isEmpty()) {
            displayNumberLabelTextView.visibility = android.view.View.GONE
            displayNumberTextView.visibility = android.view.View.GONE
            communicationCardSubTextLayout.visibility = android.view.View.GONE
        } else {
            displayNumberLabelTextView.visibility = android.view.View.VISIBLE
            displayNumberTextView.visibility = android.view.View.VISIBLE
            communicationCardSubTextLayout.visibility = android.view.View.VISIBLE

            val primaryInfo = cardData.primaryInfo
            if (primaryInfo != null) {
                communicationCardSubTextLayout.setOnCreateContextMenuListener(ContextMenuListener(this, primaryInfo, 0))
            }
            setLongClickable(displayNumberTextView)
            // The number is wrapped with the direction heuristic from DetailTextUtils before
            // display, while the content description built in setDisplayNumberContentDescription
            // uses the unwrapped number.
            val displayNum = ContactDetailUtils.wrapWithDirection(number, DetailTextUtils.getTextDirectionHeuristic())
            displayNumberLabelTextView.text = type
            displayNumberTextView.text = displayNum
            displayNumberLabelTextView.requestLayout()
            displayNumberTextView.requestLayout()
        }

        // These three helpers depend only on cardData and the stored flags, so their order among
        // themselves does not matter; they must follow the field assignments above.
        setSetDefaultNumberButton(isUserProfile)
        setMyProfileSimCardIcon(isUserProfile)
        setDsdsLayout(isRawContact)

        val primaryInfo = cardData.primaryInfo
        // The pnl text uses the contents' lookupKey and appears only on an enabled card with a
        // non-empty key; its listener and delegate use index 1, matching announcePnl.
        if (isEnabledForCard && primaryInfo != null) {
            val contactInfo = primaryInfo.contentsInfo
            val lookupKey = contactInfo?.lookupKey
            if (!lookupKey.isNullOrEmpty()) {
                pnlTextView.text = lookupKey
                pnlTextView.visibility = android.view.View.VISIBLE
                pnlTextView.setOnClickListener(ClickActionListener(1))
                androidx.core.view.ViewCompat.setAccessibilityDelegate(pnlTextView, AccessibilityDelegate(1))
            } else {
                pnlTextView.visibility = android.view.View.GONE
            }
        } else {
            pnlTextView.visibility = android.view.View.GONE
        }

        bindCommunicationButtons()
        setAskYourParentLayout(isUserProfile)

        val gameBadgeLayout = findViewById<LinearLayout>(R.id.game_badge_layout)!!
        val extra = cardData.extraData
        var colorVal: Int? = null
        val keyColor = extra?.keyColor
        // The key colour string is trimmed, and a blank value means no colour. runCatching absorbs
        // the IllegalArgumentException that Color.parseColor throws on an unknown format. A parsed
        // colour has its alpha forced to 255; for example "#80FF0000" becomes opaque red.
        if (keyColor != null) {
            val trimmed = keyColor.trim()
            if (trimmed.isNotEmpty()) {
                val parsed = runCatching { Color.parseColor(trimmed) }
                colorVal = parsed.getOrNull()
                colorVal = if (colorVal != null) {
                    Color.argb(255, Color.red(colorVal), Color.green(colorVal), Color.blue(colorVal))
                } else null
            }
        }

        // Without a key colour the tint list is null, which clears any badge tint left by a
        // previous bind; text colours are only replaced when a colour exists.
        var bgTintList: ColorStateList? = colorVal?.let { ColorStateList.valueOf(it) }
        var textColorList: ColorStateList? = null
        if (colorVal != null) {
            val darkText = cardContext.getColor(R.color.contact_detail_game_badge_dark_text_color)
            val lightText = cardContext.getColor(R.color.contact_detail_game_badge_light_text_color)
            // The contrast pick mirrors noThemeTextColor: whichever badge text colour has at least
            // as much contrast against the key colour wins, with ties going to the dark one.
            val opaqueBg = 0xFF000000.toInt() or colorVal
            val contrastCol = if (androidx.core.graphics.ColorUtils.calculateContrast(darkText, opaqueBg) >= androidx.core.graphics.ColorUtils.calculateContrast(lightText, opaqueBg)) darkText else lightText
            textColorList = ColorStateList.valueOf(contrastCol)
        }

        // All four badges are tinted on every bind, including non-game cards whose badge row is
        // hidden below.
        val badgeIds = arrayOf(R.id.playon_badge, R.id.friend_badge, R.id.guild_badge, R.id.block_badge)
        badgeIds.forEach { id ->
            val v = findViewById<TextView>(id)!!
            v.backgroundTintList = bgTintList
            if (textColorList != null) {
                v.setTextColor(textColorList)
                v.compoundDrawableTintList = textColorList
            }
        }

        if (isGameCard()) {
            gameBadgeLayout.visibility = android.view.View.VISIBLE
            setPlayOnBadge(findViewById<TextView>(R.id.playon_badge)!!)
            setFriendBadge(findViewById<TextView>(R.id.friend_badge)!!)
            setGuildBadge(findViewById<TextView>(R.id.guild_badge)!!)
            setBlockBadge(findViewById<TextView>(R.id.block_badge)!!)
        } else {
            gameBadgeLayout.visibility = android.view.View.GONE
        }

        val gameNameLayout = findViewById<LinearLayout>(R.id.game_name_layout)!!
        if (isGameCard()) {
            gameNameLayout.visibility = android.view.View.VISIBLE
            val gameLogo = findViewById<ImageView>(R.id.game_logo)!!
            gameLogo.outlineProvider = ShapeOutlineProvider(0)
            gameLogo.clipToOutline = true
            val req = Glide.with(gameLogo)
            // A null or blank image url falls back to the bundled default logo, so Glide always
            // receives either a String or a resource id; a non-String value here throws at the
            // cast.
            var actualUrl: Any? = extra?.biImageUrl
            if (actualUrl != null) {
                if ((actualUrl as String).isBlank()) {
                    actualUrl = null
                }
                if (actualUrl == null) {
                    actualUrl = R.drawable.game_default_bi_logo
                }
            } else {
                actualUrl = R.drawable.game_default_bi_logo
            }
            // The logo is requested as a Drawable, circle-cropped, and loaded into the view, which
            // already clips to its outline provider.
            val load = req.`as`(Drawable::class.java).load(actualUrl)
            val func = load.circleCrop()
            // A further no-argument request option stood here; which one is not known, so it is dropped.
            val funcFinal = func
            funcFinal.into(gameLogo)
            gameNameTextView.text = extra?.gameName ?: ""
        } else {
            gameNameLayout.visibility = android.view.View.GONE
        }

        // These run last. setBackgroundAndColors tints the drawables installed by
        // bindCommunicationButtons, and the line count and width depend on the orientation passed
        // to this call.
        setBackgroundAndColors(hasNoTheme)
        setMaxLinesForDisplayName(isLandscape)
        setCommunicationButtonsContainerWidth(isLandscape)
    }

    /**
     * The !! makes a missing id throw NullPointerException; each returned button gets the circular
     * focus highlight sized from the icon dimension.
     */
    fun findIconButton(viewId: Int): ImageButton {
        val imageButton = findViewById<ImageButton>(viewId)!!
        setFocusHighlight(imageButton, R.dimen.display_name_card_icon_container_icon_width_height)
        return imageButton
    }

    /**
     * The icon is bound as a circle and given the no-theme outline. A checked action disables the
     * button and attaches no listener. Otherwise the click listener index follows the button id: 2
     * alternate, 3 third, 4 fourth, and 1 for any other button. The button is always made visible.
     */
    fun setupIconButton(iconButton: ImageButton, iconInfo: ActionItem, actionId: Long, customAction: String?) {
        TintedIconBinder.setTintedIcon(cardContext, iconButton, iconInfo.icon, IconShape.CIRCLE)
        applyIconTint(iconButton)

        if (!iconInfo.checked) {
            val listener = when (iconButton.id) {
                R.id.communication_card_alternate_icon -> CommunicationCardItemClickListener(this, actionId, 2, customAction)
                R.id.communication_card_third_icon -> CommunicationCardItemClickListener(this, actionId, 3, customAction)
                R.id.communication_card_fourth_icon -> CommunicationCardItemClickListener(this, actionId, 4, customAction)
                else -> CommunicationCardItemClickListener(this, actionId, 1, customAction)
            }
            iconButton.setOnClickListener(listener)
            iconButton.isEnabled = true
        } else {
            iconButton.isEnabled = false
        }

        iconButton.visibility = android.view.View.VISIBLE
        iconButton.contentDescription = iconInfo.title
        iconButton.accessibilityDelegate = ViewAccessibilityDelegate(0)
        // A tooltip is added only when the action has a tag, together with the hover popup type 0.
        if (!TextUtils.isEmpty(iconInfo.tag)) {
            iconButton.semSetHoverPopupType(0)
            TooltipCompat.setTooltipText(iconButton, iconInfo.tag)
        }
    }

    /**
     * Either state flag marks a game card, which switches the photo to the game badge, shows the
     * badge and name rows, and limits the header to two lines.
     */
    fun isGameCard(): Boolean {
        return cardData.isReady || cardData.isDone
    }

    /**
     * Routes context menu choices to the presenter of the ContactDetailFragment behind the
     * listener: 0 deletes, 4 edits, and 5 and 6 open the action menu anchored on the number view
     * with true and false respectively. Any other id throws IllegalArgumentException. A listener
     * that is not a TaggedHandler throws ClassCastException, while a null listener does nothing.
     */
    fun performMenuAction(actionId: Int, contactId: Long) {
        when (actionId) {
            0 -> {
                val handler = listener as TaggedHandler?
                val presenter = (handler?.target as ContactDetailFragment?)?.presenter as ContactDetailPresenter?
                presenter?.deleteData(1, contactId, false)
            }
            4 -> {
                val handler = listener as TaggedHandler?
                val presenter = (handler?.target as ContactDetailFragment?)?.presenter as ContactDetailPresenter?
                presenter?.editData(1, contactId)
            }
            5 -> {
                val handler = listener as TaggedHandler?
                val presenter = (handler?.target as ContactDetailFragment?)?.presenter as ContactDetailPresenter?
                presenter?.showActionMenu(contactId, true, 1, displayNumberTextView)
            }
            6 -> {
                val handler = listener as TaggedHandler?
                val presenter = (handler?.target as ContactDetailFragment?)?.presenter as ContactDetailPresenter?
                presenter?.showActionMenu(contactId, false, 1, displayNumberTextView)
            }
            else -> throw IllegalArgumentException("Unknown menu option $actionId")
        }
    }

    fun requestHeaderFocus() {
        headerTextView.semRequestAccessibilityFocus()
    }

    /** Draws the chosen rounded corners over the card (see setRoundedCorner). */
    private val roundedCornerHelper = app.roundedcorner.CardShadowHelper(context, 0)

    /**
     * Set by the profile card controller when the card should take accessibility focus: the
     * header requests it on the next layout, and the flag is cleared.
     */
    private var needToRequestAccessibilityFocus = false

    /**
     * requestLayout guarantees an onLayout pass, where the flag is consumed; passing false only
     * clears a pending request.
     */
    fun setNeedToRequestAccessibilityFocus(need: Boolean) {
        needToRequestAccessibilityFocus = need
        if (need) {
            requestLayout()
        }
    }

    /** Rounds the given corners of the card (the corner flags RoundedCornerLinearLayout takes). */
    fun setRoundedCorner(corners: Int) {
        // The helper stores the corner choice and dispatchDraw paints it, so invalidate is needed
        // for the change to appear without waiting for another draw.
        roundedCornerHelper.setRoundedCorners(corners)
        invalidate()
    }

    /** Places the card the given number of pixels below the top of its parent. */
    fun setTopOffset(offset: Int) {
        // Does nothing if the card's params are not margin params. The params are reassigned only
        // when the margin actually changes, since assigning layoutParams requests a new layout
        // pass.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin != offset) {
            params.topMargin = offset
            layoutParams = params
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The flag is cleared before the focus request so that the request fires once per
        // setNeedToRequestAccessibilityFocus(true), even though onLayout runs many times.
        if (needToRequestAccessibilityFocus) {
            needToRequestAccessibilityFocus = false
            requestHeaderFocus()
        }
    }

    override fun dispatchDraw(canvas: android.graphics.Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children so that the corners cover any child content reaching the card
        // edges.
        roundedCornerHelper.drawRoundedCorner(canvas, android.graphics.Rect(0, 0, width, height))
    }

    fun bindCommunicationButtons() {
        // The whole row shows only for an enabled card with cardData.isHidden set; otherwise it is
        // hidden before any button is touched, so the buttons keep their previous state.
        if (!isEnabledForCard || !cardData.isHidden) {
            communicationButtonsContainer.visibility = android.view.View.GONE
            return
        }
        communicationButtonsContainer.visibility = android.view.View.VISIBLE

        val primaryInfo = cardData.primaryInfo
        val primaryAction = primaryInfo?.primaryIconInfo
        // A missing primary action, or one of type 0, hides the primary button. Otherwise it is
        // bound with the card's size value as the action id, and gets a long-click listener only
        // when the action's visible flag is set.
        if (primaryInfo == null || primaryAction == null || primaryAction.type == 0) {
            primaryIcon.visibility = android.view.View.GONE
        } else {
            val id = primaryInfo.size
            setupIconButton(primaryIcon, primaryAction, id, "5300")
            if (primaryAction.visible) {
                primaryIcon.setOnLongClickListener(CommunicationCardLongClickListener(this, id, 1))
            }
            setClickable(primaryIcon)
            setLongClickable(primaryIcon)
        }

        val primaryInfoIcon = cardData.primaryInfo
        // Here only a type above zero shows the alternate button, so a negative type also hides
        // it.
        if (primaryInfoIcon != null && primaryInfoIcon.secondaryIconInfo.type > 0) {
            setupIconButton(alternateIcon, primaryInfoIcon.secondaryIconInfo, primaryInfoIcon.size, "5301")
            setClickable(alternateIcon)
            setLongClickable(alternateIcon)
        } else {
            alternateIcon.visibility = android.view.View.GONE
        }

        val primaryInfoIcon2 = cardData.primaryInfo
        val tertiaryIcon = primaryInfoIcon2?.tertiaryIconInfo
        // With a primaryInfo present, its tertiary action is dereferenced with !!, so a null
        // tertiary action throws here instead of hiding the button.
        if (primaryInfoIcon2 == null || tertiaryIcon!!.type == 0) {
            thirdIcon.visibility = android.view.View.GONE
        } else {
            val id = primaryInfoIcon2.size
            setupIconButton(thirdIcon, tertiaryIcon, id, null)
            val binder = cardData.primaryInfo?.tertiaryIconInfo?.cardType
            // A DUO-type third action gets the meet foreground colour and outline unless
            // isDuoHidden is set; setBackgroundAndColors later leaves this icon untinted for DUO
            // cards so the colour survives.
            if (binder == CardType.DUO && !isDuoHidden) {
                tintLayerIcon(thirdIcon, cardContext.getColor(R.color.detail_meet_circle_icon_foreground_color))
                tintMeetIcon(thirdIcon)
            }
            if (tertiaryIcon.visible) {
                thirdIcon.setOnLongClickListener(CommunicationCardLongClickListener(this, id, 0))
            }
            setClickable(thirdIcon)
            setLongClickable(thirdIcon)
        }

        val dInfo = cardData.primaryInfo
        if (dInfo != null && dInfo.quaternaryIconInfo.type != 0) {
            setupIconButton(fourthIcon, dInfo.quaternaryIconInfo, dInfo.size, "5300")
            setClickable(fourthIcon)
            setLongClickable(fourthIcon)
        } else {
            fourthIcon.visibility = android.view.View.GONE
        }

        val secondaryInfo = cardData.secondaryInfo
        val secondaryIcon = secondaryInfo?.primaryIconInfo
        // The RCS button comes from secondaryInfo's primary action. It is clickable only when the
        // action is unchecked and carries an intent; otherwise it is shown but disabled.
        if (secondaryInfo == null || secondaryIcon!!.type == 0) {
            rcsCallIcon.visibility = android.view.View.GONE
        } else {
            TintedIconBinder.setTintedIcon(cardContext, rcsCallIcon, secondaryIcon.icon, IconShape.CIRCLE)
            applyIconTint(rcsCallIcon)
            val intent = secondaryIcon.intent
            if (!secondaryIcon.checked && intent != null) {
                rcsCallIcon.setOnClickListener(ClickDispatcher(6, this, intent))
                rcsCallIcon.isEnabled = true
            } else {
                rcsCallIcon.isEnabled = false
            }
            rcsCallIcon.visibility = android.view.View.VISIBLE
            rcsCallIcon.contentDescription = secondaryIcon.title
            rcsCallIcon.accessibilityDelegate = ViewAccessibilityDelegate(1)
            if (!TextUtils.isEmpty(secondaryIcon.tag)) {
                rcsCallIcon.semSetHoverPopupType(0)
                TooltipCompat.setTooltipText(rcsCallIcon, secondaryIcon.tag)
            }
            setClickable(rcsCallIcon)
        }

        val subItems: ArrayList<Any> = cardData.subItems ?: ArrayList()
        // The mail button needs at least one sub-item and the feature check to allow it. Its
        // description reads the number of the first sub-item, which must be an IconContentsData.
        if (subItems.isEmpty() || FloatingFeatureUtil.isDisableCommonSupportForK05()) {
            mailIcon.visibility = android.view.View.GONE
        } else {
            mailIcon.visibility = android.view.View.VISIBLE
            val mailIconObj = TintedIcon(R.drawable.phone_logs_ic_expand_email, R.color.detail_mail_icon_tint_color)
            TintedIconBinder.setTintedIcon(cardContext, mailIcon, mailIconObj, IconShape.CIRCLE)
            applyIconTint(mailIcon)
            mailIcon.contentDescription = resources.getString(R.string.send_group_email_tts) + resources.getString(R.string.comma) + " " + (subItems[0] as IconContentsData).contentsInfo.number
            mailIcon.semSetHoverPopupType(1)
            mailIcon.setOnClickListener(SubItemsClickListener(this, subItems, 0))

            // A card with no primaryInfo but isVisible set reuses the alternate button as a
            // message button for the sub-items, with description "send message, <first sub-item
            // number>". This overrides the earlier step that hid the alternate button for a
            // missing primaryInfo.
            val primary = cardData.primaryInfo
            if (primary == null && cardData.isVisible) {
                alternateIcon.visibility = android.view.View.VISIBLE
                val msgIcon = TintedIcon(R.drawable.phone_logs_ic_expand_msg, R.color.ims_new_message_icon_color)
                TintedIconBinder.setTintedIcon(cardContext, alternateIcon, msgIcon, IconShape.CIRCLE)
                applyIconTint(alternateIcon)
                alternateIcon.contentDescription = resources.getString(R.string.send_message) + resources.getString(R.string.comma) + (subItems[0] as IconContentsData).contentsInfo.number
                alternateIcon.semSetHoverPopupType(1)
                alternateIcon.setOnClickListener(SubItemsClickListener(this, subItems, 1))
                setClickable(alternateIcon)
                setLongClickable(alternateIcon)
            }
            setClickable(mailIcon)
        }
    }

    /**
     * The reject icon needs both the flag and a primaryInfo. The content description is rebuilt
     * either way, so clearing the flag also removes the reject prefix from the spoken text.
     */
    fun showRejectIcon(showRejectIcon: Boolean) {
        logging.LogHelper.logFlag("showRejectIcon : isRejected : ", "CommunicationCardView", showRejectIcon)
        if (cardData.primaryInfo == null || !showRejectIcon) {
            rejectIcon.visibility = android.view.View.GONE
        } else {
            rejectIcon.visibility = android.view.View.VISIBLE
        }
        communicationCardSubTextLayout.invalidate()
        setDisplayNumberContentDescription(showRejectIcon)
    }

    fun updateLayoutMode(hasNoTheme: Boolean, isLandscape: Boolean) {
        // Returns before the first bind because every step below reads cardData.
        if (!this::cardData.isInitialized) return
        setMaxLinesForDisplayName(isLandscape)
        setCommunicationButtonsContainerWidth(isLandscape)
        // Theme-dependent steps rerun only when the no-theme flag actually flips. isTransparent is
        // updated first because bindCommunicationButtons reads it through applyIconTint, and
        // setBackgroundAndColors follows so it tints the freshly bound icons.
        if (isTransparent != hasNoTheme) {
            isTransparent = hasNoTheme
            setHeaderContainerMargin(hasNoTheme)
            setPhotoViewVisibility(hasNoTheme)
            bindCommunicationButtons()
            setBackgroundAndColors(hasNoTheme)
        }
    }

    /**
     * Text and arrow colours follow the theme flag, while the button backgrounds always get the
     * expand-view colour; each tint goes through tintLayerIcon, so non-layered drawables are left
     * as they are.
     */
    fun setBackgroundAndColors(isTransparent: Boolean) {
        setPrimaryTextColor(isTransparent)
        setDefaultNumberButtonColor(isTransparent)
        val exColor = cardContext.getColor(R.color.expand_view_background_color)
        tintLayerIcon(primaryIcon, exColor)
        tintLayerIcon(alternateIcon, exColor)

        // The initialization check lets this run before the first bind; a DUO third icon is
        // skipped so it keeps the meet colour set in bindCommunicationButtons.
        if (this::cardData.isInitialized) {
            val binder = cardData.primaryInfo?.tertiaryIconInfo?.cardType
            if (binder != CardType.DUO) {
                tintLayerIcon(thirdIcon, exColor)
            }
        }

        tintLayerIcon(fourthIcon, exColor)
        tintLayerIcon(rcsCallIcon, exColor)
        tintLayerIcon(mailIcon, exColor)
    }

    fun setCommunicationButtonsContainerWidth(isPhoneLandscapeMode: Boolean) {
        val params = communicationButtonsContainer.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        // In phone landscape the row is as wide as the display's height in pixels, the shorter
        // side in that orientation; for example a 2400 by 1080 screen gives 1080. Otherwise -1 is
        // MATCH_PARENT.
        params.width = if (isPhoneLandscapeMode) resources.displayMetrics.heightPixels else -1
        communicationButtonsContainer.layoutParams = params
    }

    fun setListener(listener: CardListener) {
        this.listener = listener
    }

    fun setMaxLinesForDisplayName(isPhoneLandscapeMode: Boolean) {
        // Landscape takes priority, so a game card in phone landscape still gets one line. Outside
        // landscape, game cards get 2 lines and others 3.
        val maxLines = when {
            isPhoneLandscapeMode -> 1
            isGameCard() -> 2
            else -> 3
        }
        headerTextView.maxLines = maxLines
    }

    fun setPhotoViewTopMargin(margin: Int) {
        // Null params throw NullPointerException with the cast message, and params that are not
        // margin params throw ClassCastException.
        val params = (profilePictureView.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams"))
            as ViewGroup.MarginLayoutParams
        params.topMargin = margin
        profilePictureView.layoutParams = params
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * CardData -> CardMessage, position by position. The contact id is read from the contact
         * uri; the fields app.carddata has no value for (title, game, empty/internet-call flags)
         * stay empty, and its spanCount (fallback icon) has no CardMessage field.
         */
        @JvmStatic
        fun toCardMessage(data: CardData): CardMessage = CardMessage(
            data.header,
            data.items?.mapTo(ArrayList<Any>()) { toContents(it) },
            data.isEditable,
            data.emailViewItems.mapTo(ArrayList<Any>()) { toContents(it) },
            data.detailInfo?.let { toContents(it) as IconContentsData },
            data.primaryItem?.let { toContents(it) as IconContentsData },
            data.isHighlighted,
            data.priority,
            data.position,
            data.colorIndex,
            data.label,
            data.isClickable,
            data.isChecked,
            data.imageUri,
            data.isEnabled,
            data.isDismissible,
            data.imageBytes,
            // The contact id for the fallback avatar: the last segment of the contact uri.
            data.imageUri?.let { runCatching { android.content.ContentUris.parseId(it) }.getOrNull() } ?: 0L,
            data.isHidden,
            data.isTransient,
            null,
            false,
            false,
            null
        )

        /** A card row: the number goes to number, the type label to label/name, the icon ids to entries. */
        @JvmStatic
        fun toContents(item: Any): Any {
            // Anything that is not a CardItem passes through unchanged, so lists that already hold
            // converted contents survive a second conversion.
            if (item !is CardItem) return item
            val helper = item.contentsInfo
            // The row's type text fills both label and name, its model fills number, and its
            // account icon ids are appended to entries, which setMyProfileSimCardIcon later walks.
            val section = CallLogSection().apply {
                number = helper.model as String?
                label = helper.storageView as String?
                name = helper.storageView as String?
                entries.addAll(helper.accounts)
            }
            // Only an IconCardItem carries four actions and the enabled flag; a plain CardItem
            // gets only its primary action.
            return if (item is IconCardItem) {
                IconContentsData(
                    item.title, item.timestamp, section,
                    toAction(item.primaryIconInfo), toAction(item.alternateIconInfo),
                    toAction(item.thirdIconInfo), toAction(item.fourthIconInfo), item.isIconEnabled
                )
            } else {
                IconContentsData(item.title, item.timestamp, section, toAction(item.primaryIconInfo))
            }
        }

        /** position is the action type (0 = none); a disabled action shows as checked (no click). */
        @JvmStatic
        fun toAction(info: SuggestionInfo): ActionItem = ActionItem().apply {
            // A type of 0 hides the button in bindCommunicationButtons, so a suggestion with
            // position 0 produces no button.
            type = info.position
            intent = info.intent
            title = info.label
            // The query becomes the tag, which setupIconButton shows as a tooltip when it is
            // non-empty.
            tag = info.query
            icon = info.icon
            enabled = info.enabled
            // checked is always the inverse of enabled, so a disabled suggestion yields a button
            // that setupIconButton shows but disables.
            checked = !info.enabled
            // visible decides whether the primary and third buttons get a long-click listener.
            visible = info.primary
            position = info.source
        }

        @JvmStatic
        fun announcePnl(view: View) {
            // Both announce helpers send the same clicked event; the listener classes choose
            // between them by index.
            sendPnlAccessibilityEvent(view)
        }

        @JvmStatic
        fun announceHeader(view: View) {
            sendHeaderAccessibilityEvent(view)
        }

        private fun sendPnlAccessibilityEvent(target: View) {
            target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
        }

        private fun sendHeaderAccessibilityEvent(target: View) {
            target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
        }

        @JvmStatic
        fun showDefaultNumberPopup(isUserProfile: Boolean, view: CommunicationCardView, items: ArrayList<IconContentsData>) {
            // The screen log id depends only on whether this is the user's own profile.
            val logId = if (isUserProfile) "508" else "501"
            SaLogger.sendScreenLog(logId, "5130")

            val context = view.cardContext
            // A fresh popup and adapter are created on every call; the adapter is stored on the
            // view so setDefaultNumberPopupWidth can measure its rows.
            view.popupWindow = ActionPopupWindow(context)

            view.adapter = ChoiceListAdapter(items, view, context)
            view.popupWindow?.let { popup ->
                popup.setAdapter(view.adapter)
                popup.setOnItemClickListener(DispatchingItemClickListener(0, view))
                popup.anchorView = view.communicationCardSubTextLayout
                val header = LayoutInflater.from(context).inflate(R.layout.set_default_number_title, null)
                // When the popup is already showing, the old prompt is detached from its parent
                // before the new title view replaces it, and the popup is shown again so the swap
                // takes effect.
                val isShowing = popup.popup.isShowing
                if (isShowing && popup.promptView != null) {
                    val vParent = popup.promptView!!.parent
                    if (vParent is ViewGroup) {
                        vParent.removeView(popup.promptView)
                    }
                }
                popup.promptView = header
                if (isShowing) popup.show()
                popup.isModal = true
                popup.x()
                // The width is read after the adapter is attached. The offset centres the popup
                // under the number row: a 900-pixel row with a 420-pixel popup gives an offset of
                // 240.
                popup.width = view.setDefaultNumberPopupWidth
                popup.horizontalOffset = (view.communicationCardSubTextLayout.measuredWidth - popup.width) / 2
            }

            // This layout listener stays on the number row while the popup is open; the dismiss
            // listener is given the same instance so it can remove it.
            val layoutListener = LayoutChangeDispatcher(1, view)
            view.communicationCardSubTextLayout.addOnLayoutChangeListener(layoutListener)
            view.popupWindow?.setOnDismissListener(PopupDismissListener(view, layoutListener, 0))
            view.popupWindow?.show()

            // The follow-up task runs on the popup list's next pre-draw, once the list has been
            // laid out.
            DialerUiUtils.runOnPreDraw(view.popupWindow?.listView, TaskDispatcher(17, view), false)
        }

        @JvmStatic
        fun removeLayoutListener(view: CommunicationCardView, listener: LayoutChangeDispatcher) {
            view.communicationCardSubTextLayout.removeOnLayoutChangeListener(listener)
        }

        /** The number popup's dismiss (PopupDismissListener's default type): its layout listener comes off the row. */
        @JvmStatic
        fun onPopupDismiss(view: CommunicationCardView, listener: android.view.View.OnLayoutChangeListener) {
            view.communicationCardSubTextLayout.removeOnLayoutChangeListener(listener)
        }

        @JvmStatic
        fun displayNumberOf(view: CommunicationCardView): String {
            return view.displayNumber
        }

        @JvmStatic
        fun typeLabelOf(view: CommunicationCardView): String {
            return view.typeLabel
        }

        /**
         * Tints the first layer of a layered button drawable; when that layer is itself layered,
         * only its own first layer is tinted. A button whose drawable is not a LayerDrawable is
         * left untouched.
         */
        @JvmStatic
        fun tintLayerIcon(button: ImageButton, color: Int) {
            val layer = button.drawable as? LayerDrawable
            if (layer != null) {
                val inner = layer.getDrawable(0)
                if (inner is LayerDrawable) {
                    inner.getDrawable(0)?.setTint(color)
                } else {
                    inner?.setTint(color)
                }
            }
        }
    }
}
