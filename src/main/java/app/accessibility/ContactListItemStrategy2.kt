/*
 * Folds several list item variants into one strategy, chosen by mode. Each overridden hook either
 * runs mode-specific code or falls through to NormalContactListItemStrategy. Modes 0 and 1 change
 * the layout, backgrounds, dividers, corners and click handling. Mode 2 only swaps the layout.
 * Mode 3 binds favourite, groups, isFavoriteItem and game-group rows itself. Modes 4 and 5 rebind
 * recycled holders, and in mode 4 rows with dataType 47 are bound as header rows. Most mode
 * branches cast the listener to ContactListPresenter, so those modes need that listener type.
 */
package app.accessibility

import android.content.Context
import android.os.Trace
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.Logger2
import app.common.DeviceSpec
import app.SaLogger
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.zenlarel.ViewFinder
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import androidx.appcompat.app.AppCompatActivity
import app.delegate.ActionHelperCommon
import app.search.RoundedCornerTarget
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import app.calls.ui.ContactListRecyclerViewManager
import com.samsung.android.dialtacts.model.data.ContactInfo

// mode selects which list item variant this strategy handles
open class ContactListItemStrategy2(val mode: Int) : NormalContactListItemStrategy() {

    /**
     * Mode 4 leaves both recyclerViewManager and actionHelper null. Mode 5 keeps the manager and
     * builds a new ActionHelperCommon wired to this context and listener. Other modes use the base
     * setup.
     */
    override fun setup(
        recyclerViewManager: ContactListRecyclerViewManager,
        context: Context,
        state: ContactListListener
    ) {
        when (mode) {
            4 -> {
                this.recyclerViewManager = null
                this.actionHelper = null
            }
            5 -> {
                this.recyclerViewManager = recyclerViewManager
                val helper = ActionHelperCommon(0)
                helper.context = context
                helper.listener = state
                this.actionHelper = helper
            }
            else -> super.setup(recyclerViewManager, context, state)
        }
    }

    /**
     * Only modes 0 and 1 pick backgrounds here, and both return early when the holder has no
     * selectable layout. The order of checks is: selected row, then the item's isSelectedColor
     * flag, then a transparent fill. item is dereferenced only when isSelected is false, so it
     * must be non-null in that case.
     */
    override fun setBackgroundByState(item: ContactListItem?, isSelected: Boolean, target: ContactViewHolder) {
        when (mode) {
            0 -> {
                if (target.selectableLayout !is View) return
                val selectedBgLayout = target.selectableLayout as View
                // On tablet UI the foreground uses the rounded variant and the background is set
                // directly. Otherwise the plain foreground is set and the base class picks the
                // background.
                if (DeviceSpec.getInstance().isTabletUi(selectedBgLayout.context)) {
                    selectedBgLayout.foreground = Logger2.getAppContext().getDrawable(R.drawable.contact_recoil_bg_radius)
                    if (isSelected) {
                        selectedBgLayout.background = selectedBgLayout.context.getDrawable(R.drawable.contact_list_selcted_bg)
                    } else if (item!!.isSelectedColor) {
                        if (DeviceSpec.getInstance().isTabletUi(selectedBgLayout.context)) {
                            selectedBgLayout.background = selectedBgLayout.context.getDrawable(R.drawable.contact_list_selcted_bg)
                        } else {
                            selectedBgLayout.background = null
                        }
                    } else {
                        selectedBgLayout.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
                    }
                } else {
                    selectedBgLayout.foreground = Logger2.getAppContext().getDrawable(R.drawable.contact_recoil_bg)
                    super.setBackgroundByState(item, isSelected, target)
                }
            }
            1 -> {
                if (target.selectableLayout !is View) return
                val selectableLayout = target.selectableLayout as View
                // Mode 1 uses the checked drawable for a selected row and never defers to the base
                // class.
                if (isSelected) {
                    selectableLayout.background = Logger2.getAppContext().getDrawable(R.drawable.contact_list_checked_bg)
                } else if (item!!.isSelectedColor) {
                    if (DeviceSpec.getInstance().isTabletUi(selectableLayout.context)) {
                        selectableLayout.background = Logger2.getAppContext().getDrawable(R.drawable.contact_list_selcted_bg)
                    } else {
                        selectableLayout.background = null
                    }
                } else {
                    selectableLayout.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
                }
            }
            else -> super.setBackgroundByState(item, isSelected, target)
        }
    }

