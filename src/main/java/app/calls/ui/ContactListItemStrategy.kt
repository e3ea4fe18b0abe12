package app.calls.ui

import android.content.Context
import android.os.Trace
import android.telephony.PhoneNumberUtils
import android.text.BidiFormatter
import android.text.SpannableString
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action.ListItemActionProvider
import app.contactphoto2.ContactListItem
import app.calendar.ScreenUtils
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contactlist.ui.ContactListItemViewHolder
import app.drawable.badge.PhotoRequest
import app.dialer.ViewModelAdapter
import app.dialer.search2.ContactListAccessibilityDelegate
import app.highlight.HighlightSelector
import androidx.appcompat.app.AppCompatActivity
import app.ims.ImsUiManager
import viewholder.ButtonBaseViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.search2.RoundedCardView
import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.model.data.BaseContact
import app.contacts.list2.ContactListPresenter
import app.contactlist2.mainNumber
import app.contactlist2.ContactListSearchHelper as ContactSearchSnippetHelper
import contactlist.presenter.ExpandViewHelper
import fragment.ViewFinder
import sweep.data.OnItemActionListener
import com.samsung.android.sem.semGetPrefixCharForSpan
import app.contacts.strategy.setDividerVisible

/**
 * Base for binding contact list rows into ContactListItemViewHolder. createViewHolder builds and
 * wires each holder, and bindAllView picks one of four bind paths for a row. It then applies the
 * enabled state, selection background, header height and photo margins. Subclasses supply
 * bindPhoto, bindHolder, requestRefresh and bindItemAt.
 */
public abstract class ContactListItemStrategy {
    /**
     * Set by initialize and attached to each new holder's badgeView in createViewHolder, so
     * holders created before initialize get null.
     */
    public var contextMenuListener: View.OnCreateContextMenuListener? = null
    /**
     * Holds the ListItemActionProvider that initialize builds. It stays null until initialize
     * runs.
     */
    public var actionHelper: ContextMenuHandler? = null
    /**
     * Captured from the parent's width on the first inflate. A parent not yet laid out reports 0,
     * so the capture is tried again on each later inflate until the value is positive.
     */
    public var listWidth: Int = 0
    /**
     * Reading this before it is assigned throws. The bind methods here use the presenter passed to
     * them instead; initialize does not set this field.
     */
    public lateinit var presenter: ContactListPresenter
    /**
     * Built with one color in init. bindTextWithHighlight overwrites highlightColor before each
     * use, so bindHighlightedName uses whatever color was set last.
     */
    public val textHighlighter: HighlightSelector
    /**
     * Used by setContentDescriptionFor when hasSeparator is true and isFavorite is false.
     */
    public val descriptionPrefix: String
    /**
     * The prefix setContentDescriptionFor uses in place of descriptionPrefix when isFavorite is
     * true.
     */
    public val alternateDescriptionPrefix: String
    /**
     * ", " joined with a resource string by ModelNameUtils.concatTwo. It is placed between the
     * prefix and the row text in content descriptions.
     */
    public val separatorText: String
    /**
     * 250 dp converted to pixels once at construction. applyPhotoMargins compares the screen width
     * against it.
     */
    public val minWidthThreshold: Int
    /**
     * One delegate instance, shared by the badgeView of every holder this strategy creates.
     */
    public val accessibilityDelegate: ContactListAccessibilityDelegate

    init {

        // All resources come from the application context, so the strategy can be built without an
        // Activity. Logger2 must already hold that context.
        val resources = Logger2.getAppContext().getResources()
        // The same color resource that getHighlightColor falls back to.
        val color = resources.getColor(2131100050, null)
        textHighlighter = HighlightSelector(color)
        descriptionPrefix = resources.getString(2131952069)
        alternateDescriptionPrefix = resources.getString(2131951881)
        separatorText = ModelNameUtils.concatTwo(", ", resources.getString(2131952062))
        minWidthThreshold = ScreenUtils.dpToPx(Logger2.getAppContext(), 250.0f)
        accessibilityDelegate = ContactListAccessibilityDelegate(2, this)

    }

    public companion object {

        /**
         * context!! throws on null. The view's layout params must be MarginLayoutParams, or the
         * cast throws. Only the start margin is changed.
         */
        @JvmStatic
        public fun applyMarginStart(dimenResId: Int, context: Context?, view: View): Unit {

            val offset = context!!.getResources().getDimensionPixelOffset(dimenResId)
            val params = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            params.setMarginStart(offset)

        }

        /**
         * holder itself is non-null, so the null checks only guard its optional child views. The
         * badge keeps full alpha and only follows the flag for enabled and focusable. The text,
         * photo, subtitle and divider drop to 0.4 alpha when disabled.
         */
        @JvmStatic
        public fun updateViewsEnabled(holder: ContactListItemViewHolder, isEnabled: Boolean) {

            if (holder?.badgeView != null) holder!!.badgeView.setAlpha(1.0f)
            if (holder?.badgeView != null) holder!!.badgeView.setEnabled(isEnabled)
            if (holder?.badgeView != null) holder!!.badgeView.setFocusable(isEnabled)
            if (holder?.mainText != null) holder!!.mainText.setAlpha(if (isEnabled) 1.0f else 0.4f)
            if (holder?.photoView != null) holder!!.photoView.setAlpha(if (isEnabled) 1.0f else 0.4f)
            if (holder?.subtitleView != null) holder!!.subtitleView.setAlpha(if (isEnabled) 1.0f else 0.4f)
            if (holder?.dividerView != null) holder!!.dividerView.setAlpha(if (!isEnabled) 0.4f else 1.0f)

        }

    }

