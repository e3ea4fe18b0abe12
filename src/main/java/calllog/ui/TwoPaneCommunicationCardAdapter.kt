/*
 * Shows at most one communication card in a RecyclerView by binding the fields of a
 * CommunicationCardData into a YellowPageDetailHolder. getItemCount reports 0 or 1 from device
 * support and the presence of data, onCreateViewHolder inflates the card layout, and
 * onBindViewHolder walks the data top to bottom: it resets and fills the avatar, fills the text
 * rows, wires each icon row through bindIconAction, then sets up the label, context menu, footer
 * and photo indicators. The caller sets contactData, interactionsLocked, isSelectionMode,
 * isReordering and groupEnabled before a bind, and these decide visibility and clickability
 * throughout. A bind stores the holder and the name so updateNameText can restyle the name later,
 * which means updateNameText only works after the first bind.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.welnetix.WelnetixRequestHandler
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.clicks.DispatchingClickListener
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.reflect.DialerHelper
import app.dialer.listeners.ActionClickListener
import app.place.review.RallaTorUtils
import app.selection2.HistoryAdapter
import app.util4.ModelNameUtils
import app.view.walk.ViewAccessibility
import app.viewitem.CommunicationCardData
import app.viewitem.CommunicationViewItem
import com.samsung.android.sem.semSetButtonShapeEnabled

class TwoPaneCommunicationCardAdapter(val context: Context) : HistoryAdapter() {
    val avatarLoader =
        DialerHelper(context, 16)
    /**
     * Assigned on every bind; reading it before the first onBindViewHolder throws
     * UninitializedPropertyAccessException, so updateNameText depends on a prior bind.
     */
    lateinit var viewHolder: YellowPageDetailHolder
    var contactData: CommunicationCardData? = null
    /**
     * Multi-photo view chosen by the previous bind; it is hidden at the start of each bind so a
     * layout for another photo count does not stay on screen.
     */
    var extraView: View? = null
    var groupEnabled = false
    /**
     * When true, clicks, long clicks and tooltips are switched off on every interactive view the
     * bind touches.
     */
    var interactionsLocked = false
    var isReordering = false
    var isSelectionMode = false
    /**
     * Last bound name, kept as the plain base text that updateNameText decorates.
     */
    var nameText = ""
    var requestHandler: WelnetixRequestHandler? = null

    /**
     * Copied from the video call and secondary icon infos during bind; both stay at their previous
     * values when the matching icon is absent.
     */
    var primaryLongClickable = false
    var secondaryLongClickable = false

    override fun getItemCount(): Int {
        // One card at most: for example, data present but the device check failing still gives 0,
        // so nothing is bound.
        return if (!DeviceSpecHolder.isSupported(context) || contactData == null) 0 else 1
    }

    /**
     * With a single item the only id is 0.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as YellowPageDetailHolder
        // Kept so updateNameText can reach the name view outside of binding.
        this.viewHolder = holder
        val buttonShapeView = holder.buttonShapeView
        val context = context
        buttonShapeView.semSetButtonShapeEnabled(true, context.getColor(R.color.roundedCornerLayoutColor))
        // The button shape is applied even when there is no data; everything after this needs
        // contactData non-null.
        if (contactData == null) return

        // Holders are reused, so the avatar is stripped of any visibility, tint, click and tooltip
        // state from a previous bind before the photo binding decides them again.
        val avatarView = holder.avatarView
        avatarView.visibility = View.GONE
        avatarView.background = null
        avatarView.clearColorFilter()
        avatarView.imageTintList = null
        avatarView.isClickable = false
        avatarView.tooltipText = null
        val extraView = extraView
        if (extraView != null) extraView.visibility = View.GONE

        val hasPhotos = contactData!!.photoData.photos.isNotEmpty()
        val loader = avatarLoader

        if (hasPhotos) {
            val data = contactData!!.photoData
            // Two, three and four photos each use their own layout: a lookup by id finds it once
            // inflated, otherwise its ViewStub is inflated, which replaces the stub in the
            // hierarchy; the main avatar stays hidden in these cases.
            when (data.photos.size) {
                2 -> {
                    val xl = holder.container.findViewById<View>(R.id.photo_two) ?: (holder.container.findViewById<View>(R.id.photo_two_stub) as ViewStub).inflate()
                    xl.visibility = View.VISIBLE
                    xl.contentDescription = getStringById(R.string.accessibility_photo_details)
                    loader.bindGroupPhoto(avatarView, xl, data, true)
                    this.extraView = xl
                }
                3 -> {
                    val xl = holder.container.findViewById<View>(R.id.photo_three) ?: (holder.container.findViewById<View>(R.id.photo_three_stub) as ViewStub).inflate()
                    xl.visibility = View.VISIBLE
                    xl.contentDescription = getStringById(R.string.accessibility_photo_details)
                    loader.bindGroupPhoto(avatarView, xl, data, true)
                    this.extraView = xl
                }
                4 -> {
                    val xl = holder.container.findViewById<View>(R.id.photo_four) ?: (holder.container.findViewById<View>(R.id.photo_four_stub) as ViewStub).inflate()
                    xl.visibility = View.VISIBLE
                    xl.contentDescription = getStringById(R.string.accessibility_photo_details)
                    loader.bindGroupPhoto(avatarView, xl, data, true)
                    this.extraView = xl
                }
                else -> {
                    avatarView.visibility = View.VISIBLE
                    avatarView.contentDescription = getStringById(R.string.accessibility_photo_details)
                    loader.bindGroupPhoto(avatarView, null, data, true)
                }
            }
        } else {
            avatarView.visibility = View.VISIBLE
            loader.bindContactPhoto(avatarView, contactData!!.photoData, interactionsLocked, true)
            // isClickable was reset to false above, so the click listener is attached only when
            // bindContactPhoto turned clickability back on and the feature flag allows it.
            if (avatarView.isClickable && !FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                avatarView.setOnClickListener(DispatchingClickListener(this, 13, avatarView))
            }
        }

        applyItemPadding(holder)
        applyItemPadding(holder)
        // A null name is treated as empty.
        val name = contactData!!.name ?: ""
        nameText = name
        val nameView = holder.nameView
        if (name.isNotEmpty()) {
            nameView.text = name
            nameView.visibility = View.VISIBLE
            // Replaces the plain text set just above with a spannable that may carry the provider
            // logo; the content description names the logo separately because a span is not read
            // aloud.
            updateNameText(contactData!!.showProviderLogo)
            nameView.contentDescription = if (contactData!!.showProviderLogo) {
                ModelNameUtils.concatStringsThree(getStringById(R.string.smart_call_contact_provider_logo_content_desc), ", ", name)
            } else {
                name
            }
        }

        val number = contactData!!.number
        val callButton = holder.callButton
        // The call button is hidden for a missing number and also when the number equals the
        // localized voicemail string.
        if (number.isNullOrEmpty() || number == getStringById(R.string.voicemail)) {
            callButton.visibility = View.GONE
        } else {
            callButton.visibility = View.VISIBLE
        }

        val address = contactData!!.address
        val addressView = holder.addressView
        if (address.isNullOrEmpty()) {
            addressView.visibility = View.GONE
        } else {
            addressView.text = contactData!!.address
            addressView.visibility = View.VISIBLE
        }

        val time = contactData!!.timeText
        val timeView = holder.timeView
        val divider = holder.divider
        // The divider is tied to the time text; its visibility is read later for the subtitle
        // padding and to pick the context menu target.
        if (time.isNullOrEmpty()) {
            timeView.text = ""
            timeView.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            timeView.text = time
            timeView.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        }

        val actionStr = contactData!!.actionText
        val actionView = holder.actionView
        if (actionStr.isNotEmpty()) {
            actionView.text = contactData!!.actionText
            actionView.visibility = View.VISIBLE
        } else {
            actionView.visibility = View.GONE
        }

        val category = contactData!!.category
        val categoryView = holder.categoryView
        if (category.isNullOrEmpty()) {
            categoryView.visibility = View.GONE
        } else {
            categoryView.text = contactData!!.category
            categoryView.visibility = View.VISIBLE
            categoryView.isClickable = !interactionsLocked
        }

        val subtitle = contactData!!.subtitle
        val rowDividerParent = holder.detailLayout
        val subtitleView = holder.subtitleView
        if (subtitle.isEmpty()) {
            rowDividerParent.visibility = View.GONE
        } else {
            subtitleView.text = contactData!!.subtitle
            // Highlighted subtitles use the missed-call colour; others use the card text colour.
            val textColor = if (contactData!!.highlightSubtitle) R.color.group_call_item_call_type_missed_color else R.color.CallLogHistoryCardScreen
            subtitleView.setTextColor(context.getColor(textColor))
            // With the divider shown the subtitle sits flush (top padding 0); with no time row it
            // gets the details_height dimension as top padding instead.
            val topPadding = if (divider.visibility == View.VISIBLE) 0 else context.resources.getDimensionPixelOffset(R.dimen.details_height)
            rowDividerParent.setPadding(0, topPadding, 0, 0)
            rowDividerParent.visibility = View.VISIBLE
        }

        val rowDivider = holder.rowDivider
        rowDivider.visibility = if (contactData!!.showRowDivider) View.VISIBLE else View.GONE

        val secondaryIcon = holder.iconView
        val secondaryParent = secondaryIcon.parent as View
        val secondary = contactData!!.secondaryIconInfo
        // Each icon row follows one pattern: it is shown only when its info is non-null with a
        // non-zero iconId, otherwise the icon's grandparent container is hidden; bindIconAction
        // makes that same container visible again.
        if (secondary != null && secondary.iconId != 0) {
            secondaryIcon.isEnabled = secondary.enabled
            if (secondary.style == 1) {
                // Only style 1 dims a disabled icon to 0.4 alpha; other styles keep whatever alpha
                // the view has.
                secondaryIcon.alpha = if (secondary.enabled) 1.0f else 0.4f
            }
            secondaryParent.setOnClickListener(ProfileCardDataCompanion(this, secondary, 6))
            secondaryLongClickable = secondary.longClickable
            if (secondaryLongClickable) {
                // The long click listener is registered only when the info allows long clicks.
                secondaryParent.setOnLongClickListener(CardLongClickListener(this, 0))
            }
            bindIconAction(secondaryParent, secondaryIcon, secondary)
        } else {
            secondaryParent.parent.let { parent -> (parent as View).visibility = View.GONE }
        }

        val favoriteIcon = holder.favoriteIcon
        val favoriteParent = favoriteIcon.parent as View
        val fav = contactData!!.favoriteIconInfo
        if (fav != null && fav.iconId != 0) {
            favoriteIcon.isEnabled = fav.enabled
            // Unlike the other rows, the favourite listener is built from the info and the adapter
            // alone, with no numeric argument.
            favoriteParent.setOnClickListener(ProfileCardDataCompanion(fav, this))
            bindIconAction(favoriteParent, favoriteIcon, fav)
        } else {
            favoriteParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val shareIcon = holder.shareIcon
        val shareParent = shareIcon.parent as View
        val share = contactData!!.shareIconInfo
        if (share != null && share.iconId != 0) {
            shareParent.setOnClickListener(ProfileCardDataCompanion(this, share, 1))
            bindIconAction(shareParent, shareIcon, share)
        } else {
            shareParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val mapIcon = holder.mapIcon
        val mapParent = mapIcon.parent as View
        val map = contactData!!.mapIconInfo
        if (map != null && map.iconId != 0) {
            mapParent.setOnClickListener(ProfileCardDataCompanion(this, map, 4))
            bindIconAction(mapParent, mapIcon, map)
        } else {
            mapParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val callIcon = holder.callIcon
        val callParent = callIcon.parent as View
        val call = contactData!!.videoCallIconInfo
        if (call != null && call.iconId != 0) {
            callParent.setOnClickListener(ProfileCardDataCompanion(this, call, 5))
            primaryLongClickable = call.longClickable
            if (primaryLongClickable) {
                callParent.setOnLongClickListener(CardLongClickListener(this, 1))
            }
            bindIconAction(callParent, callIcon, call)
        } else {
            // Only the video call row logs its absence.
            Logger2.log("TwoPaneCommunicationCardAdapter", "videoCallIconInfo is null or icon id is 0")
            callParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val messageIcon = holder.messageIcon
        val messageParent = messageIcon.parent as View
        val message = contactData!!.messageIconInfo
        if (message != null && message.iconId != 0) {
            messageParent.setOnClickListener(ProfileCardDataCompanion(this, message, 3))
            bindIconAction(messageParent, messageIcon, message)
        } else {
            messageParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val ratingIcon = holder.ratingIcon
        val ratingParent = ratingIcon.parent as View
        val rating = contactData!!.ratingIconInfo
        if (rating != null && rating.iconId != 0) {
            ratingParent.setOnClickListener(ProfileCardDataCompanion(this, rating, 2))
            bindIconAction(ratingParent, ratingIcon, rating)
        } else {
            ratingParent.parent.let { p -> (p as View).visibility = View.GONE }
        }

        val labelInfo = contactData!!.labelInfo
        val labelText = labelInfo?.text
        val rowLabel = holder.rowLabel
        val rowView = holder.rowView
        // A null label info or empty text hides both the label and its row.
        if (labelText.isNullOrEmpty()) {
            rowLabel.visibility = View.GONE
            rowView.visibility = View.GONE
        } else {
            rowLabel.text = labelInfo!!.text
            rowLabel.visibility = View.VISIBLE

            labelInfo.source.let { type ->
                if (type.isNotEmpty()) {
                    // A non-empty source is folded into the label's content description along with
                    // the double-tap guide from buildContentDescription.
                    val typeStr = context.getString(R.string.working_hours_contents_desc, type)
                    rowLabel.contentDescription = buildContentDescription(typeStr)
                }
                if (type == "whowho") {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw
                    // pixels.
                    rowLabel.setTextSize(0, context.resources.getDimensionPixelSize(R.dimen.editor_line_spacing).toFloat())
                }
            }
            rowView.visibility = View.VISIBLE
            rowLabel.setOnClickListener(DispatchingClickListener(this, 12, labelInfo))
            rowLabel.isClickable = !interactionsLocked
        }

        // The context menu goes on the time view when the time row is shown, else on the name
        // view; when time takes over, the name's long click is turned off so only one view opens
        // the menu. Skipped entirely in selection or reorder mode.
        if (!isSelectionMode && !isReordering) {
            val longListener = if (divider.visibility == View.VISIBLE) timeView else nameView
            longListener.setOnCreateContextMenuListener(ContextMenuListener(1, this))
            if (longListener == timeView && nameView.isLongClickable) {
                nameView.isLongClickable = false
            }
            longListener.isLongClickable = !interactionsLocked
        }

        val footer = holder.footerView
        val footerLabel = holder.labelView
        // The footer appears only in group mode and outside selection mode.
        if (groupEnabled && !isSelectionMode) {
            footer.setOnClickListener(ActionClickListener(18, this))
            footer.contentDescription = buildContentDescription(getStringById(R.string.smart_call_received_sms_label))
            footerLabel.visibility = View.VISIBLE
            footer.visibility = View.VISIBLE
            footer.isClickable = !interactionsLocked
        } else {
            footerLabel.visibility = View.GONE
            footer.visibility = View.GONE
        }

        val isPhotoEnabled = contactData!!.photoEnabled
        val photoIcon = holder.photoIcon
        val actionBar = holder.actionBar
        val badgeIcon = holder.badgeIcon
        // Three cases: photo enabled with a time shows the photo icon and action bar; photo
        // enabled without a time shows only the badge; photo disabled hides all three.
        if (isPhotoEnabled && !contactData!!.timeText.isNullOrEmpty()) {
            photoIcon.visibility = View.VISIBLE
            actionBar.visibility = View.VISIBLE
            badgeIcon.visibility = View.GONE
        } else if (isPhotoEnabled) {
            photoIcon.visibility = View.GONE
            actionBar.visibility = View.GONE
            badgeIcon.visibility = View.VISIBLE
        } else {
            photoIcon.visibility = View.GONE
            actionBar.visibility = View.GONE
            badgeIcon.visibility = View.GONE
        }

        val footerDividerVisibility = contactData!!.showFooter
        val footerDivider = holder.footerDivider
        if (footerDividerVisibility) {
            footerDivider.visibility = View.VISIBLE
            // The footer layout must contain forward_button; the !! throws if it does not.
            val btn = footerDivider.findViewById<Button>(R.id.forward_button)!!
            btn.setOnClickListener(DispatchingClickListener(this, 14, btn))
        } else {
            footerDivider.visibility = View.GONE
        }
    }

    /**
     * Inflates the card layout without attaching it to the parent, as RecyclerView attaches item
     * views itself.
     */
    override fun onCreateViewHolder(viewGroup: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return YellowPageDetailHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.profile_card_layout, viewGroup, false))
    }

    /**
     * Maps paddingType 1, 2 or 3 to its own dimension and anything else to a default, then applies
     * it to the separator's left and right while keeping its top and bottom padding; for example,
     * type 3 pads both sides by normal_header_height. Needs contactData non-null.
     */
    fun applyItemPadding(holder: YellowPageDetailHolder) {
        val resources = context.resources
        val paddingId = when (contactData!!.paddingType) {
            1 -> R.dimen.double_avatar_item_width
            2 -> R.dimen.double_avatar_item_height
            3 -> R.dimen.normal_header_height
            else -> R.dimen.gridview_vertical_spacing
        }
        val padding = resources.getDimensionPixelSize(paddingId)
        val separator = holder.separatorView
        separator.setPadding(padding, separator.paddingTop, padding, separator.paddingBottom)
    }

    /**
     * Binds the circular icon image, shows the row container (the parent of clickView), and gives
     * clickView a description, tooltip, accessibility hint and clickability that all follow
     * interactionsLocked.
     */
    fun bindIconAction(clickView: View, iconView: ImageView, data: CommunicationViewItem) {
        GroupIconBinder.bindIcon(context, iconView, data.icon, PhotoShape.CIRCLE)
        (clickView.parent as View).visibility = View.VISIBLE
        // The card-wide suffix is appended so every icon description carries it, and the same text
        // serves as the tooltip.
        val desc = data.description + contactData!!.descriptionSuffix
        clickView.contentDescription = desc

        // Unlocked rows announce the tap-to-view hint; locked rows get a delegate with no hint and
        // no tooltip.
        if (!interactionsLocked) {
            clickView.tooltipText = desc
            ViewAccessibility.setAccessibilityDelegate(clickView, FilterName(context.getString(R.string.selector_hint_click_to_view_detail_header), 0))
        } else {
            clickView.tooltipText = null
            ViewAccessibility.setAccessibilityDelegate(clickView, FilterName(null, 0))
        }

        clickView.isClickable = !interactionsLocked
        // Long clickability is touched only for items that allow long clicks; otherwise the view
        // keeps whatever state it had.
        if (data.longClickable) {
            clickView.isLongClickable = !interactionsLocked
        }
    }

    /**
     * Appends the double-tap guide and the tap hint to the given text; only the guide and hint are
     * separated by a space, so any separator before the guide has to come from the strings
     * themselves.
     */
    fun buildContentDescription(desc: String) = desc + getStringById(R.string.cpaas_double_tab_guide) + " " + getStringById(R.string.selector_hint_click_to_view_detail_header)

    fun getStringById(id: Int): String = context.getString(id)

    /**
     * Rebuilds the name from nameText rather than from the view's current text, so repeated calls
     * do not stack logo spans; it requires viewHolder to have been set by a bind.
     */
    fun updateNameText(showLogo: Boolean) {
        val s = SpannableStringBuilder(nameText)
        val holder = viewHolder
        if (showLogo) {
            RallaTorUtils.appendCpLogoSpan(s, context, true)
        }
        holder.nameView.text = s
    }

    /**
     * Updates clickability only when the icon's parent row is visible; hidden rows are left
     * untouched.
     */
    fun setClickableIfVisible(view: ImageView) {
        val parentView = view.parent as View
        if (parentView.visibility == View.VISIBLE) {
            parentView.isClickable = !interactionsLocked
        }
    }
}