    /**
     * Only modes 4 and 5 act here: they call resetClickState. The holder's views are not touched.
     */
    override fun disableClick(viewHolder: ContactViewHolder) {
        when (mode) {
            3 -> { }
            4, 5 -> resetClickState()
            else -> { }
        }
    }

    /**
     * Modes 4 and 5 attach no photo click listener; the call only refreshes the presenter's
     * suggestion helper.
     */
    override fun bindPhotoImage(view: View, item: ContactListItem, listener: ContactListListener?, position: Int) {
        when (mode) {
            4, 5 -> {
                val presenter = listener as ContactListPresenter
                presenter.suggestionHelper.refresh()
            }
            else -> super.bindPhotoImage(view, item, listener, position)
        }
    }

    /**
     * Mode 3 skips the base initialisation entirely. It looks up the selector view once per
     * holder, and only when the initial selection is 0.
     */
    override fun initPresenter(listener: ContactListListener, target: ContactViewHolder) {
        when (mode) {
            3 -> if ((listener as ContactListPresenter).getInitialSelection() == 0 && target.rcsCircleSelector == null) {
                target.rcsCircleSelector =
                    target.listLayout.findViewById(R.id.contact_list_item_rcs_circle_selector)
            }
            else -> super.initPresenter(listener, target)
        }
    }

    /**
     * Mode 0 on tablet UI rounds the view with the list item corner radius dimension; in every
     * other case the base class decides.
     */
    override fun setCornerRadius(target: ContactViewHolder, view: View) {
        when (mode) {
            0 -> if (DeviceSpec.getInstance().isTabletUi(view.context)) {
                ContactListItemStrategy.applyCornerRadius(
                    view, 15, view.resources.getDimension(R.dimen.contact_list_item_corner_radius)
                )
            } else {
                super.setCornerRadius(target, view)
            }
            else -> super.setCornerRadius(target, view)
        }
    }