    /**
     * Called from bindPhotoImage only when the list is not in action mode.
     */
    public abstract fun bindPhoto(view: View, item: ContactListItem, presenter: ContactListPresenter, position: Int): Unit

    /**
     * presenter!! throws on null. Nothing changes unless the presenter reports the caller special
     * type and lastSelectedPosition is 0.
     */
    public open fun initRcsIconView(presenter: ContactListPresenter?, holder: ContactListItemViewHolder?) {

        if (!presenter!!.isCallerSpecialType()) return

        if (presenter!!.lastSelectedPosition != 0) return

        // rootView is looked up again inside listLayout only when it was already found. A null
        // rootView stays null.
        if (holder?.rootView != null) holder!!.rootView = holder!!.listLayout.findViewById<View>(2131362264)

    }

    /**
     * An empty identification hides the description and stops. nameView only supplies the paint
     * used to measure the prefix; the highlighted text goes into description.
     */
    public fun bindHighlightedName(nameView: TextView, description: TextView?, identification: String?, charSequence: String?): Unit {

        if (TextUtils.isEmpty(identification)) {

            if (description != null) description.setVisibility(View.GONE)

            return

        }

        // The text is wrapped as LTR before both the prefix search and the highlight, so both work
        // on the same wrapped string.
        val wrapText = BidiFormatter.getInstance().unicodeWrap(identification, TextDirectionHeuristics.LTR)

        var queryArray: CharArray? = null

        // With a null query the prefix search is skipped and queryArray stays null.
        if (charSequence != null) queryArray = semGetPrefixCharForSpan(nameView.getPaint(), wrapText, charSequence.toCharArray())

        // When a matching prefix is found, that prefix is highlighted. Otherwise the raw query,
        // which may be null, is handed to the highlighter.
        if (queryArray != null) {

            val prefix = String(queryArray)

            if (description != null) description.setText(textHighlighter.highlight(prefix, wrapText))

        }
        else {

            if (description != null) description.setText(textHighlighter.highlight(charSequence, wrapText))

        }

        if (description != null) description.setVisibility(View.VISIBLE)

    }

    /**
     * In search mode, subText becomes a snippet built from the item's snippet and the current
     * query. Otherwise subText is cleared, so a reused item does not keep an old snippet. item and
     * presenter must not be null.
     */
    public open fun bindDescription(item: ContactListItem?, presenter: ContactListPresenter?): Unit {

        if (presenter!!.suggestionHelper.isSearchMode) {

            item!!.subText = ContactSearchSnippetHelper.buildSnippet(item!!.snippet, presenter!!.mSearchState.queryString)

        }
        else {

            item!!.subText = null

        }

    }

    /**
     * The color is refreshed before highlighting so the shared highlighter matches
     * getHighlightColor. The highlighted result gets a TruncateAt.END span over its whole length
     * before it is set.
     */
    public fun bindTextWithHighlight(displayName: String?, normalizedQuery: String?, queryString: String?, text: TextView): Unit {

        textHighlighter.highlightColor = getHighlightColor()

        val truncated = SpannableString(ContactListUtils.applyPrefixHighlight(displayName, normalizedQuery, queryString, textHighlighter, text))

        truncated.setSpan(TextUtils.TruncateAt.END, 0, truncated.length, 33)

        text.setText(truncated)

    }

    /**
     * Also reached through updateExpandView, which fills in the helper and an empty callback when
     * needed.
     */
    public abstract fun bindHolder(holder: ContactListItemViewHolder, recyclerView: ContactRecyclerView, activity: AppCompatActivity, enabled: Boolean, expandViewHelper: ExpandViewHelper, position: Int, callback: Runnable): Unit

    /**
     * The expand helper the expand binding works on; the list that shows expandable rows sets it. Nothing in
     * this tree sets it for the plain contact list, so there the rows are not expanded.
     */
    @JvmField
    public var expandViewHelper: ExpandViewHelper? = null

    /**
     * ContactListView's entry for expanding or collapsing the row at [position] (same shape as [bindHolder],
     * with the list's item count in place of the helper). A position outside the list, a missing list/host, or
     * no expand helper only runs [callback], so the caller's follow-up still happens.
     */
    public fun updateExpandView(holder: ContactListItemViewHolder, recyclerView: ContactRecyclerView?, activity: android.app.Activity?, expand: Boolean, listInfo: ContactListPresenter.ListInfo, position: Int, callback: Runnable?) {
        val helper = expandViewHelper
        val host = activity as? AppCompatActivity
        if (recyclerView == null || host == null || helper == null || position < 0 || position >= listInfo.itemCount) {
            DebugLog.d("ContactListItemStrategy", "updateExpandView skipped at $position")
            callback?.run()
            return
        }
        bindHolder(holder, recyclerView, host, expand, helper, position, callback ?: Runnable { })
    }

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    public abstract fun requestRefresh(presenter: ContactListPresenter?, callback: Runnable?): Unit

