/*
 * Builds and binds a contact-detail card. bindContactInfo inflates one row per ContentsData item
 * into a content area that is created on demand, and picks each row's layout by the item's mime
 * type. It then sets each row's text, header icons, up to four action icons, and its click,
 * long-click and context-menu handlers. Trash mode, entered when no MultiTypeHandler is passed,
 * adds an information row and withholds phone and calendar handlers. bindMyRelationItems
 * separately fills a relationship section, and the counts kept by both bind calls decide through
 * setViewsVisibility and updateVisibility whether the whole card is hidden.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import contact.detail.util.ContactDetailUtils as DetailTextUtils
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.graphics.drawable.SeslRecoilDrawable
import androidx.appcompat.widget.SeslLinearLayoutCompat

import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.common.util.DataUsageUtils
import app.callhistory.ClickDispatcher
import app.callhistory.ClickDispatcher2
import app.calllog.sync.MultiTypeHandler
import app.card.ContactInfoCardData
import app.card.ContentsData
import app.card.IconContentsData
import app.card.CallLogEntry as RelationContentsData
import callapp.CallAppType
import photo.DialerPhotoManager
import app.drawable.badge.PhotoRequest
import app.drawable.badge.PhotoCacheHolder
import app.parcel4.AccessibilityHelper
import pelrinia.EntitySpan
import app.common.FloatingFeatureUtil
import app.common.PackageManagerUtil
import app.Logger2 as Logger
import app.contactdetail.ContactDetailUtils
import com.samsung.android.dialtacts.common.contactdetail.view.widget.MyRelationGridView
import contactdetail.MyRelationGridAdapter
import contactdetail.ViewAccessibilityDelegate
import contactdetail.ContactInfoSupplier
import contactdetail.MultiModeLongClickListener
import contactdetail.FlexLayoutChangeListener
import contactdetail.LayoutChangeListener
import contactdetail.DialerLongClickListener
import contactdetail.ContactInfoClickListener
import contactdetail.ItemContextMenuListener
import contactdetail.CalendarEventClickListener
import contactdetail.NoClickAccessibilityDelegate
import contactdetail.PrivacyPolicySpan
import app.roundedcorner.CardShadowHelper

import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetHoverPopupType

/**
 * Rows can be reached by position, because contentAreaLayout's item children, contentViews and
 * cardItems are kept in the same order by bindContactInfo. They can also be reached by id, through
 * the Long tag that findItemViewById reads.
 */