    override fun bindView(
        viewHolder: BaseViewHolder?,
        item: ContactListItem?,
        listener: ContactListListener,
        isHighlighted: Boolean,
        showDivider: Boolean,
        position: Int
    ) {
        // Mode 0 binds normally and then recolours the text. Mode 3 does its own complete bind.
        // Mode 4 resets recycled holders around the base bind. Other modes delegate.
        when (mode) {
            0 -> {
                super.bindView(viewHolder, item, listener, isHighlighted, showDivider, position)
                applyTextColors(viewHolder!!)
            }
            3 -> {
                if (viewHolder !is ContactViewHolder) return

                // The early return above happens before beginSection, so every begun trace section
                // reaches endSection.
                Trace.beginSection("bindAllView")
                Logger2.log("ContactPickerListItemStrategy", "bindAllView")
                val presenter = listener as ContactListPresenter
                val contact = presenter.suggestionHelper.getContactAt(position)
                ContactListItemStrategy.resetNameTopMargin(viewHolder)
                // Only rows that isNormalItem accepts get a divider. isNormalItem uses the same
                // presenter checks as the when block below.
                viewHolder.dividerController.bindDivider(isNormalItem(contact, listener), false)

                // Starts as showDivider and is forced to false for groups, isFavoriteItem and
                // game-group rows. It is then passed as the isSelected argument of
                // setBackgroundByState.
                var showLetterTile = showDivider
                // Branch order matters. A contact flagged isFavorite is bound as a profile row
                // even if the presenter would also class it as a groups or game-group item.
                when {
                    contact != null && contact.isFavorite -> {
                        bindProfileItem(viewHolder, item, position)
                        ContactListItemStrategy.updateViewStates(viewHolder, isHighlighted)
                    }
                    presenter.isGroupsItem(contact) -> {
                        bindGroupsItem(item, viewHolder, listener)
                        ContactListItemStrategy.updateViewStates(viewHolder, isHighlighted)
                        showLetterTile = false
                    }
                    presenter.isFavoriteItem(contact) -> {
                        bindAddFriendsItem(item, viewHolder, listener)
                        ContactListItemStrategy.updateViewStates(viewHolder, isHighlighted)
                        showLetterTile = false
                    }
                    else -> {
                        presenter.suggestionHelper.refresh()
                        presenter.suggestionHelper.refresh()
                        if (presenter.isGameGroupItem(contact)) {
                            bindGameGroupItem(item, viewHolder, listener)
                            ContactListItemStrategy.updateViewStates(viewHolder, isHighlighted)
                            showLetterTile = false
                        } else {
                            // Plain contacts pass showDivider on as setForGroupItem and skip
                            // updateViewStates here.
                            bindContactItem(viewHolder, item, listener, showDivider, position)
                        }
                    }
                }

                setBackgroundByState(item, showLetterTile, viewHolder)
                // The row position is stored as a tag on the selectable layout, which must exist
                // in mode 3.
                viewHolder.selectableLayout!!.setTag(R.integer.tag_view_position, position)
                updateMargins(viewHolder)
                Trace.endSection()
            }
            4 -> {
                // Holders are recycled, so a non-header row must undo what the header branch of
                // bindContactItem changed. That means hiding the found-count label, restoring two
                // name lines, restoring the default end margin and the member text appearance.
                // item must be non-null whenever the holder is a ContactViewHolder.
                val needResetHeaderView = viewHolder is ContactViewHolder && item!!.dataType != 47
                if (needResetHeaderView) {
                    val contactViewHolder = viewHolder as ContactViewHolder

                    // Reset game header
                    contactViewHolder.headerView?.findViewById<TextView?>(R.id.contact_list_item_found_count)?.visibility = View.GONE
                    // maxLines is written only when it differs, so most rebinds leave it alone.
                    if (contactViewHolder.nameText!!.maxLines != 2) contactViewHolder.nameText!!.maxLines = 2
                    applyMarginEnd(contactViewHolder.textContainer, contactViewHolder.nameText!!.resources.getDimensionPixelSize(R.dimen.contact_list_margin_end))
                    contactViewHolder.nameText!!.setTextAppearance(R.style.GameListMemberTextAppearance)
                }

                super.bindView(viewHolder, item, listener, isHighlighted, showDivider, position)

                // After the base bind, header rows get the section start margin on their text
                // container. Other contact rows are made long-clickable again, because mode 4
                // bindContactItem turns long-click off for every row.
                if (viewHolder is ContactViewHolder && item!!.dataType == 47) {
                    val contactViewHolder = viewHolder as ContactViewHolder
                    val appContext = contactViewHolder.listLayout.context
                    val textContainerDefaultStart = contactViewHolder.textContainer
                    ContactListItemStrategy.setMarginStart2(R.dimen.w_section_divider_header_start_margin, appContext, textContainerDefaultStart)
                } else if (viewHolder is ContactViewHolder) {
                    val defaultHolder = viewHolder as ContactViewHolder
                    defaultHolder.selectableLayout!!.isLongClickable = true
                }
            }
            else -> super.bindView(viewHolder, item, listener, isHighlighted, showDivider, position)
        }
    }