    /**
     * Any holder that is not a ContactListItemViewHolder is logged and skipped before the trace
     * section opens. After the four-way choice, every bound row gets the same enabled, selection,
     * header-height, tag and margin steps.
     */
    public open fun bindAllView(holder: ButtonBaseViewHolder?, item: ContactListItem?, presenter: ContactListPresenter?, isEnabled: Boolean, isSelected: Boolean, position: Int): Unit {

        if (!(holder is ContactListItemViewHolder)) {

            Logger2.error("ContactListItemStrategy", "bindAllView, itemHolder instanceof ListItemHolder : false")

            return

        }

        Trace.beginSection("bindAllView")

        Logger2.info("ContactListItemStrategy", "bindAllView : ${position}")

        // The contact comes from the presenter's suggestion helper at the same position. It may be
        // null, in which case the profile branch is skipped.
        val contact = presenter!!.suggestionHelper.getBaseContact(position)
        // Copied so that group and favorite rows can be forced unselected without changing the
        // caller's flag.
        var selected = isSelected

        // The user's own profile row (a row's isStarred is its has_phone_number) is checked first, so it takes the
        // contact path even if it would also match the groups or favorite checks.
        if (contact != null && contact!!.isUserProfile) {

            bindContactItem(holder, item)

        }
        else if (presenter!!.isGroupsItem(contact)) {

            // Group rows get the placeholder layout and can never show as selected.
            bindPlaceholderItem(item, holder, presenter)

            selected = false

        }
        else if (!presenter!!.isFavoriteItem(contact)) {

            presenter!!.suggestionHelper.ensureInitialized()
            presenter!!.suggestionHelper.ensureInitialized()

            // Ordinary contacts are the only rows bound through bindNormalItem, with search
            // highlighting, subtitle, photo and RCS icon.
            bindNormalItem(holder, item, presenter, selected, position)

        }
        else {

            // A contact the presenter reports as a favorite item is bound as the fixed empty row,
            // also forced unselected.
            bindEmptyItem(holder, item)
            selected = false

        }

        updateViewsEnabled(holder, isEnabled)
        setSelectedBackground(item, selected, holder)
        // The header's height follows isSelectable. A group or favorite row gets false, so its
        // header is collapsed.
        holder.contactBadge.updateHeaderHeight(isSelectable(contact, presenter))
        // Records the bound position as a keyed tag on badgeView. bindNormalItem stores the
        // selection flag under a second key.
        holder.badgeView.setTag(2131427569, position)

        // Margins are applied on every bind, not once at creation, so they follow the current
        // screen width.
        applyPhotoMargins(holder)

        // Closes the section opened at the start of the bind. The early return above never opened
        // one.
        Trace.endSection()

    }

    /**
     * Only a RoundedCardView is changed; any other layout is logged as an error. A null item
     * leaves the corners untouched.
     */
    public open fun applyRoundedCorners(item: ContactListItem?, listLayout: View?): Unit {

        if (listLayout is RoundedCardView) {

            if (item != null) {

                val name = item.mainText
                val first = item.isFirst
                val last = item.isLast

                DebugLog.appendAndLog(StringBuilder().append(name).append(" isFirst(").append(first).append(") isLast(").append(last), ")", "ContactListItemStrategy")

                val isFirst = item.isFirst

                // The corner value depends only on isFirst and isLast. A middle row gets 0, a last
                // row 12, a first row 3, and a single row (first and last) 15. The four branches
                // cover every combination.
                if (!isFirst && !item.isLast) {

                    listLayout.setRoundedCorners(0)

                }
                else if (!isFirst && item.isLast) {

                    listLayout.setRoundedCorners(12)

                }
                else if (isFirst && !item.isLast) {

                    listLayout.setRoundedCorners(3)

                }
                else if (isFirst && item.isLast) {

                    listLayout.setRoundedCorners(15)

                }

            }

        }
        else {

            Logger2.error("ContactListItemStrategy", "${item?.mainText} listLayout : ${listLayout}")

        }

    }

    /**
     * Despite the name, this toggles selectionOverlay, inverted. bindNormalItem passes
     * item.isLast, so the last row in a group hides the overlay and every other row shows it.
     */
    public open fun setDividerVisibility(holder: ContactListItemViewHolder?, visible: Boolean) {
        val overlay = holder?.selectionOverlay
        if (overlay != null) overlay.setVisibility(if (visible) View.GONE else View.VISIBLE)
    }

