/*
 * Binds call history rows for a RecyclerView, inflating one row layout per top-level entry and
 * drawing its number header, texts, icons and selection checkbox. When an entry is expanded, a
 * freshly inflated sub row for each child entry is added inside the row's rounded container. One
 * player view for voicemails and recordings is shared by all rows: showRecordInfo inflates it into
 * a row's record frame and starts playback, showCallerIcon re-attaches it when the owning row is
 * rebound, and closeExpandedView or collapseSubItem stop or remove it. The expanded* fields record
 * which entry, holder, position, child index and record kind own that player, so these methods
 * must keep them in step. Selection mode and the presenter's delete and pending state decide, on
 * each bind, which rows and icons stay enabled.
 */
package app.calls.ui3
import android.view.accessibility.AccessibilityEvent
import com.samsung.android.dialer.R

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import contactdetail.AccessibilityDelegate
import app.calls.ui.CallHistoryClickListener
import app.calls.ui.MultiClickListener
import app.calls.ui.MultiLongClickListener
import app.clicks.DispatchingClickListener
import app.tags.TagLongClickListener
import app.fenvotia.ActionConsumer
import app.dialer.util.CallLogDefaults
import input.InputRepository
import androidx.appcompat.app.AlertDialog
import app.calendar.PhotoShape
import app.calendar.GroupIconBinder
import app.calendar.CalendarLayoutUtils
import app.Logger2
import app.common.StatisticLogger
import app.text.DebugLog
import app.work.ContactLookup
import app.place.review.CallUtils
import app.predicate.FilePredicate
import app.util4.ModelNameUtils
import app.view.walk.ViewAccessibility
import callhistory.CallHistoryPresenter
import callhistory.FunctionConsumer
import callhistory.PresenterResultCallback
import app.di.factory.Mapper as SizedBuffer
import calllog.ui.CallHistoryFragment

import call.history.AttributeIconInfo
import call.history.CallLogItem
import call.history.AdBadge as RecordItem
import call.history.CallCategory as RecordKind
import call.history.ShowMeInfo
import call.history.VoicemailViewModel
import app.parcel4.StringFormatter

import com.bumptech.glide.c_2
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil


import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import com.samsung.android.sem.semSetButtonShapeEnabled
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

/**
 * dataSource supplies the rows and the delete, pending and selection state. navigator's target is
 * cast to CallHistoryFragment when a recording is opened. fragment is used only once, to register
 * the permission launcher, and androidx allows that registration only before the fragment is
 * started, so the adapter has to be built early.
 */