    override fun updateRoundedCorners(item: ContactListItem?, listLayout: View) {
        when (mode) {
            // Mode 0 on phone UI uses the base corners. On tablet UI it flattens corners to 0, but
            // only if the layout is a RoundedCornerTarget.
            0 -> if (!DeviceSpec.getInstance().isTabletUi(listLayout.context)) {
                super.updateRoundedCorners(item, listLayout)
            } else if (listLayout is RoundedCornerTarget) {
                (listLayout as RoundedCornerTarget).setRoundedCorners(0)
            }
            // Mode 1 leaves corners exactly as they are.
            1 -> { }
            else -> super.updateRoundedCorners(item, listLayout)
        }
    }

    override fun setDividerVisibility(target: ContactViewHolder, setShow: Boolean) {
        when (mode) {
            // Mode 0 on tablet UI and mode 1 always hide the divider and ignore setShow;
            // dividerView must be non-null in those cases.
            0 -> if (!DeviceSpec.getInstance().isTabletUi(target.itemView.context)) {
                super.setDividerVisibility(target, setShow)
            } else {
                target.dividerView!!.visibility = View.GONE
            }
            1 -> target.dividerView!!.visibility = View.GONE
            else -> super.setDividerVisibility(target, setShow)
        }
    }

    override fun bindPhoto(
        viewHolder: ContactViewHolder,
        item: ContactListItem?,
        listener: ContactListListener,
        isHighlighted: Boolean,
        position: Int
    ) {
        when (mode) {
            // Mode 3 binds a circular photo from the item's photo id, id, main text and initial.
            // The margins are updated even when the holder has no photo view.
            3 -> {
                if (viewHolder.photoView != null) {
                    val presenter = listener as ContactListPresenter
                    presenter.request
                    viewHolder.photoView!!.setIsCircular(true)
                    viewHolder.photoView!!.bindImage(
                        item!!.getPhotoId(),
                        item.id,
                        item.mainText,
                        item.nameInitial,
                        false
                    )
                    viewHolder.photoView!!.setSelect(4)
                }
                updateMargins(viewHolder)
            }
            else -> super.bindPhoto(viewHolder, item, listener, isHighlighted, position)
        }
    }

    override fun bindSubText(
        viewHolder: ContactViewHolder,
        item: ContactListItem?,
        listener: ContactListListener,
        query: String
    ) {
        when (mode) {
            // The sub text is wrapped by BidiFormatter with an LTR heuristic so it keeps
            // left-to-right order inside any surrounding text. A null sub text becomes an empty
            // string. Highlighting runs only for a non-empty query.
            3 -> if (viewHolder.subtitleText != null) {
                val unicodeWrapper = BidiFormatter.getInstance()
                    .unicodeWrap(item?.subText ?: "", TextDirectionHeuristics.LTR)
                viewHolder.setSubtitle(unicodeWrapper)
                if (!TextUtils.isEmpty(query)) {
                    setHighlightedName(viewHolder.nameText, viewHolder.subtitleText, unicodeWrapper, query)
                }
            }
            else -> super.bindSubText(viewHolder, item, listener, query)
        }
    }