    /**
     * Bound for rows the presenter reports as favorite items. Forcing isFirst and isLast to true
     * makes applyRoundedCorners give the row the full single-card value 15.
     */
    public fun bindEmptyItem(holder: ContactListItemViewHolder?, item: ContactListItem?): Unit {

        item!!.isFirst = true
        item!!.isLast = true

        val listLayout = holder!!.listLayout

        applyRoundedCorners(item, listLayout)

        val photo = holder!!.photoView

        if (photo != null) {

            // The image and frame views are looked up only when the photo view has not cached them
            // yet.
            if (photo.photoImageView == null) photo.photoImageView = photo.findViewById<ImageView>(2131363501)

            if (photo.photoFrame == null) photo.photoFrame = photo.findViewById<FrameLayout>(2131363502)

            // INVISIBLE rather than GONE, so the frame still takes its space in the row.
            photo.photoFrame.setVisibility(View.INVISIBLE)

            val req = PhotoRequest(null, 5, null)

            // Loads a fixed placeholder photo (request kind 5, id -2L) rather than a contact
            // photo. bindPlaceholderItem uses kind 4 and -1L.
            ContactListPhotoView.loadPhoto(photo.photoImageView, null, req, -2L)
            disableClicks(holder)

        }

        val title = holder!!.mainText

        title.setText(title.getContext().getText(2131951667))

        // Outside the action-mode form, the content description is just the title text set above.
        setContentDescriptionFor(false, false, false, title)

        val subtitle = holder!!.subtitleView

        subtitle.setVisibility(View.GONE)

        val badge = holder!!.contactBadge

        // The header stays hidden (8) at adapter position 0 and shows (0) at any other position.
        // That includes -1, which bindingAdapterPosition returns when the holder has no position.
        var visibility = 8

        if (holder!!.getItemPosition() != 0) {

            visibility = 0

        }

        badge.setHeaderVisibility(visibility)
        badge.updateStarImage(8)
        badge.setHeaderText("")

        // The expand area is collapsed but its divider kept visible. bindPlaceholderItem leaves
        // the expand view as it is.
        if (holder!!.expandView != null) holder!!.expandView.showExpandView(false)

        if (holder!!.expandView != null) holder!!.expandView.setDividerVisible(true)

        if (holder!!.selectionOverlay != null) holder!!.selectionOverlay.setVisibility(View.GONE)

        if (holder!!.rootView != null) holder!!.rootView.setVisibility(View.GONE)

        if (holder!!.selectionOverlay != null) holder!!.selectionOverlay.setVisibility(View.GONE)

        if (holder!!.dividerView != null) holder!!.dividerView.setVisibility(View.GONE)

    }

    /**
     * Bound for group rows. It takes the same single-card path as bindEmptyItem, but its header is
     * always visible and it uses a different placeholder photo and title.
     */
    public open fun bindPlaceholderItem(item: ContactListItem?, holder: ContactListItemViewHolder?, presenter: ContactListPresenter?): Unit {

        item!!.isFirst = true
        item!!.isLast = true

        val listLayout = holder!!.listLayout

        applyRoundedCorners(item, listLayout)

        val photo = holder!!.photoView

        if (photo != null) {

            if (photo.photoImageView == null) photo.photoImageView = photo.findViewById<ImageView>(2131363501)
            if (photo.photoFrame == null) photo.photoFrame = photo.findViewById<FrameLayout>(2131363502)

            photo.photoFrame.setVisibility(View.INVISIBLE)

            val req = PhotoRequest(null, 4, null)

            ContactListPhotoView.loadPhoto(photo.photoImageView, null, req, -1L)
            disableClicks(holder)

        }

        val name = holder!!.mainText

        name.setText(name.getContext().getText(2131952308))

        setContentDescriptionFor(false, false, false, name)

        holder!!.subtitleView.setVisibility(View.GONE)

        val contact = holder!!.contactBadge

        contact.setHeaderVisibility(0)
        contact.updateStarImage(8)
        contact.setHeaderText("")

        if (holder!!.rootView != null) holder!!.rootView.setVisibility(View.GONE)

        if (holder!!.selectionOverlay != null) holder!!.selectionOverlay.setVisibility(View.GONE)

        if (holder!!.dividerView != null) holder!!.dividerView.setVisibility(View.GONE)

    }

    /**
     * Does nothing when the holder or its photo view is null. item and presenter must not be null.
     */
    public open fun bindPhotoImage(holder: ContactListItemViewHolder?, item: ContactListItem?, presenter: ContactListPresenter?, isSelected: Boolean, position: Int): Unit {

        val photo = holder?.photoView

        if (photo != null) {

            photo.setIsCircular(true)

            val isValidTimestamp = ContactListUtils.isValidTimestamp(item!!.id)
            val isRecentTimestamp = ContactListUtils.isRecentTimestamp(item!!.id)

            // The photo source is chosen by two checks on the item id. An id that is neither a
            // valid nor a recent timestamp loads a directory photo by photoId. Any other id loads
            // from photoUri.
            if (!isValidTimestamp && !isRecentTimestamp) photo.loadDirectoryPhoto(item!!.photoId, item!!.id, item!!.mainText, false)
            else photo.loadPhotoUri(item!!.id, item!!.photoUri, item!!.mainText)

            // Selection value 0 when selected, 4 otherwise. The idle-scroll flag is passed along
            // with it to applySelection.
            val selectValue = if (isSelected) 0 else 4

            val scrollIdle = presenter!!.isScrollIdle()

            photo.applySelection(selectValue, item!!.id, scrollIdle)

            // In action mode the subclass photo binding is skipped and the photo's clicks are
            // turned off.
            if (!presenter!!.suggestionHelper.actionMode) bindPhoto(photo, item!!, presenter, position)
            else disableClicks(holder)

        }

    }