class HistoryAdapter(
    val context: Context,
    val inflater: LayoutInflater,
    val dataSource: CallHistoryPresenter,
    val navigator: SizedBuffer,
    fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on each onCreateViewHolder call and used as the inflation parent for sub rows and for
     * the player view, so it stays null until the first holder has been created.
     */
    var parentView: ViewGroup? = null
    /**
     * The top-level entry whose row holds the expanded children or the player. closeExpandedView
     * reads it together with expandedHolder and expandedViewPosition, and returns early when it is
     * null.
     */
    var expandedItem: CallLogItem? = null
    /**
     * Adapter position of that row, -1 when there is none. closeExpandedView refreshes this
     * position and then resets it.
     */
    var expandedViewPosition = -1
    /**
     * Kind of record whose player is open. On close it decides whether the record button or the
     * voicemail button comes back, and on rebind which button showCallerIcon hides.
     */
    var expandedType: RecordKind? = null

    /**
     * Stable ids are enabled, but getItemId returns the position itself, so an id names a slot in
     * the list rather than an entry.
     */
    init { setHasStableIds(true) }

    /** The navigator under the name the fragment reads it by. */
    val mapper: SizedBuffer
        get() = navigator
    /**
     * Maps each started player view to the URI it plays. collapseSubItem stops every entry, and
     * showRecordInfo drops players that are no longer attached before adding the new one.
     */
    val playerUriMap = HashMap<VoicemailPlayerLayout?, Uri?>()
    /**
     * Passed to every player that showRecordInfo starts, as that player's playback callback.
     */
    val playbackCallback = StateCallback(this)
    /**
     * Holder of the row that owns the player or the expanded children. When a sub row's player
     * closes, its roundedContainer is searched by child index.
     */
    var expandedHolder: ContactViewHolder? = null
    /**
     * The one player view shared by all rows. It is null until showRecordInfo inflates it, and it
     * is set back to null when a sub row's player is closed.
     */
    var playerLayout: VoicemailPlayerLayout? = null
    /**
     * Child index, inside the expanded row, of the sub row that holds the player. It is -1 when
     * the player sits on the top-level row or is closed.
     */
    var expandedSubPosition = -1
    /**
     * Id of the entry whose row holds the player. showCallerIcon compares it with each bound
     * entry's id to re-attach the player after a row is recycled. It is -1 when no entry holds the
     * player.
     */
    var expandedItemId = -1L

    // The row click listener (MultiClickListener) clears the open sub row and the player's item
    // under these names.
    var expandedPosition: Int
        get() = expandedSubPosition
        set(value) {
            expandedSubPosition = value
        }

    var expandedGroupId: Long
        get() = expandedItemId
        set(value) {
            expandedItemId = value
        }

    /** Stops every attached player (collapseSubItem), as a collapse does. */
    fun resetPlayers() = collapseSubItem()
    /**
     * When true, onBindViewHolder shows checkboxes, disables and dims locked rows, and hands every
     * visible action icon to ActionConsumer(9) instead of the enabled-state consumer.
     */
    var selectionMode = false
    /**
     * While true, each bound checkbox jumps its drawable straight to the current state, so
     * rebinding does not replay the check animation.
     */
    var checkboxAnimating = false

    /**
     * Permission-request launcher whose results go to AudioPermissionCallback(this). It is created
     * during construction because registration must happen before the fragment starts.
     */
    val resultLauncher: ActivityResultLauncher<Array<String>> = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), AudioPermissionCallback(this))
    var lastClickId = 0L

    /**
     * The call log row whose note the note screen was opened for (set on the note click); removing
     * the note clears that row's note field.
     */
    val callNoteId: Long
        get() = lastClickId
    /**
     * pendingItem, pendingPosition, lastHolder and recordingInfo hold a single record-play request
     * while a permission request is in flight. cancelPendingActions clears all four together.
     */
    var pendingItem: CallLogItem? = null
    var pendingPosition = 0
    var lastHolder: ContactViewHolder? = null
    var recordingInfo: RecordItem? = null
    var launcher: AlertDialog? = null
    /** The action mode's name for selectionMode. */
    var isSelectionMode: Boolean
        get() = selectionMode
        /**
         * The JvmName avoids a clash on the JVM: both selectionMode and isSelectionMode would
         * otherwise produce a setter named setSelectionMode.
         */
        @JvmName("setSelectionModeFlag") set(value) {
            selectionMode = value
        }
    /** Cleared by the history fragment while action mode runs, set again when it ends. */
    var isItemClickEnabled = true

    /**
     * Drops the record-play request saved for the audio permission result, so a result arriving
     * after the number changed or selection started shows nothing.
     */
    fun cancelPendingActions() {
        lastHolder = null
        pendingItem = null
        pendingPosition = 0
        recordingInfo = null
    }

    /**
     * Called by the history fragment once the list has become empty and its empty view shows. No
     * row is left to stay expanded or to receive a pending record-play result, so the player is
     * detached, the expanded row and the pending request are dropped, and the rows are redrawn.
     */
    fun onListEmpty() {
        // This only removes the player from its current parent frame. playerLayout keeps the view,
        // so a later showRecordInfo can replace it.
        detachPlayerLayout()
        expandedItemId = -1L
        expandedItem = null
        expandedHolder = null
        expandedViewPosition = -1
        expandedSubPosition = -1
        cancelPendingActions()
        // A full refresh, because every row's expanded and player state has just changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count comes from callHistoryItems directly, while rows are read through
        // dataSource.getItem, so both must describe the same list.
        return dataSource.callHistoryItems.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Every view type inflates the same row layout. The parent is kept for the sub row and
        // player inflations that happen later during binds.
        parentView = viewGroup
        val inflate = inflater.inflate(R.layout.item_history_row, viewGroup, false)
        return ContactViewHolder(inflate)
    }

    /**
     * Binds in a fixed order: click and accessibility wiring, enable state, number header,
     * corners, checkbox, texts and icons, expanded children, thumbnail, voicemail row, and finally
     * the icon margins and separator. That last step reads the visibilities set by the earlier
     * steps. A position at or past the list size, or an entry for which c_2.C is true, leaves the
     * holder as it was.
     */
    override fun onBindViewHolder(viewHolderBase: RecyclerView.ViewHolder, i: Int) {
        val holder: ContactViewHolder = viewHolderBase as ContactViewHolder
        if (i < dataSource.callHistoryItems.size) {
            val callLogItem: CallLogItem = dataSource.getItem(i)
            val emptyItem: CallLogItem = CallLogItem.EMPTY
            if (!c_2.C(callLogItem)) {
                val relativeLayout: View = holder.mainContainer
                relativeLayout.setOnClickListener(CallHistoryClickListener(callLogItem, relativeLayout, this, i, 1))
                // Delegate 7 (no click action) is used when the selection flag equals the locked flag (selecting and
                // locked, or neither); otherwise delegate 6 (clickable) is used.
                if (selectionMode == callLogItem.locked) {
                    ViewAccessibility.setDelegate(relativeLayout, AccessibilityDelegate(7))
                } else {
                    ViewAccessibility.setDelegate(relativeLayout, AccessibilityDelegate(6))
                }
                // Locked entries get no long-click listener at all, whatever the mode. In the
                // enabled branch below, a locked row is long-clickable again but still has no
                // listener.
                if (callLogItem.locked) {
                    relativeLayout.setOnLongClickListener(null)
                    relativeLayout.isLongClickable = false
                } else {
                    relativeLayout.setOnLongClickListener(TagLongClickListener(this, callLogItem, i, 1))
                }
                // There are three enable states. While delete is enabled outside selection mode,
                // or while any pending item exists, the row is inert but fully opaque. In
                // selection mode a locked row is inert and dimmed to 0.4. In every other case the
                // row is live.
                if ((dataSource.isDeleteEnabled && !selectionMode) || !dataSource.pendingItems.isEmpty()) {
                    relativeLayout.isEnabled = false
                    relativeLayout.isClickable = false
                    relativeLayout.isLongClickable = false
                    relativeLayout.alpha = 1.0f
                } else if (selectionMode && callLogItem.locked) {
                    relativeLayout.isEnabled = false
                    relativeLayout.isClickable = false
                    relativeLayout.isLongClickable = false
                    relativeLayout.alpha = 0.4f
                } else {
                    relativeLayout.isEnabled = true
                    relativeLayout.isClickable = true
                    relativeLayout.isLongClickable = true
                    relativeLayout.alpha = 1.0f
                }
                // The holder's current adapter position, not i, decides which previous entry the
                // number is compared with.
                val adapterPosition: Int = holder.adapterPosition
                val phoneNumber: String? = callLogItem.number
                val headerRow: View = holder.headerRow
                val textView: TextView = holder.sectionTitleView
                if (phoneNumber == null || phoneNumber.length == 0) {
                    headerRow.visibility = View.GONE
                    textView.visibility = View.GONE
                } else {
                    // A header is shown only when the number differs from the previous row
                    var z = false
                    // Row 0 always gets a header. For a later row, the entry one position above is
                    // fetched, and an equal number hides this row's header. Example: numbers A, A,
                    // B show headers on rows 0 and 2 only.
                    if (adapterPosition != 0) {
                        val i2: Int = adapterPosition - 1
                        if (i2 < dataSource.callHistoryItems.size) {
                            val callLogItem2: CallLogItem = dataSource.getItem(i2)
                            if (!c_2.C(callLogItem2)) {
                                z = phoneNumber == callLogItem2.number
                            }
                        }
                    }
                    if (z) {
                        headerRow.visibility = View.GONE
                        textView.visibility = View.GONE
                    } else {
                        textView.text = phoneNumber
                        textView.contentDescription = context.getString(R.string.call_with_number_phrase, phoneNumber)
                        headerRow.visibility = View.VISIBLE
                        textView.visibility = View.VISIBLE
                    }
                }
                // Builds a corner mask: isFirst adds 3 and isLast adds 12. An entry that is both
                // first and last passes 15, and one that is neither passes 0.
                val z2: Boolean = callLogItem.isFirst()
                val z3: Boolean = callLogItem.isLast()
                var i3 = 0
                if (z2) {
                    i3 = 3
                }
                if (z3) {
                    i3 = i3 or 12
                    // The selection overlay is hidden on an entry whose isLast is true and shown
                    // on every other entry.
                    holder.selectionOverlay.visibility = View.GONE
                } else {
                    holder.selectionOverlay.visibility = View.VISIBLE
                }
                holder.contentCard.setRoundedCorners(i3)
                // Only an entry that is both standalone and last also has corners and a corner
                // color set on its rounded container.
                if (callLogItem.isStandalone() && callLogItem.isLast()) {
                    holder.roundedContainer.semSetRoundedCorners(12)
                    holder.roundedContainer.semSetRoundedCornerColor(12, context.getColor(R.color.sesl_round_and_bgcolor))
                }
                val checkBox: CheckBox = holder.checkBox
                if (selectionMode) {
                    // The checked state comes from the presenter's selection, looked up by entry
                    // id, so a recycled checkbox never keeps another entry's check.
                    checkBox.isChecked = dataSource.isSelected(callLogItem.id)
                    checkBox.visibility = View.VISIBLE
                } else {
                    checkBox.isChecked = false
                    checkBox.visibility = View.GONE
                }
                if (checkboxAnimating) {
                    checkBox.jumpDrawablesToCurrentState()
                }
                // Most of the helpers below hide their view when the entry has no value for it, so
                // a recycled holder does not show an old row's data.
                bindBackground(holder, callLogItem)
                bindTitleText(holder, callLogItem)
                bindSecondLine(holder, callLogItem)
                val string: String? = callLogItem.duration
                val textView2: TextView = holder.durationView
                if (string == null || string.length == 0) {
                    textView2.visibility = View.GONE
                } else {
                    textView2.text = string
                    textView2.visibility = View.VISIBLE
                }
                bindBadgeText(holder, callLogItem)
                val g: String? = callLogItem.time
                val textView3: TextView = holder.timeView
                if (g == null || g.length == 0) {
                    textView3.visibility = View.GONE
                } else {
                    textView3.text = g
                    textView3.visibility = View.VISIBLE
                }
                bindCallTypeIcon(holder, callLogItem)
                bindProfileImage(holder, callLogItem)
                bindContentIcon(holder, callLogItem)
                // A zero resource id means the entry has no status icon, and the view is hidden.
                val h2: Int = callLogItem.statusIconRes
                val imageView: ImageView = holder.typeIcon
                if (h2 != 0) {
                    imageView.setImageResource(h2)
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
                val q: Boolean = callLogItem.videoCall
                val imageView2: ImageView = holder.videoIcon
                imageView2.visibility = if (q) View.VISIBLE else View.GONE
                applyStateIconVisibility(holder, callLogItem)
                val z4: Boolean = callLogItem.simVisible
                val simIcon: ImageView = holder.simIcon
                simIcon.visibility = if (z4) View.VISIBLE else View.GONE
                // Called once with true for the call-record button and once with false for the
                // voicemail or answering button; -1 marks the top-level row. Both calls run the
                // same frame logic, so when this entry owns the player it is detached and re-added
                // twice and ends up attached here.
                showCallerIcon(holder, callLogItem, -1, true)
                showCallerIcon(holder, callLogItem, -1, false)
                val bubbleIcon: ImageView = holder.bubbleIcon
                val roundedCornerLinearLayout: RoundedCornerLinearLayout = holder.roundedContainer
                // The children container is emptied on every bind, so sub rows are rebuilt from
                // scratch each time rather than reused.
                if (callLogItem.subItems.isEmpty()) {
                    bubbleIcon.visibility = View.GONE
                    roundedCornerLinearLayout.removeAllViews()
                } else {
                    bubbleIcon.visibility = View.VISIBLE
                    bubbleIcon.setOnClickListener(MultiClickListener(callLogItem, this, holder, 2))
                    val z5: Boolean = callLogItem.expanded
                    val string2: String = context.getString(if (z5) R.string.call_history_collapse else R.string.call_history_expand)
                    bubbleIcon.setImageResource(if (z5) R.drawable.call_log_btn_expand_close else R.drawable.call_log_btn_expand)
                    bubbleIcon.contentDescription = string2
                    bubbleIcon.tooltipText = string2
                    roundedCornerLinearLayout.removeAllViews()
                    // Each child gets its own newly inflated row. It is bound with the same
                    // helpers as a top-level row, minus the header, checkbox, duration and
                    // enable-state steps. The child index i4 goes to showCallerIcon, so a record
                    // opened from a child is treated as a sub row.
                    if (callLogItem.expanded) {
                        val size = callLogItem.subItems.size
                        var i4 = 0
                        while (i4 < size) {
                            val callLogItem3: CallLogItem = callLogItem.subItems[i4]
                            val inflate2: View = inflater.inflate(R.layout.item_history_row, parentView, false)
                            val subHolder = ContactViewHolder(inflate2)
                            bindTitleText(subHolder, callLogItem3)
                            bindSecondLine(subHolder, callLogItem3)
                            val g2: String? = callLogItem3.time
                            val textView5: TextView = subHolder.timeView
                            if (g2 == null || g2.length == 0) {
                                textView5.visibility = View.GONE
                            } else {
                                textView5.text = g2
                                textView5.visibility = View.VISIBLE
                            }
                            bindBadgeText(subHolder, callLogItem3)
                            bindCallTypeIcon(subHolder, callLogItem3)
                            bindProfileImage(subHolder, callLogItem3)
                            bindContentIcon(subHolder, callLogItem3)
                            val q2: Boolean = callLogItem3.videoCall
                            val imageView5: ImageView = subHolder.videoIcon
                            imageView5.visibility = if (q2) View.VISIBLE else View.GONE
                            applyStateIconVisibility(subHolder, callLogItem3)
                            showCallerIcon(subHolder, callLogItem3, i4, true)
                            showCallerIcon(subHolder, callLogItem3, i4, false)
                            bindDownloadButton(subHolder, callLogItem3)
                            val e2: AttributeIconInfo? = callLogItem3.attributeBadge
                            val imageView6: ImageView = subHolder.attributeIcon
                            if (e2 == null) {
                                imageView6.visibility = View.GONE
                            } else {
                                imageView6.visibility = View.VISIBLE
                                imageView6.setOnClickListener(DispatchingClickListener(this, 17, e2))
                            }
                            val string3: String = callLogItem3.hint
                            val imageView7: ImageView = subHolder.hintIcon
                            if (string3.length == 0) {
                                imageView7.visibility = View.GONE
                            } else {
                                imageView7.visibility = View.VISIBLE
                                imageView7.setOnClickListener(MultiClickListener(this, callLogItem3, string3, 4))
                            }
                            subHolder.indicatorView.visibility = if (callLogItem3.showHeader) View.VISIBLE else View.GONE
                            // The background follows the parent entry's selection, so children are
                            // highlighted together with their parent.
                            bindBackground(subHolder, callLogItem)
                            // The divider under the last child is hidden, so the container ends
                            // without a trailing line.
                            if (size - 1 == i4) {
                                inflate2.findViewById<View>(R.id.call_log_divider)!!.visibility = View.GONE
                            }
                            roundedCornerLinearLayout.addView(inflate2)
                            // While delete is enabled, each child view is dimmed to 0.4.
                            if (dataSource.isDeleteEnabled) {
                                inflate2.alpha = 0.4f
                            }
                            applyChildSelection(subHolder)
                            applyItemMargins(subHolder)
                            updateSeparatorVisibility(subHolder)
                            // true marks a child, so bindHintRow does not dim the footer a second
                            // time on top of the child row's own 0.4.
                            bindHintRow(subHolder, callLogItem3, true)
                            i4++
                        }
                        roundedCornerLinearLayout.visibility = View.VISIBLE
                        // Binding an expanded entry records it as the expanded row, so that
                        // closeExpandedView can collapse it later.
                        expandedHolder = holder
                        expandedItem = callLogItem
                        expandedViewPosition = holder.adapterPosition
                    } else {
                        roundedCornerLinearLayout.visibility = View.GONE
                    }
                }
                // The announcement is sent only while the expand button's window has focus.
                if (bubbleIcon.hasWindowFocus()) {
                    bubbleIcon.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                }
                val showMeInfo: ShowMeInfo? = callLogItem.showMeInfo
                val imageView8: ImageView = holder.thumbnailView
                if (showMeInfo == null) {
                    imageView8.visibility = View.GONE
                } else {
                    imageView8.visibility = View.VISIBLE
                    imageView8.setOnClickListener(MultiClickListener(this, showMeInfo, callLogItem, 5))
                    imageView8.setOnLongClickListener(MultiLongClickListener(this, showMeInfo, callLogItem, 3))
                }
                val actionRow: View = holder.actionRow
                // The voicemail row appears only outside delete mode and only for entries that
                // have a voicemail model. A new FenmeVanInfoViewHolder wraps the holder on every
                // bind.
                if (!dataSource.isDeleteEnabled && callLogItem.voicemail != null) {
                    actionRow.visibility = View.VISIBLE
                    val voiceMail = FenmeVanInfoViewHolder(holder, context, playerUriMap, dataSource)
                    voiceMail.voicemailState = ActionTuple(this, callLogItem, holder, 11)
                    val voiceMailViewModel: VoicemailViewModel? = callLogItem.voicemail
                    voiceMailViewModel?.let {
                        val string4: String? = it.text
                        val textView6: TextView = voiceMail.titleView
                        if (string4 == null || string4.length == 0) {
                            // With no transcript text, code "1" shows the failure string.
                            // Otherwise a non-empty message, or a model that is not ready, shows
                            // the loading text. Only a ready model with an empty message hides the
                            // title.
                            if ("1" == it.code) {
                                textView6.setText(R.string.single_voicemail_item_failed_safety_network)
                                textView6.visibility = View.VISIBLE
                            } else if (it.message.length > 0 || !it.isReady()) {
                                textView6.setText(R.string.loading)
                                textView6.visibility = View.VISIBLE
                            } else {
                                textView6.visibility = View.GONE
                            }
                        } else {
                            textView6.text = string4
                            textView6.visibility = View.VISIBLE
                            // Selected state is set so that a long transcript can scroll as a
                            // marquee if the layout enables it.
                            textView6.isSelected = true
                        }
                        val str: String? = it.code
                        val imageView9: ImageView = voiceMail.iconView
                        // The icon appears only for code "1"; a null or empty code also hides it.
                        if (str == null || str.length == 0 || "1" != it.code) {
                            imageView9.visibility = View.GONE
                        } else {
                            imageView9.visibility = View.VISIBLE
                        }
                        // A ready model with no message has nothing to expand. Both the expand
                        // button and the divider are hidden, and the rest of this block is
                        // skipped.
                        if (it.message.length == 0 && it.isReady()) {
                            voiceMail.expandIcon.visibility = View.GONE
                            voiceMail.dividerView.visibility = View.GONE
                            return@let
                        }
                        val expand: Boolean = it.expanded
                        val imageView10: ImageView = voiceMail.expandIcon
                        imageView10.setImageBitmap(null)
                        val layout: View = voiceMail.dividerView
                        layout.visibility = if (expand) View.VISIBLE else View.GONE
                        val expandLabel: String = voiceMail.getActionLabel(expand)
                        imageView10.setImageResource(if (expand) R.drawable.call_log_btn_expand_close else R.drawable.call_log_btn_expand)
                        imageView10.contentDescription = expandLabel
                        imageView10.tooltipText = expandLabel
                        // Expanded content is loaded on every bind of an expanded voicemail, not
                        // only when it first opens.
                        if (expand) {
                            voiceMail.loadSharedContent(it)
                            voiceMail.bindVoicemailInfo(it)
                        }
                        imageView10.setOnClickListener(DispatchingClickListener(voiceMail, 16, it))
                    }
                } else {
                    actionRow.visibility = View.GONE
                }
                bindDownloadButton(holder, callLogItem)
                val e3: AttributeIconInfo? = callLogItem.attributeBadge
                val imageView11: ImageView = holder.attributeIcon
                if (e3 == null) {
                    imageView11.visibility = View.GONE
                } else {
                    imageView11.visibility = View.VISIBLE
                    imageView11.setOnClickListener(DispatchingClickListener(this, 17, e3))
                }
                val string5: String = callLogItem.hint
                val imageView12: ImageView = holder.hintIcon
                if (string5.length == 0) {
                    imageView12.visibility = View.GONE
                } else {
                    imageView12.visibility = View.VISIBLE
                    imageView12.setOnClickListener(MultiClickListener(this, callLogItem, string5, 4))
                }
                holder.indicatorView.visibility = if (callLogItem.showHeader) View.VISIBLE else View.GONE
                // false marks a top-level row, so bindHintRow dims the footer itself while delete
                // is enabled.
                bindHintRow(holder, callLogItem, false)
                // These three steps run last because they read the icon visibilities set above.
                // applyChildSelection picks the visible action icons, applyItemMargins spaces them
                // and rebuilds their touch delegates, and updateSeparatorVisibility decides
                // whether the divider shows.
                applyChildSelection(holder)
                applyItemMargins(holder)
                updateSeparatorVisibility(holder)
            }
        }
    }

    /**
     * A selected entry gets a solid card color, chosen by whether the wallpaper theme is on. An
     * unselected entry has its background cleared, which also resets a recycled holder.
     */
    fun bindBackground(holder: ContactViewHolder, item: CallLogItem) {
        if (dataSource.isSelected(item.id)) {
            val contentCard = holder.contentCard
            val color = Logger2.appContext().getColor(if (CalendarLayoutUtils.isWallpaperThemeOn())
                R.color.item_card_bg_color_wallpaper else
                R.color.item_card_bg_color)
            contentCard.background = ColorDrawable(color)
        } else {
            holder.contentCard.background = null
        }
    }

    /**
     * The title is hidden when it is null or empty. Otherwise a non-zero font size from CallUtils
     * overrides the layout's text size in pixels, while a zero size keeps the size the view
     * already has.
     */
    fun bindTitleText(holder: ContactViewHolder, item: CallLogItem) {
        val title = item.title
        val view = holder.titleView

        if (title == null || title.isEmpty()) {
            view.visibility = View.GONE
            return
        }

        view.text = title
        val fontSizeDimension = CallUtils.getFontSizeDimension(context)
        if (fontSizeDimension != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDimension.toFloat())
        }
        view.visibility = View.VISIBLE
    }

    /**
     * The badge is a flag, not text: when it is set, the view always shows the same ad_title_term
     * string.
     */
    fun bindBadgeText(holder: ContactViewHolder, item: CallLogItem) {
        val badge = item.badge
        val content = holder.countView

        if (!badge) {
            content.visibility = View.GONE
            return
        }

        content.text = context.getString(R.string.ad_title_term)
        content.visibility = View.VISIBLE
    }

    /**
     * Only an attribute icon of type 1 shows the download button. Any other type, or a null icon,
     * hides it.
     */
    fun bindDownloadButton(holder: ContactViewHolder, item: CallLogItem) {
        val icons: AttributeIconInfo? = item.attributeIcon
        val view = holder.downloadButton

        if (icons != null && icons.type == 1) {
            val text = ContactLookup.getString(R.string.detail_picture_download)
            view.visibility = View.VISIBLE
            view.setImageResource(R.drawable.rich_call_common_ic_download)
            view.tooltipText = text
            view.contentDescription = text
            view.setOnClickListener(MultiClickListener(this, icons))
            return
        }

        view.visibility = View.GONE
    }

    /**
     * The footer shows only for an entry with no children and a non-empty section title. The arrow
     * is mirrored with scaleX -1 in right-to-left locales. While delete is enabled the footer is
     * disabled, and it is dimmed to 0.4 only when z is false, which is the case for top-level
     * rows.
     */
    fun bindHintRow(holder: ContactViewHolder, item: CallLogItem, z: Boolean) {
        val subItems = item.subItems
        val view = holder.footerRow

        if (subItems.isEmpty() && item.sectionTitle.isNotEmpty()) {
            view.visibility = View.VISIBLE
            val sectionTitle = item.sectionTitle
            holder.subtitleView.text = sectionTitle

            val layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            val view2 = holder.arrowIcon
            if (layoutDirectionFromLocale == View.LAYOUT_DIRECTION_LTR) {
                view2.scaleX = 1f
            } else {
                view2.scaleX = -1f
            }

            view.setOnClickListener(DispatchingClickListener(this, 18, item))
            if (dataSource.isDeleteEnabled) {
                if (!z) {
                    view.alpha = 0.4f
                }
                view.isEnabled = false
                return
            }

            view.alpha = 1.0f
            view.isEnabled = true
            return
        }

        view.visibility = View.GONE
    }

    /**
     * The icon's visibility is never changed here. Entries with tinted true get the incoming tint
     * list, and all others get the missed tint list.
     */
    fun bindCallTypeIcon(holder: ContactViewHolder, item: CallLogItem) {
        val j = item.callTypeIconRes
        val view = holder.callTypeIcon

        view.setImageResource(j)
        val stateList = context.getColorStateList(
            if (item.tinted) R.color.item_call_image_tint_incoming else R.color.item_call_image_tint_missed)
        view.imageTintList = stateList
    }

    /**
     * A zero icon resource hides the photo. Otherwise GroupIconBinder draws the tinted icon in the
     * basic shape.
     */
    fun bindProfileImage(holder: ContactViewHolder, item: CallLogItem) {
        val icon: TintedIcon = item.icon
        val b = icon.icon
        val view = holder.callIcon

        if (b != 0) {
            GroupIconBinder.bindIcon(context, view, icon, PhotoShape.BASIC)
            view.visibility = View.VISIBLE
            return
        }

        view.visibility = View.GONE
    }

    /**
     * z picks the button. true binds the call-record button from callRecordInfo. false binds the
     * voicemail button from answeringMessageInfo, or from voiceMailInfo when there is none.
     * position is the child index for sub rows and -1 for the top-level row. The method also
     * decides whether this row's record frame holds the shared player.
     */
    fun showCallerIcon(holder: ContactViewHolder, item: CallLogItem, position: Int, z: Boolean) {
        val recordItem: RecordItem?
        val view: ImageView
        if (z) {
            recordItem = item.recordInfo?.callRecordInfo
            view = holder.recordButton
        } else {
            val recordInfo = item.recordInfo
            recordItem = if (recordInfo?.answeringMessageInfo != null) {
                recordInfo.answeringMessageInfo
            } else {
                recordInfo?.voiceMailInfo
            }
            view = holder.voicemailButton
        }
        // The button is shown first and hidden again below if the record is absent, not visible,
        // or of the same kind as the player already open here.
        view.visibility = View.VISIBLE
        val itemId = item.id
        val recordLayout: View = holder.callRecordLayout
        // When this entry owns the player and delete is off, the player is moved from wherever it
        // is into this row's frame. Otherwise the frame is emptied and hidden. Example:
        // expandedItemId 42 and item.id 42 re-attach the player after the row was recycled.
        if (expandedItemId == itemId && !dataSource.isDeleteEnabled) {
            detachPlayerLayout()
            val layout = recordLayout as FrameLayout
            layout.addView(playerLayout)
            layout.visibility = View.VISIBLE
            // The button of the same kind as the open player is hidden, so the player takes its
            // place.
            if (recordItem?.category != null && recordItem.category == expandedType) {
                view.visibility = View.GONE
            }
        } else {
            val layout = recordLayout as FrameLayout
            layout.removeAllViews()
            layout.visibility = View.GONE
        }
        if (recordItem != null && recordItem.visible) {
            // Sub rows pass their child index, top-level rows -1; showRecordInfo opens the player accordingly.
            recordItem.subExpanded = position >= 0
            GroupIconBinder.bindIcon(context, view, TintedIcon(recordItem.iconRes, R.color.call_log_record_icon_tint), PhotoShape.BASIC)
            view.contentDescription = recordItem.label
            view.tooltipText = recordItem.label
            view.setOnClickListener(RecordPlayClickListener(this, recordItem, view, holder, item, position))
            // The key listener is set only when InputRepository reports it as enabled.
            if (InputRepository(context).isEnabled()) {
                view.setOnKeyListener(RecordIconKeyListener(view, this, itemId))
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * The first visible icon gets a left margin of 0, and each later icon gets bubble_icon_margin.
     * Example: three visible icons and a 12px margin give left margins 0, 12 and 12. In
     * right-to-left locales collectVisibleViews reverses the list, so the zero margin lands on the
     * icon that comes last in layout order.
     */
    fun applyItemMargins(holder: ContactViewHolder) {
        val collectVisibleViews = collectVisibleViews(holder)
        val dimensionPixelOffset: Int = context.resources.getDimensionPixelOffset(R.dimen.bubble_icon_margin)

        // Every collected view is cast to ImageView, so every candidate returned by
        // collectVisibleViews must be one.
        collectVisibleViews.forEachIndexed { i, view ->
            val imageView = view as ImageView
            val params = imageView.layoutParams as ViewGroup.MarginLayoutParams

            if (i == 0) {
                params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin)
            } else {
                params.setMargins(dimensionPixelOffset, params.topMargin, params.rightMargin, params.bottomMargin)
            }

            imageView.layoutParams = params
        }

        // Touch delegates on the main container are rebuilt from the same list of visible icons.
        CalendarLayoutUtils.setTouchDelegates(holder.mainContainer, collectVisibleViews)
    }

    /**
     * Uses the same candidates as collectVisibleViews, minus the expand button, and never reversed
     * for right-to-left locales.
     */
    fun applyChildSelection(holder: ContactViewHolder) {
        val deleteEnabled = dataSource.isDeleteEnabled
        val arrayList = ArrayList<View>()

        if (holder.thumbnailView.visibility == View.VISIBLE) arrayList.add(holder.thumbnailView)
        if (holder.downloadButton.visibility == View.VISIBLE) arrayList.add(holder.downloadButton)
        if (holder.attributeIcon.visibility == View.VISIBLE) arrayList.add(holder.attributeIcon)
        if (holder.hintIcon.visibility == View.VISIBLE) arrayList.add(holder.hintIcon)
        if (holder.voicemailButton.visibility == View.VISIBLE) arrayList.add(holder.voicemailButton)
        if (holder.recordButton.visibility == View.VISIBLE) arrayList.add(holder.recordButton)

        // Selection mode applies ActionConsumer(9) to each visible icon; otherwise EnabledStateConsumer
        // receives the delete flag.
        if (selectionMode) {
            arrayList.forEach(ActionConsumer(9))
        } else {
            arrayList.forEach(EnabledStateConsumer(deleteEnabled))
        }
    }

    // Stops every voicemail player that is currently attached
    fun collapseSubItem() {
        // Players that are no longer attached stay in the map until showRecordInfo prunes them, so
        // they are stopped here too. Null keys are skipped.
        for ((instance, uri) in playerUriMap) {
            if (instance != null) {
                instance.stopPlayback(uri)
            }
        }
    }

    /**
     * Only removes the player from its parent. playerLayout keeps the reference, so the same view
     * can be added to another frame.
     */
    fun detachPlayerLayout() {
        val vmLayout = playerLayout
        if (vmLayout != null) {
            val vmParent: ViewGroup? = vmLayout.parent as ViewGroup?
            vmParent?.removeView(playerLayout)
        }
    }

    /**
     * Collapses one thing on the recorded expanded row, in this order: an open voicemail
     * transcript, otherwise a visible record player (restoring the button that matches
     * expandedType), otherwise the row's children. Playback stops and expandedSubPosition is reset
     * even when no expanded row is recorded.
     */
    fun closeExpandedView() {
        Logger2.info("HistoryAdapter", "Close other expand view")
        collapseSubItem()
        expandedSubPosition = -1

        // Without a recorded entry or holder, the method returns and the remaining expanded fields
        // keep their values.
        val callLogItem = expandedItem ?: return
        val holder = expandedHolder ?: return
        val expandedViewPosition = expandedViewPosition
        if (expandedViewPosition < 0) {
            DebugLog.logWithNumber(expandedViewPosition, "mExpandedViewItem is null or mExpandedViewPosition is ", "HistoryAdapter")
            return
        }

        val voicemailViewModel: VoicemailViewModel? = callLogItem.voicemail
        if (voicemailViewModel != null && voicemailViewModel.expanded) {
            voicemailViewModel.expanded = false
        } else {
            val recordInfo = callLogItem.recordInfo
            val callRecordLayout: View = holder.callRecordLayout
            if (recordInfo != null
                && (recordInfo.callRecordInfo != null
                        || recordInfo.voiceMailInfo != null
                        || recordInfo.answeringMessageInfo != null)
                && callRecordLayout.visibility == View.VISIBLE
            ) {
                detachPlayerLayout()
                callRecordLayout.visibility = View.GONE
                if (RecordKind.RECORD == expandedType) {
                    holder.recordButton.visibility = View.VISIBLE
                } else {
                    holder.voicemailButton.visibility = View.VISIBLE
                }
            } else if (callLogItem.expanded) {
                callLogItem.expanded = false
            }
        }

        // The rebind requested here runs after the fields below are cleared, so showCallerIcon no
        // longer re-attaches the player to this row.
        notifyItemChanged(this.expandedViewPosition)
        expandedItemId = -1L
        expandedItem = null
        expandedHolder = null
        this.expandedViewPosition = -1
    }

    /**
     * z picks both the statistics event and the target. true sends the category-filter intent with
     * the recording's folder, record mode and playback flag. false sends the file-launch intent
     * starting at that folder. Both carry the file name to focus, and any open row is collapsed
     * first.
     */
    fun openRecordFile(recordItem: RecordItem, z: Boolean) {
        if (z) {
            logEvent("1582")
        } else {
            logEvent("1581")
        }
        val path: String? = recordItem.uri?.path
        var fileName = ""
        // The folder is the path up to its last slash. Example: /a/Call/x.m4a gives /a/Call. A
        // record without a URI path gives an empty folder.
        val folderPath: String = if (path != null) {
            path.substring(0, path.lastIndexOf("/"))
        } else {
            ""
        }
        closeExpandedView()
        val name: String? = recordItem.fileName
        if (name != null) {
            fileName = name
        }
        val intent: Intent
        if (z) {
            intent = Intent("com.sec.android.app.voicenote.action.VIEW_CATEGORY_FILTER")
            intent.setPackage("com.sec.android.app.voicenote")
            intent.putExtra("record_mode", 100)
            intent.putExtra("folder_path", folderPath)
            intent.putExtra("go_playback", true)
        } else {
            intent = Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES")
            intent.setPackage("com.sec.android.app.myfiles")
            intent.putExtra("samsung.myfiles.intent.extra.START_PATH", folderPath)
        }
        intent.putExtra("focus_fileName", fileName)
        // NEW_TASK and CLEAR_TASK start the target in a fresh task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        (navigator.target as CallHistoryFragment).startActivity(intent)
    }

    /**
     * Opens the shared player for one record of an entry. A voicemail on a different SIM only
     * shows a toast. A call recording first has its file resolved. Then either the previously open
     * sub row player is closed (sub rows) or the whole expanded row is closed (top-level). A fresh
     * player is inflated into this holder's frame and starts playing. Finally expandedItemId and
     * expandedType name the new owner.
     */
    fun showRecordInfo(
        holder: ContactViewHolder,
        item: CallLogItem,
        position: Int,
        recordItem: RecordItem
    ) {
        val kind: RecordKind? = recordItem.category
        if (RecordKind.VOICEMAIL_DIFFERENT_SIM == kind) {
            val simName: String? = recordItem.simName
            // Only the message text depends on the operator style; both variants carry the SIM
            // name.
            if (CscFeatureUtil.isOpStyleUSA()) {
                Toast.makeText(context, context.getString(R.string.voicemail_sim_unavailable_msg, simName), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, context.getString(R.string.voicemail_sim_unavailable_toast, simName), Toast.LENGTH_LONG).show()
            }
            return
        }

        if (RecordKind.RECORD == kind) {
            // The path task is subscribed on the io scheduler, but blockingGet waits for its
            // result on the calling thread. Errors go to FunctionConsumer with the presenter
            // callback before blockingGet rethrows them.
            val files = CallUtils.filterCallRecords(item.files)
            val callLogPresenter: CallHistoryPresenter = dataSource
            val single = callLogPresenter.dataModel.recordSource.createPathsTask(files, false).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            val callback = PresenterResultCallback(callLogPresenter, 1)
            val result = single.doOnError(FunctionConsumer(5, callback)).blockingGet()
            val list = result as List<*>
            // More than one path marks the record as multiple. The first pair that passes
            // FilePredicate(7) supplies the URI, the path and the file name taken after /Call/.
            if (list.size > 1) {
                ModelNameUtils.logInfoWithInt(list.size, "There are multiple recording files. Record count=", "HistoryAdapter")
                recordItem.isMultiple = true
            }
            val recordFile = list.stream().filter(FilePredicate(7)).findFirst().get() as Pair<*, *>
            recordItem.uri = recordFile.second as Uri
            recordItem.path = recordFile.first as String
            recordItem.fileName = CallUtils.getSecondField(recordFile.first as String, "/Call/")
        }

        // showCallerIcon sets subExpanded for child rows. For those, only the previously open sub
        // row player is closed, the top-level expanded row stays as it is, and the new child index
        // becomes expandedSubPosition.
        if (recordItem.subExpanded) {
            Logger2.info("HistoryAdapter", "Close other sub history expand view")
            collapseSubItem()
            val expanded = this.expandedHolder
            val subPosition = this.expandedSubPosition
            if (expanded != null && subPosition >= 0) {
                // The previous child is found by index in the expanded holder's container, so that
                // index must still match the children there.
                val childAt = expanded.roundedContainer.getChildAt(subPosition)
                val callRecordLayout = childAt.findViewById<View>(R.id.call_record_layout)!!
                detachPlayerLayout()
                callRecordLayout.visibility = View.GONE
                if (RecordKind.RECORD == expandedType) {
                    childAt.findViewById<View>(R.id.call_log_record_button)!!.visibility = View.VISIBLE
                } else {
                    childAt.findViewById<View>(R.id.call_log_voicemail_button)!!.visibility = View.VISIBLE
                }
                // A temporary holder over the child view reapplies margins and the separator, now
                // that the child's button is visible again.
                val contactViewHolder = ContactViewHolder(childAt)
                applyItemMargins(contactViewHolder)
                updateSeparatorVisibility(contactViewHolder)
                playerLayout = null
                expandedSubPosition = -1
            } else {
                DebugLog.logWithNumber(expandedSubPosition, "mExpandedViewHolder is null or mExpandedSubViewPosition is ", "HistoryAdapter")
            }
            expandedSubPosition = position
        } else {
            // A top-level record first closes any open row, then claims this row as the expanded
            // one and asks for it to be rebound.
            closeExpandedView()
            expandedHolder = holder
            expandedItem = item
            expandedViewPosition = holder.adapterPosition
            notifyItemChanged(expandedViewPosition)
        }

        val layout = holder.callRecordLayout as FrameLayout

        Logger2.info("HistoryAdapter", "show recordInfo")

        // A new player view is inflated on every open. The previous one is only detached from its
        // frame, never reused.
        val inflate = inflater.inflate(R.layout.voicemail_layout, parentView, false) as VoicemailPlayerLayout
        playerLayout = inflate
        val layoutParams = inflate.layoutParams
        // MATCH_PARENT height makes the player fill the record frame.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        inflate.layoutParams = layoutParams

        layout.visibility = View.VISIBLE
        layout.addView(playerLayout)
        if (RecordKind.RECORD == recordItem.category) {
            holder.recordButton.visibility = View.GONE
        } else {
            holder.voicemailButton.visibility = View.GONE
        }

        val uri = recordItem.uri
        // These flags tell startPlayback whether the record is a voicemail or an answering
        // message. Every kind except voicemail also passes its file path as the source.
        val z = RecordKind.VOICEMAIL == recordItem.category
        val answering: Boolean = RecordKind.ANSWERING == recordItem.category
        inflate.startPlayback(uri, false, z, false, answering, if (RecordKind.VOICEMAIL != recordItem.category) recordItem.source() else null, playbackCallback)
        inflate.setVoicemailPlayEventListener(AudioPermissionCallback(this))

        // Each attached player is kept with its URI so collapseSubItem can reset it; players
        // already detached are dropped so the map does not keep them.
        playerUriMap.keys.removeAll { it?.parent == null }
        playerUriMap[playerLayout] = recordItem.uri
        val textView = inflate.findViewById<View>(R.id.record_file_title) as TextView
        textView.text = recordItem.label

        // Voicemail players skip the button area. For the other kinds, the play button shows only
        // for a playable call recording, and up to two open-with buttons appear, one for each
        // intent that resolves.
        if (RecordKind.VOICEMAIL != recordItem.category) {
            inflate.findViewById<View>(R.id.call_record_btn)!!.visibility =
                if (RecordKind.RECORD == recordItem.category && recordItem.playable) View.VISIBLE else View.GONE

            val recordLabelView = inflate.findViewById<View>(R.id.record_helper_text) as TextView
            val openWithView = inflate.findViewById<View>(R.id.recording_myfiles_btn) as TextView
            inflate.findViewById<View>(R.id.record_helper_text_divider)!!.visibility = View.GONE

            // Each button appears only when an installed activity resolves its intent.
            val hasVoiceNote = Intent("com.sec.android.app.voicenote.action.VIEW_CATEGORY_FILTER")
                .resolveActivity(context.packageManager) != null
            val hasMyFiles = Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES")
                .resolveActivity(context.packageManager) != null
            if (hasVoiceNote) {
                val string3 = context.resources.getString(
                    R.string.recordmode_open_with_attr,
                    ModelNameUtils.getStringResource(R.string.voice_note_account_name, "getString(...)")
                )
                openWithView.text = string3
                openWithView.contentDescription = string3 + ", " + context.getString(R.string.button)
                openWithView.semSetButtonShapeEnabled(true, context.getColor(R.color.sesl_more_button_bg_color))
                openWithView.visibility = View.VISIBLE
                // The two buttons pass 0 and 1 to the same listener type, so the listener can tell
                // which one was pressed.
                openWithView.setOnClickListener(RecordInfoClickListener(this, recordItem, 0))
            } else {
                openWithView.visibility = View.GONE
            }
            if (hasMyFiles) {
                val labelString = if (RecordKind.ANSWERING == recordItem.category) R.string.record_answering_message else R.string.record_call
                recordLabelView.setText(labelString)
                recordLabelView.contentDescription = context.getString(labelString) + ", " + context.getString(R.string.button)
                recordLabelView.semSetButtonShapeEnabled(true, context.getColor(R.color.sesl_more_button_bg_color))
                recordLabelView.visibility = View.VISIBLE
                recordLabelView.setOnClickListener(RecordInfoClickListener(this, recordItem, 1))
            } else {
                recordLabelView.visibility = View.GONE
            }
            // When no recording is playable but at least one open-with button shows, the button
            // area gets the sub-log minimum height as its bottom margin.
            if ((hasVoiceNote || hasMyFiles) && !recordItem.playable) {
                val btnArea = inflate.findViewById<View>(R.id.recording_btns)!!
                val layoutParams2 = btnArea.layoutParams as RelativeLayout.LayoutParams
                layoutParams2.bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.call_history_sublog_min_height)
                btnArea.layoutParams = layoutParams2
            }
        }

        // The focus event on the main container points accessibility services at the row that just
        // opened.
        holder.mainContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        // For sub rows the holder's icon margins and separator are recomputed, because one of its
        // buttons was just hidden.
        if (expandedSubPosition > -1) {
            applyItemMargins(holder)
            updateSeparatorVisibility(holder)
        }

        // These are recorded last, after the player is attached, so later rebinds of this entry
        // re-attach the same player.
        expandedItemId = item.itemId()
        expandedType = recordItem.category
    }

    companion object {
        /**
         * Shows the entry's second line, or hides the label when the text is null or empty. The
         * text is also written to the debug log.
         */
        @JvmStatic
        fun bindSecondLine(holder: ContactViewHolder, item: CallLogItem) {
            val text = item.secondLine
            DebugLog.logWithText("bindSecondLineText text : ", text, "HistoryAdapter")

            val view = holder.labelView
            if (text != null && !text.isEmpty()) {
                view.text = text
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * A non-zero icon resource shows the status icon with the entry's description. Zero hides
         * the icon and clears the description, so a recycled view reads nothing.
         */
        @JvmStatic
        fun bindContentIcon(holder: ContactViewHolder, item: CallLogItem) {
            val b = item.iconRes
            val imageView = holder.statusIcon

            if (b != 0) {
                imageView.setImageResource(b)
                imageView.visibility = View.VISIBLE
                imageView.contentDescription = item.contentDescription
            } else {
                imageView.visibility = View.GONE
                imageView.contentDescription = ""
            }
        }

        /**
         * Chooses one of three intents by StringFormatter.ordinalOf(i). 0 opens the screen
         * activity by class name with the call type negated, 1 builds a download request, and any
         * other value sends the settings action. j is a time in milliseconds, used only to name
         * the downloaded file.
         */
        @JvmStatic
        fun createCallHistoryIntent(i: Int, showMeInfo: ShowMeInfo, j: Long): Intent {
            val number: String? = showMeInfo.number
            val uri: String = showMeInfo.uri
            val h2: Int = StringFormatter.ordinalOf(i)
            val description: String? = showMeInfo.cnapName
            val callType: Int = showMeInfo.callType

            val intent: Intent
            if (h2 != 0 && h2 != 1) {
                intent = Intent("com.samsung.android.incallui.action.OPEN_PHOTORING_SETTING")
                intent.setPackage("com.samsung.android.incallui")
                intent.putExtra("dest_number", number)
                intent.putExtra("photoring_uri", uri)
                intent.putExtra("cnap_name", description)
                intent.putExtra("call_type", callType)
                intent.addFlags(268435456)
            } else if (h2 == 0) {
                intent = Intent()
                intent.setClassName("com.samsung.android.incallui", "com.android.incallui.photoring.PhotoringScreenActivity")
                intent.putExtra("dest_number", number)
                intent.putExtra("photoring_uri", uri)
                intent.putExtra("cnap_name", description)
                // The call type is negated for this variant. Example: call type 2 is sent as -2.
                intent.putExtra("call_type", callType * -1)
            } else {
                intent = Intent("com.samsung.android.incallui.photoring.action.DOWNLOAD_PHOTORING")
                intent.setPackage("com.samsung.android.incallui")
                intent.putExtra("photoring_uri", uri)

                // Downloads go into a ShowMeContents folder under the public Downloads directory.
                // Each file is named after the number, followed by a _yyyyMMdd_HHmmss stamp of j
                // formatted in the US locale, with a .png extension.
                val str = ModelNameUtils.concatStrings(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path, "/ShowMeContents")
                val outPattern: String = SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US).format(j)
                val file = File(str)
                // A failure to create the folder is only logged, and the intent is still returned
                // with the path.
                if (!file.isDirectory && !file.mkdir()) {
                    Logger2.error("CallHistoryIntentUtil", "cant' create dir")
                }
                val str3: String = "$str/$number$outPattern.png"
                // The logged path leaves the number out.
                Logger2.info("CallHistoryIntentUtil", "showme download path : $str/...$outPattern")
                intent.putExtra("down_file", str3)
            }
            return intent
        }

        /**
         * Takes the candidate icons in a fixed order, keeps only the visible ones, and reverses
         * the list in right-to-left locales. The expand button is the one candidate that
         * applyChildSelection leaves out.
         */
        @JvmStatic
        fun collectVisibleViews(holder: ContactViewHolder): ArrayList<View> {
            val arrayList = ArrayList<View>()

            if (holder.thumbnailView.visibility == View.VISIBLE) arrayList.add(holder.thumbnailView)
            if (holder.downloadButton.visibility == View.VISIBLE) arrayList.add(holder.downloadButton)
            if (holder.attributeIcon.visibility == View.VISIBLE) arrayList.add(holder.attributeIcon)
            if (holder.hintIcon.visibility == View.VISIBLE) arrayList.add(holder.hintIcon)
            if (holder.voicemailButton.visibility == View.VISIBLE) arrayList.add(holder.voicemailButton)
            if (holder.recordButton.visibility == View.VISIBLE) arrayList.add(holder.recordButton)
            if (holder.bubbleIcon.visibility == View.VISIBLE) arrayList.add(holder.bubbleIcon)

            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                Collections.reverse(arrayList)
            }
            return arrayList
        }

        /**
         * Every event is sent with the same first argument "111"; only the event id varies.
         */
        @JvmStatic
        fun logEvent(str: String) {
            StatisticLogger.sendLog("111", str)
        }

        /**
         * Only ordinals 1 and 2 show a view: 1 shows the state icon and 2 shows the state view.
         * Ordinal 0, and any higher ordinal, hides both. Matching on ordinal ties this code to the
         * declaration order of the state enum.
         */
        @JvmStatic
        fun applyStateIconVisibility(holder: ContactViewHolder, item: CallLogItem) {
            val state = item.state
            val stateView: View = holder.stateView
            val imageView: ImageView = holder.stateIcon

            when (state.ordinal) {
                1 -> {
                    imageView.visibility = View.VISIBLE
                    stateView.visibility = View.GONE
                }
                2 -> {
                    imageView.visibility = View.GONE
                    stateView.visibility = View.VISIBLE
                }
                else -> {
                    imageView.visibility = View.GONE
                    stateView.visibility = View.GONE
                }
            }
        }

        @JvmStatic
        fun updateSeparatorVisibility(holder: ContactViewHolder) {
            // Uses the same list as applyItemMargins, so the expand button counts here. Example:
            // with only the expand button visible the divider is hidden, while the expand button
            // plus a hint icon shows it.
            val collectVisibleViews = collectVisibleViews(holder)
            val isEmpty = collectVisibleViews.isEmpty()
            val divider: View = holder.divider

            // The separator is hidden when nothing or only the expand button is visible
            if (isEmpty || (collectVisibleViews.size == 1 && collectVisibleViews[0] == holder.bubbleIcon)) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }
        }
    }
}

/** The file a recording plays from: the path the record branch of the expand step fills in from the found file. */
private fun RecordItem.source(): String? = path