class ContactInfoCardView2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Set by a long click on a card item, so the click that follows it on a link span is ignored.
    @JvmField
    var longClicked = false

    /**
     * Drawn over the children in dispatchDraw; its radius and color are set once in init.
     */
    private val ripple: CardShadowHelper
    /**
     * Each lazy is read only through its typed getter below, which casts the value on first use.
     */
    private val contentAreaLazy: Lazy<Any?>
    private val myRelationCardLazy: Lazy<Any?>
    private val addRelationshipLazy: Lazy<Any?>
    private val myRelationGridLazy: Lazy<Any?>
    private val relationshipTipLazy: Lazy<Any?>
    private val relationshipDividerLazy: Lazy<Any?>
    /**
     * Row views built by the last bindContactInfo that had items; it is replaced by a new list on
     * each such bind and kept as is when a bind has no items.
     */
    private var contentViews: ArrayList<View>
    /**
     * Declared as Any but read back with a cast to List; it starts as an empty list and is then
     * set to viewItems.
     */
    private var cardItems: Any
    private var myRelationAdapter: MyRelationGridAdapter? = null
    /**
     * Handler from the last bindContactInfo that had items; a later bind with no items does not
     * clear it.
     */
    var listener: MultiTypeHandler? = null
    private var hasPrimaryData: Boolean = false
    /**
     * Item count from the last bindContactInfo; when this and myRelationCount are both zero,
     * setViewsVisibility can hide the whole card.
     */
    private var cardItemCount: Int = 0
    private var myRelationCount: Int = 0
    private var isInflated: Boolean = false
    private var isHidden: Boolean = false
    /**
     * True when bindContactInfo got a null handler. It blocks phone and calendar click handlers,
     * context menus and row clicks, and it makes bindContactInfo add the trash information row.
     */
    private var isTrash: Boolean = false
    /**
     * Taken from areNotAllNumbersAllowed; when set, overlay-less icon items get no row click
     * listener.
     */
    var isReadOnly: Boolean = false
        private set
    private var isMeetDisabled: Boolean = false
    /**
     * Cleared on each ACTION_DOWN seen in onInterceptTouchEvent.
     */
    var longPressPending: Boolean = false
    /**
     * Copied in bindContactInfo and read while rows are built, so it applies to the rows made in
     * that bind.
     */
    var clickDisabled: Boolean = false

    /** The bound items (ContentsData rows) in row order, as the detail screen reads them. */
    val items: List<*>
        get() = cardItems as List<*>

    /** The item rows, in the same order as items. */
    val itemViews: List<View>
        get() = contentViews

    /**
     * Row type of the trash information layout, which bindContactInfo casts its inflated view to.
     */
    class ContentView(ctx: Context, attrs: AttributeSet) :
        RelativeLayout(ctx, attrs)

    init {
        val ctx: Context = context
        this.contentViews = ArrayList()
        this.cardItems = ArrayList<Any>()
        ripple = CardShadowHelper(ctx, 0)
        /**
         * Supplier index 0 to 5 pairs with one lazy field each, in the order content area,
         * relation card, add-relationship view, relation grid, tip text and divider.
         */
        contentAreaLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 0))
        myRelationCardLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 1))
        addRelationshipLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 2))
        myRelationGridLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 3))
        relationshipTipLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 4))
        relationshipDividerLazy = DataUsageUtils.createLazy(ContactInfoSupplier(this, 5))
        ripple.setRadius(15)
        ripple.setColor(15, ctx.getColor(R.color.action_bar_tab_color))
        ContactDetailUtils.applyDarkBackground(this)
    }

    /**
     * Each getter reads its lazy and casts it, so a value of another type throws
     * ClassCastException on first use.
     */
    private val addRelationshipView: LinearLayout
        get() {
            val value = addRelationshipLazy.value
            return value as LinearLayout
        }

    private val contentAreaLayout: LinearLayout
        get() {
            val value = contentAreaLazy.value
            return value as LinearLayout
        }

    private val myRelationCardView: LinearLayout
        get() {
            val value = myRelationCardLazy.value
            return value as LinearLayout
        }

    private val myRelationGridView: MyRelationGridView
        get() {
            val value = myRelationGridLazy.value
            return value as MyRelationGridView
        }

    private val relationshipCardDivider: View
        get() {
            val value = relationshipDividerLazy.value
            return value as View
        }

    private val relationshipTipTextView: TextView
        get() {
            val value = relationshipTipLazy.value
            return value as TextView
        }

    /**
     * Drawing after super places the helper over every child. The canvas clip bounds are first
     * copied into the helper's clipBounds so it draws within the current clip.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val ripple = this.ripple
        canvas.getClipBounds(ripple.clipBounds)
        ripple.draw(canvas)
    }

    /**
     * Rebinds the item rows from scratch: the content area is emptied, one row per item is
     * inflated and added in order, and in trash mode an information row is added at the end. Call
     * it before bindMyRelationItems, which reads cardItemCount to decide whether the divider
     * shows.
     */
    fun bindContactInfo(
        contactInfoCardData: ContactInfoCardData,
        multiTypeHandler: MultiTypeHandler?,
        clickDisabled: Boolean,
        isMeetDisabled: Boolean,
        isHidden: Boolean
    ) {
        this.clickDisabled = clickDisabled
        this.isMeetDisabled = isMeetDisabled
        cardItemCount = (contactInfoCardData.viewItems as List<*>).size
        hasPrimaryData = contactInfoCardData.isMultiSimInserted
        // A missing handler is the only trash signal in this class.
        isTrash = multiTypeHandler == null
        isReadOnly = contactInfoCardData.areNotAllNumbersAllowed
        this.isHidden = isHidden
        val layoutInflater = LayoutInflater.from(context)
        // Cleared even when there are no items, so a bind with zero items leaves only the trash
        // row, if there is one.
        contentAreaLayout.removeAllViews()
        if (cardItemCount > 0) {
            listener = multiTypeHandler
            contentViews = ArrayList()
            cardItems = contactInfoCardData.viewItems
            isInflated = false
            if (!isInflated) {
                val items = cardItems as List<*>
                // contentViews was just replaced, so this loop runs from 0 and inflates every
                // item. A primary icon type of 0 starts the icon as View.GONE (8); any other type
                // starts it as View.VISIBLE (0).
                for (i in contentViews.size until items.size) {
                    val contentsData = items.get(i) as ContentsData
                    val visibility = if (contentsData.primaryIconInfo.type == 0) 8 else 0
                    contentViews.add(generateContentView(
                        layoutInflater,
                        contentsData,
                        visibility
                    ))
                }
                isInflated = true
            }
            contentAreaLayout.removeAllViews()
            // Rows are added in list order, so child index i matches item i; clickFocusedPhoneItem
            // relies on this.
            for (i in 0 until contentViews.size) {
                val child = contentViews.get(i)
                contentAreaLayout.addView(child)
                if (i == 0) {
                    // The first item needs no divider above it
                    val divider: View? = child.findViewById(R.id.divider)
                    divider?.setVisibility(8)
                }
            }
        }
        // Added after the item rows, so its child index equals the item count and no item matches
        // it.
        if (this.isTrash) {
            val trashInformation = contactInfoCardData.trashInformation
            val trashInfoView = layoutInflater.inflate(R.layout.trash_detail_info_view, this as ViewGroup, false) as ContentView
            val trashInfoTextView = trashInfoView.findViewById<TextView>(R.id.trash_info_text_view)!!
            trashInfoTextView.setText(trashInformation)
            contentAreaLayout.addView(trashInfoView)
        }
    }

    /**
     * Inflates one row for an item and fills it in. It returns the outer item view tagged with
     * contentsData.size, the same value passed as the id to the click listeners.
     */
    private fun generateContentView(
        layoutInflater: LayoutInflater,
        contentsData: ContentsData,
        visibility: Int
    ): View {
        val mimeType = contentsData.title
        val layoutId: Int
        // Phone and the second phone-like type share the phone layout, relations use their own,
        // and every other type uses the default layout. Views looked up below with a nullable type
        // may be absent from some of these layouts.
        when (mimeType) {
            "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/vnd.com.samsung.android.fenmevan" -> layoutId = R.layout.contact_detail_phone_card_item
            "vnd.android.cursor.item/relation" -> layoutId = R.layout.contact_detail_relationship_card_item
            else -> layoutId = R.layout.contact_detail_default_card_item
        }
        // The parent is passed only to resolve layout params; the row is not attached here, and
        // bindContactInfo adds it.
        val itemView = layoutInflater.inflate(layoutId, this as ViewGroup, false) as SeslLinearLayoutCompat
        // content_view, header and text must exist in every row layout; the !! throws otherwise.
        val contentView: View = itemView.findViewById(R.id.content_view)!!
        val headerView = contentView.findViewById<TextView>(R.id.header)!!
        val textView = contentView.findViewById<TextView>(R.id.text)!!
        val iconView: ImageButton? = contentView.findViewById(R.id.icon)
        val iconAlternateView: ImageButton? = contentView.findViewById(R.id.icon_alternate)
        val thirdIconView: ImageButton? = contentView.findViewById(R.id.third_icon)
        val fourthIconView: ImageButton? = contentView.findViewById(R.id.fourth_icon)
        val contentsInfo = contentsData.contentsInfo
        val header = contentsInfo.name
        val text = contentsInfo.number
        // A null or empty name hides the header instead of leaving blank space.
        if (header != null && header.length != 0) headerView.setText(header) else headerView.setVisibility(8)
        val headerIconContainer: ViewGroup? = contentView.findViewById(R.id.header_icon_container)
        // Icon sizes: the SIM icon is SIM-icon width by the default icon height, the check icon
        // wraps its content (-2 is WRAP_CONTENT), the trusted icon is square at the header icon
        // size, and any other icon is square at the SIM-icon size.
        if (headerIconContainer != null) {
            val iterator = contentsData.contentsInfo.headerIcons.iterator()
            while (iterator.hasNext()) {
                val iconRes = (iterator.next() as Number).toInt()
                val imageView = ImageView(this.context)
                imageView.setImageResource(iconRes)
                val param = if (iconRes == R.drawable.contacts_details_sim_small_modified) {
                    intArrayOf(getResources().getDimensionPixelSize(R.dimen.contact_info_card_header_sim1_icon_size), getResources().getDimensionPixelSize(R.dimen.contact_info_card_header_default_icon_height))
                } else if (iconRes == R.drawable.contacts_details_basic_check_modified) {
                    intArrayOf(-2, -2)
                } else if (iconRes == R.drawable.ic_trusted_contact_modified) {
                    val iconSize = getResources().getDimensionPixelSize(R.dimen.contact_info_card_header_icon_size)
                    intArrayOf(iconSize, iconSize)
                } else {
                    val iconSize = getResources().getDimensionPixelSize(R.dimen.contact_info_card_header_sim1_icon_size)
                    intArrayOf(iconSize, iconSize)
                }
                // MarginLayoutParams take the width and then the height from the pair.
                imageView.setLayoutParams(ViewGroup.MarginLayoutParams(param[0], param[1]))
                headerIconContainer.addView(imageView)
            }
        }
        // Entity rows show the number as a SpannableString with one PrivacyPolicySpan per entity,
        // and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. LinkMovementMethod makes the spans respond to
        // touch, and such rows are made non-clickable below.
        if (contentsData.contentsInfo.hasEntities) {
            val entities = contentsData.contentsInfo.entities
            val spannableString = SpannableString(text)
            if (entities != null) {
                for (entity in entities as Iterable<EntitySpan>) {
                    Logger.d("ContactInfoCardView", "basicEntity : " + entity.text)
                    spannableString.setSpan(PrivacyPolicySpan(this, entity), entity.start, entity.end, 33)
                }
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance())
            textView.setText(spannableString)
            textView.setOnLongClickListener(DialerLongClickListener(0, this))
        } else if (text != null && text.length != 0) {
            // Plain text is wrapped for its text direction. A row whose header equals the notes
            // label may wrap to 270 lines; all other rows wrap to 5.
            textView.setText(ContactDetailUtils.wrapWithDirection(text, DetailTextUtils.getTextDirectionHeuristic()))
            if (getResources().getString(R.string.label_notes).equals(header)) {
                textView.setSingleLine(false)
                textView.setMaxLines(270)
            } else {
                textView.setSingleLine(false)
                textView.setMaxLines(5)
            }
        } else {
            textView.setVisibility(8)
        }
        // setPrimaryIcon also installs the row click listener, the context menu and the content
        // description.
        setPrimaryIcon(contentView, contentsData, iconView, visibility)
        setSecondIconForOverlay(contentsData, iconAlternateView, thirdIconView, fourthIconView)
        val phoneMimeType = "vnd.android.cursor.item/phone_v2"
        // Phone and ringtone rows show lookupKey as sub text, hidden when it is null or empty.
        // sub_text must exist in the layouts used for these types, or the !! throws.
        if (phoneMimeType.equals(mimeType) || "ringtoneMimeType".equals(mimeType)) {
            val subTextView = contentView.findViewById<TextView>(R.id.sub_text)!!
            val subText = contentsData.contentsInfo.lookupKey
            if (subText == null || subText.length == 0) {
                subTextView.setVisibility(8)
            } else {
                subTextView.setText(subText)
                subTextView.setVisibility(0)
            }
        }
        val relationMimeType = "vnd.android.cursor.item/relation"
        val hasRelationIntent: Boolean
        // Relation rows are cast to the CallLogEntry alias, and the photo cache is cleared before
        // each photo load. The result of the intent check feeds the accessibility delegate below.
        if (relationMimeType.equals(mimeType)) {
            val relationData = contentsData as RelationContentsData
            val relationshipPhotoView = contentView.findViewById<ImageView>(R.id.relationship_photo_view)!!
            PhotoCacheHolder.clearImageCache()
            DialerPhotoManager.loadContactPhoto(relationshipPhotoView, relationData.photo, true, PhotoRequest(relationData.contentsInfo.number), relationData.photo, false)
            relationshipPhotoView.setVisibility(0)
            hasRelationIntent = relationData.primaryIconInfo.intent != null
        } else {
            hasRelationIntent = false
        }
        // Example: clickDisabled false, not trash and no entities make the row clickable and
        // long-clickable; any one of the three turns both off. The primary icon follows only
        // clickDisabled.
        val itemClickable = !clickDisabled && !isTrash && !contentsData.contentsInfo.hasEntities
        contentView.setClickable(itemClickable)
        contentView.setLongClickable(itemClickable)
        contentView.setAccessibilityDelegate(NoClickAccessibilityDelegate(hasRelationIntent))
        if (iconView != null) {
            iconView.setClickable(!clickDisabled)
            iconView.setLongClickable(!clickDisabled)
        }
        // Flexbox rows get the flex listener with all four icons and the container; linear rows
        // get the simpler listener with the primary icon only. Each listener is added once, on a
        // freshly inflated row.
        val contentsContainer: View? = contentView.findViewById(R.id.contents_container)
        if (contentsContainer != null) {
            val flexboxLayout: FlexboxLayout? = contentView.findViewById(R.id.flexbox_container)
            val itemContainer: LinearLayout? = contentView.findViewById(R.id.item_container)
            if (flexboxLayout != null) {
                flexboxLayout.addOnLayoutChangeListener(FlexLayoutChangeListener(this, iconView, iconAlternateView, thirdIconView, fourthIconView, contentsContainer))
            } else if (itemContainer != null) {
                itemContainer.addOnLayoutChangeListener(LayoutChangeListener(0, iconView, this))
            }
        }
        // findItemViewById matches this tag only when it is a Long.
        itemView.setTag(contentsData.size)
        return itemView
    }

    /**
     * Sets up the primary icon, the row click listener, the context menu and the content
     * description. visibility is the starting state chosen by bindContactInfo.
     */
    private fun setPrimaryIcon(
        contentView: View,
        contentsData: ContentsData,
        iconView: ImageButton?,
        visibility: Int
    ) {
        val primaryIconInfo = contentsData.primaryIconInfo
        val type = primaryIconInfo.type
        val source = primaryIconInfo.icon
        val mimeType = contentsData.title
        // Email icons on some devices and overlay-less icon items show no primary icon
        val primaryIcon: ImageButton? =
            if ("vnd.android.cursor.item/email_v2".equals(mimeType) && FloatingFeatureUtil.isDisableCommonSupportForK05()
                || contentsData is IconContentsData && !contentsData.isOverlay) {
                null
            } else {
                iconView
            }
        if (primaryIcon != null) {
            primaryIcon.setVisibility(visibility)
            // Type 0 leaves the icon at the caller's GONE state. Any other type makes it visible
            // at the end of this block, overriding the visibility passed in.
            if (type != 0) {
                // A disabled icon gets no click listener; it is only disabled.
                if (primaryIconInfo.isDisabled) {
                    primaryIcon.setEnabled(false)
                } else {
                    setItemClickListener(primaryIcon, contentsData.size, contentsData.title, primaryIconInfo.intent)
                }
                // Phone-like items with an icon source get the tinted alternative shape. Otherwise
                // the type itself is used as the drawable resource id, loaded only when there is
                // an intent or the item is an event, and email icons also get a tint list.
                if (source != null && ("vnd.android.cursor.item/phone_v2".equals(mimeType) || "vnd.android.cursor.item/vnd.com.samsung.android.fenmevan".equals(mimeType))) {
                    TintedIconBinder.setTintedIcon(context, primaryIcon, source, IconShape.ALTERNATIVE_DETAIL)
                } else if (primaryIconInfo.intent != null || "vnd.android.cursor.item/contact_event".equals(mimeType)) {
                    primaryIcon.setImageDrawable(getResources().getDrawable(type, null))
                    if ("vnd.android.cursor.item/email_v2".equals(mimeType)) {
                        primaryIcon.setImageTintList(context.getColorStateList(R.color.detail_2d_icon_tint_color))
                    }
                }
                if (primaryIconInfo.isLongClickable) {
                    primaryIcon.setOnLongClickListener(MultiModeLongClickListener(0, this, contentsData))
                }
                primaryIcon.setContentDescription(primaryIconInfo.title)
                primaryIcon.setAccessibilityDelegate(ViewAccessibilityDelegate(5))
                primaryIcon.semSetHoverPopupType(1)
                primaryIcon.setVisibility(0)
                setTooltip(primaryIcon, primaryIconInfo.tag)
            }
        }
        Logger.d("ContactInfoCardView", "setPrimaryIcon : " + mimeType)
        val contentsContainer: View? = contentView.findViewById(R.id.contents_container)
        val iconContainer: View? = contentView.findViewById(R.id.icon)
        // Row click: overlay-less icon items use ClickDispatcher unless the card is read-only.
        // Rows whose layout has an icon view get the item listener only for a positive type or
        // Int.MIN_VALUE, and rows without one always get it.
        if (contentsData is IconContentsData && !contentsData.isOverlay) {
            if (!isReadOnly) {
                contentView.setOnClickListener(ClickDispatcher(7, this, contentsData))
            }
        } else if (iconContainer != null) {
            if (primaryIconInfo.type > 0 || primaryIconInfo.type == Int.MIN_VALUE) {
                setItemClickListener(contentView, contentsData.size, contentsData.title, primaryIconInfo.intent)
            }
        } else {
            setItemClickListener(contentView, contentsData.size, contentsData.title, primaryIconInfo.intent)
        }
        val contentsInfo = contentsData.contentsInfo
        // Vibration rows, ringtone rows and every trash row get no context menu.
        if (!"vibrationMimeType".equals(mimeType) && !"ringtoneMimeType".equals(mimeType) && !isTrash) {
            contentView.setOnCreateContextMenuListener(ItemContextMenuListener(this, contentsData, 1))
        }
        // The label goes on contents_container when the layout has one, otherwise on the row
        // itself.
        if (contentsContainer != null) {
            contentsContainer.setContentDescription(contentsInfo.label)
        } else {
            contentView.setContentDescription(contentsInfo.label)
        }
        contentView.setVisibility(0)
    }

    /**
     * Only overlay IconContentsData rows are changed, and all three extra icon views must then
     * exist, or the !! throws. The second icon needs a non-negative type and an intent; the third
     * and fourth need only a non-zero type.
     */
    private fun setSecondIconForOverlay(
        contentsData: ContentsData,
        iconAlternateView: ImageButton?,
        thirdIconView: ImageButton?,
        fourthIconView: ImageButton?
    ) {
        if (contentsData is IconContentsData) {
            if (contentsData.isOverlay) {
                val alternateView = iconAlternateView!!
                val alternateIconInfo = contentsData.secondaryIconInfo
                if (alternateIconInfo.type >= 0 && alternateIconInfo.intent != null) {
                    TintedIconBinder.setTintedIcon(context, alternateView, alternateIconInfo.icon, IconShape.ALTERNATIVE_DETAIL)
                    if (!alternateIconInfo.isDisabled) {
                        setItemClickListener(alternateView, contentsData.size, contentsData.title, alternateIconInfo.intent)
                    } else {
                        alternateView.setEnabled(false)
                    }
                    alternateView.setVisibility(0)
                    alternateView.setContentDescription(alternateIconInfo.title)
                    alternateView.setAccessibilityDelegate(ViewAccessibilityDelegate(2))
                    alternateView.semSetHoverPopupType(1)
                    setTooltip(alternateView, alternateIconInfo.tag)
                }
                val thirdView = thirdIconView!!
                val thirdIconInfo = contentsData.tertiaryIconInfo
                if (thirdIconInfo.type != 0) {
                    TintedIconBinder.setTintedIcon(context, thirdView, thirdIconInfo.icon, IconShape.ALTERNATIVE_DETAIL)
                    setItemClickListener(thirdView, contentsData.size, contentsData.title, thirdIconInfo.intent)
                    thirdView.setVisibility(0)
                    thirdView.setContentDescription(thirdIconInfo.title)
                    thirdView.setAccessibilityDelegate(ViewAccessibilityDelegate(4))
                    thirdView.semSetHoverPopupType(1)
                    setTooltip(thirdView, thirdIconInfo.tag)
                    // When the third icon's app type is DUO and meet is not disabled, an outline
                    // drawable is layered over the already tinted icon; a null drawable skips
                    // this.
                    if (thirdIconInfo.appType == CallAppType.DUO && !isMeetDisabled) {
                        val drawable = thirdView.getDrawable()
                        if (drawable != null) {
                            thirdView.setImageDrawable(LayerDrawable(arrayOf(drawable,
                                context.getDrawable(R.drawable.contact_detail_meet_icon_outline))))
                        }
                    }
                    if (thirdIconInfo.isLongClickable) {
                        thirdView.setOnLongClickListener(MultiModeLongClickListener(1, this, contentsData))
                    }
                }
                val fourthView = fourthIconView!!
                val fourthIconInfo = contentsData.quaternaryIconInfo
                if (fourthIconInfo.type != 0) {
                    TintedIconBinder.setTintedIcon(context, fourthView, fourthIconInfo.icon, IconShape.ALTERNATIVE_DETAIL)
                    if (!fourthIconInfo.isDisabled) {
                        setItemClickListener(fourthView, contentsData.size, contentsData.title, fourthIconInfo.intent)
                    } else {
                        fourthView.setEnabled(false)
                    }
                    fourthView.setContentDescription(fourthIconInfo.title)
                    fourthView.setAccessibilityDelegate(ViewAccessibilityDelegate(3))
                    fourthView.semSetHoverPopupType(1)
                    fourthView.setVisibility(0)
                    setTooltip(fourthView, fourthIconInfo.tag)
                }
                // The clickable flags are applied to all three views even when their info left
                // them unset.
                alternateView.setClickable(!clickDisabled)
                thirdView.setClickable(!clickDisabled)
                thirdView.setLongClickable(!clickDisabled)
                fourthView.setClickable(!clickDisabled)
            }
        }
    }

    /**
     * Fills the relation section. No items hide the relation card; exactly one shows only the
     * add-relationship view, which carries that item's intent; two or more fill the grid. The
     * divider decision uses cardItemCount from the last bindContactInfo.
     */
    fun bindMyRelationItems(
        viewItems: ArrayList<*>,
        isWelnetix: Boolean,
        clickListener: ClickDispatcher2
    ) {
        Logger.d("ContactInfoCardView", "bindMyRelationViewItems")
        // The Welnetix tip text is set only when requested. It is never reset on later binds.
        if (isWelnetix) {
            relationshipTipTextView.setText(context.getString(R.string.add_relationship_label_welnetix))
        }
        val size = viewItems.size
        myRelationCount = size
        if (size == 0) {
            // When there are also no card items, setViewsVisibility hides this whole card as well.
            setViewsVisibility(8, myRelationCardView)
        } else if (size == 1) {
            val addView = addRelationshipView
            addView.setTag("addRelationshipMimeType")
            // Two separate tag slots are used: the plain tag marks the view, and the keyed tag
            // holds the single item's primary intent.
            addView.setTag(R.integer.tag_view_intent, (viewItems.get(viewItems.size - 1) as RelationContentsData).primaryIconInfo.intent)
            addView.setOnClickListener(clickListener)
            setViewsVisibility(0, this, myRelationCardView, addRelationshipView)
            setViewsVisibility(8, myRelationGridView)
        } else {
            // The adapter is created and attached once per view; later binds only replace the
            // items and listener and then notify.
            if (myRelationAdapter == null) {
                myRelationAdapter = MyRelationGridAdapter(getContext())
                val grid = myRelationGridView
                grid.setAdapter(myRelationAdapter)
                grid.setFocusable(false)
            }
            myRelationAdapter?.let { adapter ->
                adapter.items = viewItems as ArrayList<RelationContentsData>
                adapter.itemClickListener = clickListener
                adapter.notifyDataSetChanged()
            }
            setViewsVisibility(0, this, myRelationCardView, myRelationGridView)
            setViewsVisibility(8, addRelationshipView)
        }
        // Example: 3 card items and 2 relations show the divider; 0 items and 2 relations hide it.
        if (cardItemCount > 0 && myRelationCount > 0) {
            relationshipCardDivider.setVisibility(0)
        } else {
            relationshipCardDivider.setVisibility(8)
        }
    }

    /**
     * Only a visible view is changed: it gets the recoil foreground, its vertical padding is
     * removed, and its layout height is set to height in place.
     */
    fun setCompactButtonBackground(height: Int, view: ImageView?, isEnd: Boolean) {
        if (view != null && view.getVisibility() == 0) {
            setRecoilForeground(height, view, isEnd)
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0)
            view.getLayoutParams().height = height
        }
    }

    /**
     * Gives a visible view the inset background drawable, with a right inset only for the end
     * button, plus fixed padding and height from dimensions. Null, invisible and gone views are
     * left unchanged.
     */
    fun setEndButtonBackground(view: ImageView?, isEnd: Boolean) {
        if (view != null) {
            if (view.getVisibility() == 0) {
                val drawable = context.getDrawable(R.drawable.contact_detail_contact_info_icon_bg)
                val dimensionPixelSize: Int
                if (isEnd) {
                    dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_end_button_background_inset_right)
                } else {
                    dimensionPixelSize = 0
                }
                val dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_end_button_background_inset_bottom)
                view.setForeground(InsetDrawable(drawable, 0, 0, dimensionPixelSize, dimensionPixelSize2))
                val dimensionPixelSize3 = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_button_padding_top)
                val dimensionPixelSize4 = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_button_padding_bottom)
                view.setPadding(view.getPaddingLeft(), dimensionPixelSize3, view.getPaddingRight(), dimensionPixelSize4)
                view.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_button_min_height)
            }
        }
    }

    /**
     * A view matches only when its tag is a Long, which generateContentView sets from
     * contentsData.size. It searches the views from the last binding that had items.
     */
    fun findItemViewById(id: Long): View? {
        for (view in this.contentViews) {
            val tagObj = view.getTag()
            if (tagObj is Long && tagObj == id) {
                return view
            }
        }
        return null
    }

    /**
     * Clicks the focused row, or the first row when none has focus, but only when that row is a
     * phone item. Example: with 2 items plus the trash row, focus on the trash row gives index 2,
     * which fails items.size > 2, so the result is false. Otherwise the result is what callOnClick
     * returns.
     */
    fun clickFocusedPhoneItem(): Boolean {
        var focusedChild: View? = contentAreaLayout.getFocusedChild()
        if (focusedChild == null && contentAreaLayout.getChildCount() != 0) {
            focusedChild = contentAreaLayout.getChildAt(0)
        }
        if (focusedChild != null) {
            val indexOfChild = contentAreaLayout.indexOfChild(focusedChild)
            val items = cardItems as List<*>
            if (items.size > indexOfChild
                && "vnd.android.cursor.item/phone_v2".equals((items.get(indexOfChild) as ContentsData).title)) {
                return focusedChild.callOnClick()
            }
        }
        return false
    }

    /**
     * viewType maps the icon view ids to 1 through 4 and any other view to 0. Phone items outside
     * trash always get ContactInfoClickListener and their intent is ignored; otherwise an intent
     * is used if present. Failing both, only an event item with a calendar app outside trash gets
     * a listener, and in every other case the view's listener is left unchanged.
     */
    fun setItemClickListener(view: View, id: Long, mimeType: String?, intent: Intent?) {
        val viewType = when (view.getId()) {
            R.id.icon_alternate -> 2
            R.id.third_icon -> 3
            R.id.fourth_icon -> 4
            R.id.icon -> 1
            else -> 0
        }
        if ("vnd.android.cursor.item/phone_v2".equals(mimeType) && !isTrash) {
            view.setOnClickListener(ContactInfoClickListener(this, id, viewType))
        } else if (intent != null) {
            Logger.i("ContactInfoCardView", "set onHandleIntent : " + intent.getAction())
            view.setOnClickListener(ClickDispatcher(8, this, intent))
        } else {
            if ("vnd.android.cursor.item/contact_event".equals(mimeType) && PackageManagerUtil.canOpenCalendar() && !isTrash) {
                Logger.i("ContactInfoCardView", "set performEventAction")
                view.setOnClickListener(CalendarEventClickListener(this, id))
            }
        }
    }

    /**
     * The hotspot is centred in the part of the view outside the end inset. Example: width 100,
     * inset 20, height 60 and radius 24 give centre (40, 30) and bounds (16, 6, 64, 54). The
     * drawable must be a SeslRecoilDrawable or the cast throws.
     */
    fun setRecoilForeground(height: Int, view: ImageView, isEnd: Boolean) {
        val drawable = context.getDrawable(R.drawable.contact_detail_contact_info_icon_bg) as SeslRecoilDrawable
        val dimensionPixelSize: Int
        if (isEnd) {
            dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.contact_info_card_default_item_end_button_background_inset_right)
        } else {
            dimensionPixelSize = 0
        }
        val centerX = view.getWidth() / 2 - dimensionPixelSize / 2
        val centerY = height / 2
        val dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.dialtacts_ripple_button_radius)
        drawable.setHotspotBounds(centerX - dimensionPixelSize2, centerY - dimensionPixelSize2, centerX + dimensionPixelSize2, centerY + dimensionPixelSize2)
        view.setForeground(InsetDrawable(drawable, 0, 0, dimensionPixelSize, 0))
    }

    /**
     * Showing affects only the views passed in, so callers pass this to show the card. Hiding (8)
     * with no card items and no relations also hides the card itself.
     */
    fun setViewsVisibility(i: Int, vararg views: View) {
        for (view in views) {
            view.setVisibility(i)
        }
        if (i == 8 && cardItemCount == 0 && myRelationCount == 0) {
            setVisibility(8)
        }
    }

    /**
     * Hidden takes priority. Outside trash, an empty item list hides the content area, and the
     * card too when there are no relations; otherwise the card and its content area are shown.
     * Trash cards stay shown even with no items, so their trash row stays visible.
     */
    fun updateVisibility() {
        if (isHidden) {
            setVisibility(8)
        } else if (!isTrash && cardItemCount <= 0) {
            setViewsVisibility(8, contentAreaLayout)
        } else {
            setViewsVisibility(0, this, contentAreaLayout)
        }
    }

    /**
     * Never intercepts on its own account; ACTION_DOWN (0) only resets longPressPending before the
     * normal dispatch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.getAction() == 0 && longPressPending) {
            longPressPending = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {

        const val DEFAULT_INDEX: Int = 0

        /**
         * Each of these lookups searches inside the relation card and casts the result, so a
         * missing id makes the cast or the !! throw.
         */
        @JvmStatic
        fun getRelationshipContainerView(contactInfoCardView: ContactInfoCardView2): LinearLayout {
            val view = contactInfoCardView.myRelationCardView.findViewById<View>(R.id.add_relationship_view_container)
            return view as LinearLayout
        }

        @JvmStatic
        fun getRelationshipTipView(contactInfoCardView: ContactInfoCardView2): TextView {
            val view = contactInfoCardView.myRelationCardView.findViewById<View>(R.id.add_relationship_tip)
            return view as TextView
        }

        @JvmStatic
        fun getRelationshipGridView(contactInfoCardView: ContactInfoCardView2): MyRelationGridView {
            val view = contactInfoCardView.myRelationCardView.findViewById<View>(R.id.my_relationship_gridview)
            return view as MyRelationGridView
        }

        @JvmStatic
        fun getRelationshipDividerView(contactInfoCardView: ContactInfoCardView2): View {
            return contactInfoCardView.myRelationCardView.findViewById<View>(R.id.divider)!!
        }

        /**
         * Null or empty text keeps the hover popup type the caller set. Otherwise the type is
         * switched to 0 and the tooltip text is set.
         */
        @JvmStatic
        fun setTooltip(imageView: ImageView, tooltipText: String?) {
            if (tooltipText != null && tooltipText.length != 0) {
                imageView.semSetHoverPopupType(0)
                AccessibilityHelper.setTooltipText(imageView, tooltipText)
            }
        }
    }
}