    /**
     * Bound for the user's own profile row. It is forced to a single card with a fixed header
     * title, and never highlighted or selected.
     */
    public fun bindContactItem(holder: ContactListItemViewHolder?, item: ContactListItem?): Unit {

        if (holder?.mainText != null) {

            val identification = item!!.mainText

            // With an empty name, fallback text is set only when dataType is 0. For any other type
            // the view keeps the text it already had.
            if (TextUtils.isEmpty(identification)) {

                if (item!!.dataType == 0) holder!!.mainText.setText(2131952737)

            }
            else {

                // The name is normalized (Unicode digits replaced, punctuation stripped) before
                // the phone-number test. A name that is really a number is laid out LTR, so its
                // digits keep their order in right-to-left locales. Other names follow the locale.
                if (PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberHelper.stripPunctuation(PhoneNumberUtils.replaceUnicodeDigits(identification)))) holder!!.mainText.setTextDirection(View.TEXT_DIRECTION_LTR)
                else holder!!.mainText.setTextDirection(View.TEXT_DIRECTION_LOCALE)

                holder!!.mainText.setText(item!!.mainText)

            }

            // Runs after the text is set, so the description reads the current text.
            setContentDescriptionFor(false, false, false, holder!!.mainText)

        }

        item!!.isFirst = true
        item!!.isLast = true

        val listLayout = holder!!.listLayout

        applyRoundedCorners(item, listLayout)

        if (holder?.photoView != null) {

            holder!!.photoView.setProfilePhoto(item)
            holder!!.photoView.setIsCircular(true)
            // 4 is the same value bindPhotoImage uses for an unselected photo.
            holder!!.photoView.setSelect(4)
            disableClicks(holder)

        }

        // bindAllView does not call bindDescription on this path, so subText is whatever the item
        // already holds.
        val subTitle = item!!.subText

        if (TextUtils.isEmpty(subTitle)) {

            if (holder!!.subtitleView != null) holder!!.subtitleView.setVisibility(View.GONE)

        }
        else {

            if (holder!!.subtitleView != null) holder!!.subtitleView.setText(subTitle)

            if (holder!!.subtitleView != null) holder!!.subtitleView.setVisibility(View.VISIBLE)

        }

        // Header shown with a fixed resource title; the star is removed.
        if (holder!!.contactBadge != null) holder!!.contactBadge.setHeaderVisibility(0)

        if (holder!!.contactBadge != null) holder!!.contactBadge.setHeaderText(Logger2.getAppContext().getString(2131952673))

        if (holder!!.contactBadge != null) holder!!.contactBadge.updateStarImage(8)

        if (holder!!.expandView != null) holder!!.expandView.showExpandView(false)

        if (holder!!.selectionOverlay != null) holder!!.selectionOverlay.setVisibility(View.GONE)

        if (holder!!.dividerView != null) holder!!.dividerView.setVisibility(View.GONE)