    override fun bindContactItem(
        target: ContactViewHolder,
        item: ContactListItem?,
        listener: ContactListListener,
        setForGroupItem: Boolean,
        position: Int
    ) {
        when (mode) {
            0 -> {
                super.bindContactItem(target, item, listener, setForGroupItem, position)
                applyTextColors(target)
            }
            3 -> {
                super.bindContactItem(target, item, listener, setForGroupItem, position)

                // Visibility 0 is View.VISIBLE. Without a visible subtitle the name uses the
                // one-line top margin and the spacer uses the one-line bottom margin. With one,
                // both switch to their two-line values.
                val layoutParams = target.nameText!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = if (target.subtitleText == null || target.subtitleText!!.visibility != 0) {
                    target.nameText!!.context.resources.getDimensionPixelSize(R.dimen.contact_list_item_name_margin_top)
                } else {
                    target.nameText!!.context.resources.getDimensionPixelSize(R.dimen.contact_list_item_name_margin_top_2_lines)
                }
                target.nameText!!.layoutParams = layoutParams

                val spaceInContainer = target.textContainer.findViewById<View?>(R.id.space)
                spaceInContainer?.let {
                    val layoutParams2 = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams2.bottomMargin = if (target.subtitleText == null || target.subtitleText!!.visibility != 0) {
                        spaceInContainer.context.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom)
                    } else {
                        spaceInContainer.context.resources.getDimensionPixelSize(R.dimen.contact_list_margin_bottom_2_lines)
                    }
                    spaceInContainer.layoutParams = layoutParams2
                }

                // The row view itself is hidden from accessibility services. In mode 3,
                // createViewHolder puts a ListAccessibilityDelegate on the selectable layout.
                target.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

                if (target.listLayout != null) {
                    (listener as ContactListPresenter).request
                    listener.request
                }
            }
            4 -> {
                // Every mode 4 row gets its corners updated with the list background colour and
                // loses long-click. bindView sets long-click back to true for non-header rows
                // after the base bind.
                if (target.listLayout is RoundedCornerTarget) (target.listLayout as RoundedCornerTarget).updateCorners(15, target.listLayout!!.context.getColor(R.color.dialtacts_background_color))
                target.selectableLayout!!.isLongClickable = false

                // Header row: the item is flagged both first and last before updateRoundedCorners
                // runs. The divider, subtitle, selector, extra icon, divider view and photo are
                // hidden, the photo and left icon stop taking clicks, and the name shows mainText
                // in header style with no content description.
                if (item!!.dataType == 47) {
                    item.isFirst = true
                    item.isLast = true
                    updateRoundedCorners(item, target.listLayout!!)
                    target.listLayout!!.setBackgroundResource(R.color.dialtacts_background_color)
                    target.dividerController.visibility = View.GONE
                    target.nameText!!.setTextAppearance(R.style.HeaderTextViewStyle)
                    target.nameText!!.text = item.mainText
                    target.nameText!!.contentDescription = null
                    target.subtitleText!!.visibility = View.GONE
                    target.rcsCircleSelector?.visibility = View.GONE
                    target.extraIcon?.visibility = View.GONE
                    target.dividerView?.visibility = View.GONE
                    target.photoView?.visibility = View.GONE
                    target.photoView?.isClickable = false
                    target.leftIcon?.isClickable = false

                    // The header view is inflated from its stub the first time only and kept on
                    // the holder; plusIcon is looked up from it once.
                    if (target.sectionHeaderStub != null && target.headerView == null) {
                        target.headerView = target.sectionHeaderStub!!.inflate()
                    }

                    if (target.plusIcon == null) {
                        target.plusIcon = target.headerView?.findViewById(R.id.contact_list_item_plus)
                    }

                    // The header is placed at the end, vertically centred, only when its params
                    // are FrameLayout params; other param types are left alone.
                    target.headerView?.layoutParams?.let { layoutParams ->
                        (layoutParams as? FrameLayout.LayoutParams)?.let { frameLayoutParams ->
                            frameLayoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            frameLayoutParams.marginEnd = target.headerView!!.resources.getDimensionPixelSize(R.dimen.group_detail_section_header_expand_margin_end)
                            target.headerView!!.layoutParams = frameLayoutParams
                        }
                    }

                    target.headerView?.findViewById<View?>(R.id.contact_list_item_badge)?.visibility = View.GONE
                    target.plusIcon?.visibility = View.GONE

                    // Reset found contact count
                    val isSearchMode = (listener as ContactListPresenter).suggestionHelper.isSearchMode
                    // In search mode the found-count label shows the zero-quantity string, and
                    // that text also goes into the row description. Outside search mode the label
                    // is hidden and ariaText is null. It is also null when the header has no such
                    // label.
                    var ariaText = target.headerView?.findViewById<TextView?>(R.id.contact_list_item_found_count)?.let {
                        if (isSearchMode) {
                            val text = it.resources.getQuantityString(R.plurals.searchFoundContacts, 0, 0)
                            it.text = text
                            it.visibility = View.VISIBLE
                            text
                        } else {
                            it.visibility = View.GONE
                            null
                        }
                    }

                    if (target.nameText!!.maxLines != 1) target.nameText!!.maxLines = 1
                    val resources = target.nameText!!.resources
                    // The end margin leaves room for the header: header marginEnd plus its
                    // measured width plus the title margin, e.g. 16 + 40 + 8 = 64 px. With no
                    // header the default list end margin is used. measure(0, 0) passes UNSPECIFIED
                    // specs, so the measured width is the header's natural width.
                    val marginEnd = target.headerView.run {
                        if (this == null) {
                            resources.getDimensionPixelSize(R.dimen.contact_list_margin_end)
                        } else {
                            this.measure(0, 0)
                            val lp = this.layoutParams as? ViewGroup.MarginLayoutParams
                            val headerMargin = lp?.marginEnd ?: 0
                            headerMargin + this.measuredWidth + resources.getDimensionPixelSize(R.dimen.game_detail_section_header_title_margin_end)
                        }
                    }
                    applyMarginEnd(target.textContainer, marginEnd)
                    // The holder's expand state, if it has one, is reset to collapsed on every
                    // header bind.
                    target.expandViewHolder?.expanded = false

                    // Joins the main text and the found-count text with a single space and drops
                    // nulls. For example, mainText "Team" with no label gives "Team".
                    val description = arrayOf(item.mainText, ariaText).filterNotNull().joinToString(" ")
                    target.selectableLayout?.contentDescription = description
                } else {
                    // Non-header rows make the photo visible again, since a header bind on this
                    // recycled holder may have hidden it.
                    target.photoView?.visibility = View.VISIBLE
                    super.bindContactItem(target, item, listener, setForGroupItem, position)
                }
            }
            5 -> {
                // Mode 5 also clears the list background and calls resetDataManager on the
                // presenter before each base bind.
                if (target.listLayout is RoundedCornerTarget) (target.listLayout as RoundedCornerTarget).updateCorners(
                    15,
                    target.listLayout!!.context.getColor(R.color.dialtacts_background_color)
                )
                target.listLayout!!.background = null
                target.photoView?.visibility = View.VISIBLE
                (listener as ContactListPresenter).resetDataManager()
                super.bindContactItem(target, item, listener, setForGroupItem, position)
            }
            else -> super.bindContactItem(target, item, listener, setForGroupItem, position)
        }
    }

    override fun getLayoutId(): Int {
        return when (mode) {
            // Modes 0 and 1 share one layout file but name different content containers in
            // getContentContainerId.
            0 -> R.layout.contact_list_item_twopane
            1 -> R.layout.contact_list_item_twopane
            2 -> R.layout.contact_list_item_people_activity
            else -> super.getLayoutId()
        }
    }

    override fun getContentContainerId(): Int {
        return when (mode) {
            0 -> R.id.container_contact_list_item_content
            1 -> R.id.contact_list_item_layout
            else -> super.getContentContainerId()
        }
    }

    override fun isNormalItem(item: ContactInfo?, listener: ContactListListener): Boolean {
        return when (mode) {
            // An isFavorite contact is never normal. Any other item, including null, is normal
            // unless the presenter classes it as a groups, isFavoriteItem or game-group item. This
            // mirrors the branch choice in mode 3 bindView, so the two must change together.
            3 -> {
                if (item == null || !item.isFavorite) {
                    val contactsPresenterBase = (listener as ContactListPresenter)
                    !(contactsPresenterBase.isGroupsItem(item) || contactsPresenterBase.isFavoriteItem(item) || contactsPresenterBase.isGameGroupItem(item))
                } else false
            }
            else -> super.isNormalItem(item, listener)
        }
    }

    override fun logItemEvent(listener: ContactListListener, contact: ContactInfo?, position: Int) {
        when (mode) {
            // Mode 4 logs only contacts that have a normalized number, sending one of two fixed
            // event pairs depending on search mode. gameId is the sort key as text, or empty when
            // it is null. A null contact logs nothing.
            4 -> contact?.let {
                var gameId = contact.sortKey?.toString() ?: ""
                if (contact.hasNormalizedNumber()) {
                    if ((listener as ContactListPresenter).suggestionHelper.isSearchMode) {
                        SaLogger.sendDetailLog("430", "1530", gameId)
                        Logger2.log("GameListItemStrategy", "Game Contact Search SA logging , gameId=$gameId")
                    } else {
                        SaLogger.sendDetailLog("901", "4504", gameId)
                        Logger2.log("GameListItemStrategy", "Game Contact SA logging, gameId=$gameId")
                    }
                }
            }
            else -> super.logItemEvent(listener, contact, position)
        }
    }

    override fun createViewHolder(
        parent: ViewGroup,
        state: ContactListListener,
        listener: ItemClickCallback,
        viewFinder: ViewFinder
    ): ContactViewHolder {
        return when (mode) {
            3 -> {
                val viewHolder = super.createViewHolder(parent, state, listener, viewFinder)
                // Mode 3 holders route accessibility events for the selectable layout through a
                // ListAccessibilityDelegate built with this strategy and the listener state. The
                // layout must exist.
                viewHolder.selectableLayout!!.accessibilityDelegate = ListAccessibilityDelegate(1, this, state)
                viewHolder
            }
            else -> super.createViewHolder(parent, state, listener, viewFinder)
        }
    }

    override fun onSelectionChanged(activity: AppCompatActivity, listener: ContactListListener?, position: Int) {
        when (mode) {
            // Modes 0 and 1 differ only in log tag. They log the clicked contact through
            // logItemEvent, which falls to the base implementation in these modes, then pass the
            // click position to the presenter.
            0 -> {
                Logger2.log("ContactListItemResponsiveTwoPaneStrategy", "onItemClick")
                val presenter = listener as ContactListPresenter
                logItemEvent(listener, presenter.suggestionHelper.getContactAt(position), position)
                presenter.onItemClicked(position)
            }
            1 -> {
                Logger2.log("ContactListNormalItemTwopaneStrategy", "onItemClick")
                val presenter = listener as ContactListPresenter
                logItemEvent(listener, presenter.suggestionHelper.getContactAt(position), position)
                presenter.onItemClicked(position)
            }
            else -> super.onSelectionChanged(activity, listener, position)
        }
    }

    private fun releaseHolder(viewHolder: ContactViewHolder) {}

    companion object {

        /**
         * The name uses the delta colour only when ViewUtils.isEnabled is true and the wallpaper
         * theme is off; otherwise it uses the primary colour. The subtitle always uses the
         * secondary colour. The holder must be a ContactViewHolder with both text views present.
         */
        fun applyTextColors(viewHolder: BaseViewHolder) {
            val context = viewHolder.itemView.context
            val contactViewHolder = viewHolder as ContactViewHolder
            if (ViewUtils.isEnabled(context) && !DialerUiUtils.isWallpaperThemeOn()) {
                contactViewHolder.nameText!!.setTextColor(context.getColor(R.color.contact_list_main_text_color_delta))
            } else {
                contactViewHolder.nameText!!.setTextColor(context.getColor(R.color.primary_text_color))
            }
            contactViewHolder.subtitleText!!.setTextColor(context.getColor(R.color.secondary_text_color))
        }

        /**
         * A null view or params that are not MarginLayoutParams are ignored. The params are
         * reassigned only when the margin actually changes, because setting layoutParams requests
         * a new layout pass.
         */
        fun applyMarginEnd(target: View?, marginEnd: Int) {
            val marginLayoutParams = target?.layoutParams as? ViewGroup.MarginLayoutParams
            if (marginLayoutParams != null && marginLayoutParams.getMarginEnd() != marginEnd) {
                marginLayoutParams.setMarginEnd(marginEnd)
                target!!.layoutParams = marginLayoutParams
            }
        }
    }
}