        if (holder!!.rootView != null) holder!!.rootView.setVisibility(View.GONE)

    }

    /**
     * bindDescription runs first, so setSubtitle gets either the fresh search snippet or null.
     * Highlighting runs only for a non-empty query. bindNormalItem passes the normalized query
     * here.
     */
    public open fun bindSubtitle(holder: ContactListItemViewHolder?, item: ContactListItem?, presenter: ContactListPresenter?, query: String?): Unit {

        bindDescription(item, presenter)

        if (holder?.subtitleView != null) {

            holder!!.setSubtitle(item!!.subText)

            if (!TextUtils.isEmpty(query)) bindHighlightedName(holder!!.mainText, holder!!.subtitleView, item!!.subText, query)

        }

    }

    /**
     * Unlike the placeholder paths, corners come from the item's own isFirst and isLast. presenter
     * and holder must not be null.
     */
    public open fun bindNormalItem(holder: ContactListItemViewHolder?, item: ContactListItem?, presenter: ContactListPresenter?, isSelected: Boolean, position: Int): Unit {

        val searchHelper = presenter!!.mSearchState
        val query = searchHelper.queryString
        val __query = searchHelper.normalizedQuery
        val listLayout = holder!!.listLayout

        applyRoundedCorners(item, listLayout)

        if (holder!!.selectionOverlay != null) setDividerVisibility(holder, item!!.isLast)

        if (holder!!.mainText != null) {

            if (TextUtils.isEmpty(item!!.mainText)) {

                holder!!.mainText.setText(2131952587)

            }
            else {

                // Without any query, the name is set as plain text; otherwise it goes through
                // prefix highlighting.
                if (TextUtils.isEmpty(query) && TextUtils.isEmpty(__query)) holder!!.mainText.setText(item!!.mainText)
                else bindTextWithHighlight(item!!.mainText, __query, query, holder!!.mainText)

            }

            val isActionMode: Boolean

            if (!presenter!!.suggestionHelper.actionMode) {

                presenter!!.getListConfig()
                isActionMode = false

            }
            else {

                isActionMode = true

            }

            // Outside action mode, the description is the name alone. In action mode it is
            // descriptionPrefix, or alternateDescriptionPrefix when selected, then separatorText,
            // a comma and the name.
            setContentDescriptionFor(isActionMode, isSelected, true, holder!!.mainText)

        }

        bindSubtitle(holder, item, presenter, __query)
        bindPhotoImage(holder, item, presenter, isSelected, position)

        if (holder!!.contactBadge != null) {

            // The header shows only when the item has one. The star appears when the header name
            // is the literal "FAVORITES" or the localized string from the resource.
            holder!!.contactBadge.setHeaderVisibility(if (item!!.hasHeader) 0 else 8)

            holder!!.contactBadge.setHeaderText(item!!.headerName)

            val favoriteLabel = Logger2.getAppContext().getString(2131952000)
            val headerName = item!!.headerName

            holder!!.contactBadge.updateStarImage(if ("FAVORITES" == headerName || favoriteLabel == headerName) 0 else 8)

        }

        if (holder!!.rootView != null) {

            Trace.beginSection("listItemHolder.rcsIcon")

            val rcsIcon = holder!!.rootView

            // The icon starts visible (0). It is hidden (8) when the presenter is not the caller
            // special type, or when the capability check below fails.
            var visible = 0

            if (presenter!!.isCallerSpecialType()) {

                val contactId = item!!.id

                // For list type 42 the check is skipped and the icon stays visible.
                if (presenter!!.filterOptions.listType != 42) {

                    val contactHolder = presenter!!.suggestionHelper

                    val number = contactHolder.getContactInfo(contactId).mainNumber

                    val rcsDataInfo = contactHolder.rcsDataInfo
                    val mainIndex = contactHolder.sectionHelper

                    var rcsAvailable = true

                    var state = number

                    // Separators are stripped only from a non-empty number. A null or empty number
                    // reaches the empty check unchanged.
                    if (number != null && number.length != 0) state = PhoneNumberUtils.stripSeparators(number)

                    // The RCS icon is shown only when the main number has the needed RCS capability.
                    if (ConstantNames.logAndCheckEmpty("isRcsEnabled mainNumber : ", state, "ContactListUiModel", state)) {

                        Logger2.info("ContactListUiModel", "isRcsEnabled mainNumber empty")

                        rcsAvailable = false

                    }
                    else {

                        val attVersionLevel = mainIndex.attVersionLevel

                        // The device's own capability needs both levels positive. Either being 0
                        // or less hides the icon.
                        if (attVersionLevel > 0 && mainIndex.rcsPhaseLevel > 0) {

                            // A number with no entry in rcsDataInfo is treated as not RCS.
                            if (rcsDataInfo.get(state) != null) {

                                if (mainIndex.attRcsPhase2Enabled) {

                                    // With the phase 2 flag set, the IMS manager decides directly.
                                    // The service must be an ImsUiManager, or the cast throws.
                                    rcsAvailable = (mainIndex.contactsListHelper.getService() as ImsUiManager).callbackProxy.isRcsMessageCapable(state)

                                }
                                else {

                                    // The stored entry must be a Long, or the cast throws.
                                    val rcsCapability = rcsDataInfo.get(state) as Long?
                                    val rcsFeature = mainIndex.attVersionLevel
                                    val neededCapability = mainIndex.rcsPhaseLevel

                                    ModelNameUtils.appendIntAndLog(StringBuilder("isRcsEnabled  rcsCapability : ").append(rcsCapability).append(" mRcsFeature : ").append(rcsFeature).append(" mRcsNeededCapability : "), neededCapability, "ContactListUiModel")

                                    if (mainIndex.attVersionLevel > 0) {

                                        // The stored capability passes when it shares a bit with
                                        // rcsPhaseLevel, or when it is 0. With rcsPhaseLevel 2, a
                                        // capability of 6 passes (6 and 2 is 2) and 0 passes. A
                                        // capability of 4 fails (4 and 2 is 0).
                                        if ((rcsCapability!! and mainIndex.rcsPhaseLevel.toLong()) > 0L || rcsCapability == 0L) {

                                            Logger2.info("ContactListUiModel", "isRcsEnabled : true")

                                        }
                                        else {

                                            Logger2.info("ContactListUiModel", "isRcsEnabled : false")
                                            rcsAvailable = false

                                        }

                                    }
                                    else {

                                        Logger2.info("ContactListUiModel", "isRcsEnabled : false")
                                        rcsAvailable = false

                                    }

                                }

                            }
                            else {

                                Logger2.info("ContactListUiModel", "isRcsEnabled mainNumber is not RCS number")
                                rcsAvailable = false

                            }

                        }
                        else {

                            DebugLog.logValues("isRcsEnabled OwnCapability is false : ", attVersionLevel, " , ", mainIndex.rcsPhaseLevel, "ContactListUiModel")
                            rcsAvailable = false

                        }

                    }

                    if (!rcsAvailable) visible = 8

                }

            }
            else {

                visible = 8

            }

            rcsIcon.setVisibility(visible)

            Trace.endSection()

        }

        if (holder!!.dividerView != null) holder!!.dividerView.setVisibility(View.GONE)

        // Stores the selection flag under its own tag key, next to the position bindAllView
        // stores.
        holder!!.badgeView.setTag(2131427566, isSelected)

    }

    /**
     * When the running app's package name equals the literal checked here, one color resource is
     * used. Any other package gets the same color textHighlighter was built with.
     */
    public open fun getHighlightColor(): Int {

        return if (Logger2.getAppContext().getPackageName() == "com.samsung.android.app.contacts") {

            Logger2.getAppContext().getResources().getColor(2131099774, null)

        }
        else {

            Logger2.getAppContext().getResources().getColor(2131100050, null)

        }

    }

    /**
     * Used both as the key for a prebuilt view in inflateItemView and as the layout to inflate.
     */
    public open fun getLayoutResId(): Int = 2131558788

    /**
     * A view the finder already holds for the layout id is reused. Otherwise the layout is
     * inflated without attaching, as RecyclerView adds item views itself.
     */
    public fun inflateItemView(parent: RecyclerView, viewFinder: ViewFinder?): View {

        if (listWidth <= 0) {

            listWidth = parent.getWidth()

        }

        if (viewFinder != null) {

            val found = viewFinder.findViewById2(getLayoutResId())

            if (found != null) {

                Logger2.info("ContactListItemStrategy", "view is not null")

                return found

            }

        }

        val layout = getLayoutResId()

        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)

    }

    /**
     * The default is the same id as badgeView, so clickTargetView and badgeView are one view
     * unless a subclass overrides this.
     */
    public open fun getClickTargetId(): Int = 2131362298

    /**
     * False for group and favorite placeholders, the same rows bindAllView forces unselected.
     */
    public open fun isSelectable(contact: BaseContact?, presenter: ContactListPresenter?): Boolean {
        return !presenter!!.isGroupsItem(contact) && !presenter!!.isFavoriteItem(contact)
    }

    /**
     * The same check for a row of the list's data manager, whose rows are ContactInfo (bindAllView's contact):
     * the presenter's group and favourite placeholder checks take that type too.
     */
    public open fun isSelectable(contact: com.samsung.android.dialtacts.model.data.ContactInfo?, presenter: ContactListPresenter?): Boolean {
        return !presenter!!.isGroupsItem(contact) && !presenter!!.isFavoriteItem(contact)
    }

    /**
     * Inflates or reuses the row view, fills the holder's child views by id, then wires the
     * badge's click, long-click, context-menu and accessibility handling. The layout must contain
     * the badge view, since its listeners are set without a null check.
     */
    public open fun createViewHolder(parent: RecyclerView,
         presenter: ContactListPresenter?,
         listener: ItemClickHandler, viewFinder: ViewFinder?): ContactListItemViewHolder {

        Trace.beginSection("getListItemView")

        val view = inflateItemView(parent, viewFinder)

        Trace.endSection()

        Trace.beginSection("listItemHolder")

        val listItemHolder = ContactListItemViewHolder(view)

        listItemHolder.mainText = view.findViewById<TextView>(2131362260)
        listItemHolder.listLayout = view.findViewById<View>(2131362259)
        listItemHolder.subtitleView = view.findViewById<TextView>(2131362266)
        listItemHolder.photoContainer = view.findViewById<FrameLayout>(2131362262)
        listItemHolder.photoView = view.findViewById<ContactListPhotoView>(2131362261)
        listItemHolder.contactBadge = ViewModelAdapter(view.findViewById<View>(2131362258))

        val stub = view.findViewById<ViewStub>(2131362253)
        listItemHolder.rootView = view.findViewById<View>(2131362265)

        // Must run after rootView is assigned above, since initRcsIconView only replaces a
        // rootView that is already non-null.
        initRcsIconView(presenter, listItemHolder)

        val layout = view.findViewById<LinearLayout>(2131361851)
        listItemHolder.selectionOverlay = view.findViewById<View>(2131362563)

        listItemHolder.badgeView = view.findViewById<View>(2131362298)

        // Click and long click go through the handler given to this method, together with the row
        // view and the holder.
        listItemHolder.badgeView.setOnClickListener(MultiClickListener(listener, view, listItemHolder, 0))
        listItemHolder.badgeView.setOnLongClickListener(MultiLongClickListener(listener, view, listItemHolder, 0))

        listItemHolder.textContainer = view.findViewById<View>(2131362272)

        listItemHolder.clickTargetView = view.findViewById<View>(getClickTargetId())

        Trace.beginSection("setOnCreateContextMenuListener")

        // Uses whatever listener initialize stored; before initialize it is null.
        listItemHolder.badgeView.setOnCreateContextMenuListener(contextMenuListener)
        listItemHolder.badgeView.setAccessibilityDelegate(accessibilityDelegate)

        Trace.endSection()

        // Closes the outer "listItemHolder" section; the nested context-menu section was closed
        // just above.
        Trace.endSection()

        return listItemHolder

    }

    /**
     * Only logs and forwards the item, view and position to the listener's photo click.
     */
    public open fun onPhotoViewClick(item: ContactListItem?, listener: OnItemActionListener, view: View?, position: Int): Unit {

        Logger2.debug("ContactListItemStrategy", "onClickPhotoView")

        listener.onPhotoClick(item, view, position)

    }

    public abstract fun bindItemAt(activity: AppCompatActivity?, presenter: ContactListPresenter?, position: Int): Unit

    /**
     * Empty hook; subclasses may release per-row state here.
     */
    public open fun onRecycle(item: ContactListItemViewHolder?): Unit {

    }

    /**
     * textView must not be null. Without a separator, the description is the view's text. With
     * one, it is a prefix (the alternate one when isFavorite), then separatorText, a comma and the
     * text.
     */
    public open fun setContentDescriptionFor(hasSeparator: Boolean, isFavorite: Boolean, invertFavorite: Boolean, textView: TextView?) {

        if (hasSeparator) {

            val separator = separatorText

            if (isFavorite) {

                val text = textView!!.getText()
                textView!!.setContentDescription("${alternateDescriptionPrefix}${separator},${text}")

            }
            else {

                val text = textView!!.getText()
                textView!!.setContentDescription("${descriptionPrefix}${separator},${text}")

            }

        }
        else {

            textView!!.setContentDescription(textView.getText())

        }

    }

    /**
     * Call before createViewHolder, so new holders get the context-menu listener. The presenter
     * goes into the action provider, not into the presenter field.
     */
    public open fun initialize(contactsFeatures: View.OnCreateContextMenuListener, context: Context, presenter: ContactListPresenter) {

        contextMenuListener = contactsFeatures
        val provider = ListItemActionProvider(6)
        provider.context = context
        provider.presenter = presenter
        actionHelper = provider

    }

    /**
     * A selected row's badge gets the background from ContactListUtils.getBackgroundColorRes. An
     * unselected row gets a fixed color resource, which clears any earlier selection color on a
     * reused holder.
     */
    public open fun setSelectedBackground(item: ContactListItem?, isSelected: Boolean, holder: ContactListItemViewHolder?): Unit {

        if (isSelected) {

            if (holder?.badgeView != null) holder!!.badgeView.setBackgroundColor(Logger2.getAppContext().getColor(ContactListUtils.getBackgroundColorRes()))

        }
        else {

            if (holder?.badgeView != null) holder!!.badgeView.setBackgroundColor(Logger2.getAppContext().getColor(17170445))

        }

    }

    /**
     * listLayout must exist to supply the context. Nothing changes when the photo or text
     * container is missing.
     */
    public open fun applyPhotoMargins(holder: ContactListItemViewHolder?): Unit {

        val context = holder!!.listLayout.getContext()
        val photo = holder?.photoView
        val textContainer = holder?.textContainer

        if (photo == null || textContainer == null) return

        // Screens wider than minWidthThreshold take the wide margins. At density 3 the threshold
        // is 750 px, so a 1080 px screen takes this branch. A wide layout also picks a different
        // photo margin.
        if (ScreenUtils.getScreenWidth(context) > minWidthThreshold) {

            if (DeviceSpecHolder.spec.isWideLayout(context)) {

                applyMarginStart(2131165662, context, photo)

            }
            else {

                applyMarginStart(2131165661, context, photo)

            }

            applyMarginStart(2131165665, context, textContainer)

        }
        else {

            applyMarginStart(2131165660, context, photo)
            applyMarginStart(2131165664, context, textContainer)

        }

    }

    /**
     * Used by the placeholder, empty and profile rows, and by the photo bind in action mode, so
     * those photos ignore taps.
     */
    public open fun disableClicks(listItemHolder: ContactListItemViewHolder) {

        // photoView must be non-null here; only photoContainer is null-checked.
        listItemHolder.photoView.setClickable(false)
        if (listItemHolder.photoContainer != null) listItemHolder.photoContainer.setClickable(false)

    }

}

/** The selection log's SA event: insertLog is StatisticLogger.sendLog (screen id, event id) under its older name. */
private fun StatisticLogger.insertLog(screenId: String?, eventId: String?) = sendLog(screenId, eventId)

/**
 * The list header's star: ViewModelAdapter.setStarIcon takes the same visibility value (0 shows the star, any other value
 * such as GONE (8) removes it). One thing, two names.
 */
private fun ViewModelAdapter.updateStarImage(visibility: Int) = setStarIcon(visibility)

/** The row's position in the adapter (RecyclerView's bindingAdapterPosition); the header shows only past row 0. */
private fun ContactListItemViewHolder.getItemPosition(): Int = bindingAdapterPosition

/** The row's wide layout (extra photo margin on a wide screen): the device's tablet UI, as DeviceSpec names it. */
private fun app.common.DeviceSpec.isWideLayout(context: android.content.Context): Boolean = isTabletUi(context)

/**
 * The row header's height follows whether the row can be selected: ViewModelAdapter.setHeaderExpanded (kind 20,
 * the row header) gives it its full height and shows the text, or the collapsed height without text.
 */
private fun ViewModelAdapter.updateHeaderHeight(expanded: Boolean) = setHeaderExpanded(expanded)

/*
 * The RCS icon check reads the list's RCS state as the selection count does (BaseContactListSelectionPresenter:
 * the data manager's uiModel, whose phases RcsModeTask sets): the own RCS feature and needed capability are
 * minPhase / maxPhase, the AT&T phase 2 flag isAttRcsPhase2, and the IMS UI is the model's components' imsManager().
 */
private val app.contactlist2.ContactListDataManager.sectionHelper: app.contacts.list2.ContactListUiModel
    get() = uiModel

/**
 * Must be positive, together with rcsPhaseLevel, for the device's own RCS capability check to
 * pass.
 */
private val app.contacts.list2.ContactListUiModel.attVersionLevel: Int
    get() = minPhase

/**
 * Also the bit mask tested against a number's stored capability.
 */
private val app.contacts.list2.ContactListUiModel.rcsPhaseLevel: Int
    get() = maxPhase

private val app.contacts.list2.ContactListUiModel.attRcsPhase2Enabled: Boolean
    get() = isAttRcsPhase2

private val app.contacts.list2.ContactListUiModel.contactsListHelper: app.contacts.list2.ContactsComponents
    get() = components

/**
 * Returned as Any; bindNormalItem casts it to ImsUiManager.
 */
private fun app.contacts.list2.ContactsComponents.getService(): Any = imsManager()
