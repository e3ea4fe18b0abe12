/*
 * Turns the presenter's call-log list into RecyclerView rows and manages the one recording player
 * and the expanded state those rows share. onBindViewHolder sets a row's click and enabled state.
 * bindHistoryItem then fills the row's views through the bind helpers. updateIconStates and
 * updateIconMargins run last, because both read the icon visibility those helpers leave behind. A
 * grouped row lists its sub-items inside its content area when its groupId equals expandedGroupId.
 * showRecordPlayer inflates a player and records its row, sub-row and category in the expanded
 * fields; bindRecordIcon reattaches it on rebind, and the two close methods undo it.
 */
package app.callhistory.history

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility.ContactLongClickListener
import app.accessibility.MessageClickListener
import callhistory.CallHistoryPresenter
import app.callhistory.CallHistoryFragment
import app.callhistory.ClickDispatcher
import app.callhistory.ClickDispatcher2
import app.callhistory.HoverListener
import call.history.AdBadge as AttributeInfo
import call.history.CallCategory
import call.history.CallLogItem
import call.history.ShowMeInfo
import app.cache.DialerUtils
import app.calls.PhoneUtils
import app.media.MultiHandler
import app.support.SupportUtils
import app.ui2.DialerUiUtils
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import fenmevan.Painter
import app.callhistory.history.PermissionResultCallback as CallLogItemBinder
import app.callhistory.history.ItemLongClickListener as GroupListCallback
import app.callhistory.history.ToggleItemClickListener as RecordActionClickListener
import app.callhistory.history.ActionClickListener as CallHistoryActionMode
import app.callhistory.history.RecordIconClickListener as ButtonFrameMargin
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialer.callhistory.history.view.HistoryItemView
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.calls.ui3.EnabledStateConsumer
import contactdetail.AccessibilityDelegate
import contactdetail.PlacesCardClickListener
import app.text.DebugLog
import voicemail.player.VoicemailPlayerData
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref
import com.samsung.android.sem.semSetButtonShapeEnabled
import com.samsung.android.sem.semSetRoundedCornerColor

/**
 * presenter owns the item list, the selection set and the read-only and loading flags that the
 * bind steps read. activityHolder.target must be the CallHistoryFragment, because openRecordFolder
 * casts it to start activities. fragment is used only to register pickerLauncher at construction.
 */
open class HistoryAdapter(
    val context: androidx.appcompat.app.AppCompatActivity,
    val inflater: LayoutInflater,
    val presenter: CallHistoryPresenter,
    val activityHolder: MultiHandler,
    fragment: CallHistoryFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by onCreateViewHolder and passed as the inflate parent for sub-rows in bindSubItems.
     * With attachToRoot false it only supplies layout params. It stays null until the first view
     * holder is created.
     */
    var parentView: ViewGroup? = null
    /**
     * When true, bindHistoryItem jumps the checkbox drawable to its current state, so a rebound
     * row shows its checked state without animating.
     */
    var checkable = false
    /**
     * Top-level row whose player, call-plus card or group is open, paired with expandedViewHolder
     * and expandedPosition; null means nothing is expanded.
     */
    var expandedViewItem: CallLogItem? = null
    /**
     * The single recording player. showRecordPlayer inflates a new one on each call and
     * bindRecordIcon moves it into the holder of the expanded item. Only closeSubExpandedView sets
     * it back to null.
     */
    var playerLayout: VoicemailPlayerLayout? = null
    var expandedViewHolder: HistoryViewHolder? = null
    var lastEventTime: Long = 0
    /**
     * In selection mode rows show checkboxes and updateIconStates hides the left icons.
     * onBindViewHolder also disables and dims locked rows.
     */
    var selectionMode = false
    /**
     * Closed by dismissDialog, which acts only while the dialog is showing.
     */
    var dialog: androidx.appcompat.app.AlertDialog? = null
    var lastExpandedHolder: HistoryViewHolder? = null
    var pendingViewItem: CallLogItem? = null
    var pendingPosition: Int = 0
    var pendingRecordInfo: AttributeInfo? = null

    /**
     * Maps each player layout to the Uri it was given, so stopPlayers can stop the players that
     * showRecordPlayer registered.
     */
    val playerUriMap = HashMap<VoicemailPlayerLayout, Uri?>()
    /**
     * groupId of the group whose sub-items are listed, or -1 for none. bindSubItems and
     * bindHistoryItem compare each item's groupId to it, so a change shows only once the rows are
     * rebound.
     */
    var expandedGroupId: Long = -1L

    /**
     * Id of the call log whose call note was opened last (set by the call note click); a
     * cancelled note result removes that log's note data.
     */
    var callNoteId: Long = -1L
    /**
     * Registered while the adapter is constructed, because registerForActivityResult throws once
     * the fragment is past its CREATED state. The adapter must therefore be built during the
     * fragment's creation. The permission result goes to the CallLogItemBinder built on this
     * adapter.
     */
    val pickerLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>> = fragment.registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), CallLogItemBinder(this))

    init {
        DeviceSpec.getInstance()
        DeviceSpec.getInstance().isTabletUi(context)
    }

    /**
     * Passed to each VoicemailPlayerData as its saLogEventListener in showRecordPlayer.
     */
    val playerListener: ButtonsLayout = ButtonsLayout(this)

    init {
        // Stable ids come from getItemId, which returns each CallLogItem's id. RecyclerView
        // accepts this call only before any observer is registered, so it has to run during
        // construction.
        setHasStableIds(true)
    }

    /**
     * Adapter position of expandedViewItem, or -1. closeExpandedView saves it before the reset and
     * passes it to notifyExpandChanged.
     */
    var expandedPosition: Int = -1
    /**
     * Index of the sub-row whose player or card is open inside the expanded group, or -1.
     * showRecordPlayer sets it when isSelectedByUser is true.
     */
    var expandedSubPosition: Int = -1
    /**
     * Id of the item whose player is shown. bindRecordIcon compares it with each bound item, so a
     * recycled holder gets the player only when its item matches.
     */
    var expandedItemId: Long = -1L
    /**
     * Category of the playing recording. It decides which record icon the player replaces, and
     * which icon the close methods show again.
     */
    var expandedRecordType: CallCategory? = null

    /**
     * Static helpers for row icons and show-me intents, callable without an adapter instance.
     */
    companion object {
        @JvmStatic
        fun bindDualNumberIcon(holder: HistoryViewHolder, callLogItem: CallLogItem) {
            val lgtDualNumberText = holder.lgtDualNumberText
            val ktDualNumberIcon = holder.ktDualNumberIcon

            // This switches on the enum ordinal, so reordering the SpecialNumberType constants
            // changes which view appears. Ordinal 1 shows the text, 2 shows the icon, anything else
            // hides both. (SpecialNumberType is NONE, KT, LGT, so KT gets the LGT text view here;
            // kept as written, to be checked against the original.)
            when (callLogItem.specialNumberType.ordinal) {
                1 -> {
                    lgtDualNumberText.visibility = View.VISIBLE
                    ktDualNumberIcon.visibility = View.GONE
                }
                2 -> {
                    lgtDualNumberText.visibility = View.GONE
                    ktDualNumberIcon.visibility = View.VISIBLE
                }
                else -> {
                    lgtDualNumberText.visibility = View.GONE
                    ktDualNumberIcon.visibility = View.GONE
                }
            }
        }

        @JvmStatic
        fun bindStatusIcon(holder: HistoryViewHolder, callLogItem: CallLogItem) {
            // A resource id of 0 means no status icon. The else branch clears the description, so
            // a recycled holder does not keep the previous item's text.
            val iconRes = callLogItem.statusIconRes
            if (iconRes != 0) {
                val statusIcon: ImageView = holder.subTypeIcon
                statusIcon.setImageResource(iconRes)
                statusIcon.visibility = View.VISIBLE
                statusIcon.contentDescription = callLogItem.contentDescription
            } else {
                holder.subTypeIcon.visibility = View.GONE
                holder.subTypeIcon.contentDescription = ""
            }
        }

        // The show-me dialog's listener asks for the intent under this name.
        @JvmStatic
        fun createIntent(intentType: Int, showMeInfo: ShowMeInfo, time: Long): Intent =
            createShowMeIntent(intentType, showMeInfo, time)

        // intentType is 1-based: 1 views, 2 downloads, anything else opens the settings
        @JvmStatic
        fun createShowMeIntent(intentType: Int, showMeInfo: ShowMeInfo, time: Long): Intent {
            val number = showMeInfo.number
            val uri = showMeInfo.uri
            val cnapName = showMeInfo.cnapName
            val callType = showMeInfo.callType

            when (intentType - 1) {
                0 -> {
                    val intent = Intent()
                    intent.setClassName("com.samsung.android.incallui", "com.android.incallui.photoring.PhotoringScreenActivity")
                    intent.putExtra("dest_number", number)
                    intent.putExtra("photoring_uri", uri)
                    intent.putExtra("cnap_name", cnapName)
                    // The view activity gets the call type negated, so a callType of 2 arrives as
                    // -2. The settings branch sends it unchanged.
                    intent.putExtra("call_type", callType * -1)
                    return intent
                }
                1 -> {
                    val intent = Intent("com.samsung.android.incallui.photoring.action.DOWNLOAD_PHOTORING")
                    intent.setPackage("com.samsung.android.incallui")
                    intent.putExtra("photoring_uri", uri)
                    // The target folder is ShowMeContents under the public Downloads directory.
                    val dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path +
                            "/ShowMeContents"
                    // Locale.US fixes the formatted digits and pattern output whatever the device
                    // locale is.
                    val timeSuffix = SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US).format(time)
                    val dir = File(dirPath)
                    // A failed mkdir is only logged, and the intent is still returned with a path
                    // inside that folder. mkdir creates only the last level, so it relies on
                    // Downloads already existing.
                    if (!dir.isDirectory && !dir.mkdir()) {
                        Logger2.error("CallHistoryIntentUtil", "cant' create dir")
                    }
                    // For number N the file is ShowMeContents/N_yyyyMMdd_HHmmss.png, with the time
                    // argument formatted into the suffix. The log line leaves the number out.
                    val filePath = "$dirPath/$number$timeSuffix.png"
                    Logger2.info("CallHistoryIntentUtil", "showme download path : $dirPath/...$timeSuffix")
                    intent.putExtra("down_file", filePath)
                    return intent
                }
                else -> {
                    // Reached for intentType 3 and for any value other than 1 or 2, including 0
                    // and negatives.
                    val intent = Intent("com.samsung.android.incallui.action.OPEN_PHOTORING_SETTING")
                    intent.setPackage("com.samsung.android.incallui")
                    intent.putExtra("dest_number", number)
                    intent.putExtra("photoring_uri", uri)
                    intent.putExtra("cnap_name", cnapName)
                    intent.putExtra("call_type", callType)
                    return intent
                }
            }
        }
    }

    open fun applyNameTextStyle(textView: TextView, viewItem: CallLogItem) {
        // Unit 0 is pixels, which matches getDimension, since it returns a value already converted
        // to pixels. Subclasses may override this to style names per item.
        textView.setTextSize(0, context.resources.getDimension(R.dimen.w_list_main_font_size))
        textView.setTextColor(context.getColor(R.color.calllog_name_text_color))
    }

    open fun bindCheckedBackground(viewHolder: HistoryViewHolder, viewItem: CallLogItem) {
        val view = viewHolder.historyItemExpandable
        val callLogItemId = viewItem.id

        // Selected ids come from the presenter. Unselected rows get a null background, so a
        // recycled holder drops an earlier checked color.
        if (presenter.selectedIds.contains(callLogItemId)) {
            val bgColor = Logger2.getAppContext().getColor(if (DialerUiUtils.isWallpaperThemeOn()) {
                R.color.list_item_checked_bg_color_theme
            } else {
                R.color.list_item_checked_bg
            })
            view.background = ColorDrawable(bgColor)
        } else {
            view.background = null
        }
    }

    fun bindCallBrief(holder: HistoryViewHolder, callLogItem: CallLogItem) {
        // A brief shows only on a row without sub-items whose callSummary has text. Otherwise the
        // text is cleared, so a recycled holder shows nothing stale.
        if (callLogItem.subItems.isEmpty() && callLogItem.callSummary.isNotEmpty()) {
            holder.callBriefText.text = context.getString(R.string.call_brief, callLogItem.callSummary)
            holder.callBriefText.visibility = View.VISIBLE
        } else {
            holder.callBriefText.text = ""
            holder.callBriefText.visibility = View.GONE
        }
    }

    fun bindForwardedText(holder: HistoryViewHolder, callLogItem: CallLogItem) {
        if (callLogItem.forwarded) {
            holder.callForwardingText.text = context.getString(R.string.forwarded_call)
            holder.callForwardingText.visibility = View.VISIBLE
        } else {
            holder.callForwardingText.visibility = View.GONE
        }
    }

    fun bindFenmeVanInfo(holder: HistoryViewHolder, callLogItem: CallLogItem, position: Int) {
        val fenmeVanInfoContainer: View = holder.fenmeVanInfoContainer
        val expandIcon: ImageView = holder.expandIcon

        // A grouped row never shows the call-plus card; the else branch at the bottom hides it and
        // resets its expanded flag.
        if (callLogItem.subItems.isEmpty()) {
            // Read-only mode or missing info hides the card. It also hides the expand icon and
            // removes its click listener.
            if (presenter.isReadOnly || callLogItem.fenmeVanInfo == null) {
                fenmeVanInfoContainer.visibility = View.GONE
                expandIcon.visibility = View.GONE
                expandIcon.setOnClickListener(null)
                return
            }

            fenmeVanInfoContainer.visibility = View.VISIBLE
            // A new ContactPhotoListener is built on every bind. Its headlineView, importantIcon,
            // detailContainer and expandButton are the card views used below. position is -1 for
            // top-level rows and the sub-row index for sub-rows, and goes into the Painter set as
            // its expand callback.
            val cardListener = ContactPhotoListener(holder, context, playerUriMap, presenter)
            cardListener.onExpandListener = Painter(position, this, callLogItem, holder)

            val fenmeVanInfo = callLogItem.fenmeVanInfo
            // The id given to the card and its click listener is the call-info id when present,
            // else callLogId.
            val callLogItemId = callLogItem.callInfo?.id ?: callLogItem.callLogId

            if (fenmeVanInfo != null) {
                val headlineView: TextView = cardListener.headlineView as TextView
                val headline = fenmeVanInfo.subject

                // Headline priority is a non-empty subject, then importance "1", then extra info
                // or a non-enriched item. For example, an empty subject, importance "1" and some
                // extra info show the important-call text.
                when {
                    headline != null && headline.isNotEmpty() -> {
                        headlineView.text = headline
                        headlineView.visibility = View.VISIBLE
                        headlineView.isSelected = true
                    }
                    "1" == fenmeVanInfo.importance -> {
                        headlineView.setText(R.string.call_plus_important_call)
                        headlineView.visibility = View.VISIBLE
                    }
                    (fenmeVanInfo.extraInfo.length > 0 || !fenmeVanInfo.isEnriched()) -> {
                        headlineView.setText(R.string.call_plus_enriched_information)
                        headlineView.visibility = View.VISIBLE
                    }
                    else -> {
                        headlineView.visibility = View.GONE
                    }
                }

                val headlineIcon: ImageView = cardListener.importantIcon as ImageView
                val importantFlag = fenmeVanInfo.importance

                // The important icon depends only on importance being exactly "1", whichever
                // headline was chosen.
                if (importantFlag != null && importantFlag.isNotEmpty() && "1" == fenmeVanInfo.importance) {
                    headlineIcon.visibility = View.VISIBLE
                } else {
                    headlineIcon.visibility = View.GONE
                }

                val detailsContainer: View = cardListener.detailContainer as View
                val detailsIcon: ImageView = cardListener.expandButton as ImageView

                // The details toggle appears when there is extra info or a description, or when
                // the item is not enriched. isExpanded, kept on the info object, controls both the
                // detail container and the icon.
                if (fenmeVanInfo.extraInfo.length > 0 || !fenmeVanInfo.description.isNullOrEmpty() || !fenmeVanInfo.isEnriched()) {
                    detailsIcon.visibility = View.VISIBLE
                    val isExpanded = fenmeVanInfo.isExpanded
                    detailsIcon.setImageBitmap(null)
                    detailsContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE

                    val contentDescription = context.getString(if (isExpanded) R.string.collapse_description else R.string.expand_description)
                    detailsIcon.setImageResource(if (isExpanded) R.drawable.tw_expander_close_mtrl_alpha else R.drawable.tw_expander_open_mtrl_alpha)
                    detailsIcon.contentDescription = contentDescription
                    detailsIcon.tooltipText = contentDescription

                    // Only an expanded card fills and loads its details during bind; a collapsed
                    // card loads nothing here.
                    if (isExpanded) {
                        cardListener.showDetails(fenmeVanInfo)
                        cardListener.loadDetails(fenmeVanInfo, callLogItemId)
                    }

                    detailsIcon.setOnClickListener(PlacesCardClickListener(cardListener, fenmeVanInfo, callLogItemId))
                } else {
                    detailsIcon.visibility = View.GONE
                    detailsContainer.visibility = View.GONE
                }
            }
        } else {
            fenmeVanInfoContainer.visibility = View.GONE
            callLogItem.fenmeVanInfo?.isExpanded = false
        }
    }

    fun bindCallSummary(holder: HistoryViewHolder, callLogItem: CallLogItem, isExpanded: Boolean) {
        // Held in a Ref so the same flag object can be handed to the summary's click listener
        // along with the item.
        val isAiSummary = Ref.BooleanRef()
        isAiSummary.element = true
        // Fallback order is summary, then transcript (the AI-answer text, set only with an STT
        // recording), then a "view recording" prompt if a call-record attribute exists, else
        // empty. Only summary or transcript text counts as AI text.
        var summaryText = callLogItem.note

        if (summaryText.isEmpty()) {
            summaryText = callLogItem.aiAnswerText
            if (summaryText.isEmpty()) {
                isAiSummary.element = false
                summaryText = if (callLogItem.historyRecordInfo?.callRecordInfo != null) {
                    context.getString(R.string.view_recording_and_transcript)
                } else {
                    ""
                }
            }
        }

        // Shown only for rows without sub-items that still have text after the fallback. For
        // example, an empty note and aiAnswerText with a call-record attribute show the
        // view-recording prompt in the non-AI style.
        if (callLogItem.subItems.isEmpty() && summaryText.isNotEmpty()) {
            val containerView: View = holder.callSummaryContainer
            val textView: TextView = holder.callSummaryText
            val effectView: AiEffectLayout = holder.callSummaryAiEffectContainer
            val iconView: ImageView = holder.callSummaryIcon

            containerView.visibility = View.VISIBLE
            textView.text = summaryText

            // AI text gets the AI style, tint and running effect. Other text gets the plain style
            // and background, and the effect is stopped.
            if (isAiSummary.element) {
                textView.setTextAppearance(R.style.CallSummaryAiText)
                iconView.imageTintList = context.getColorStateList(R.color.expand_call_summary_ai_text_color)
                effectView.setNudgeConfig(true)
                effectView.startEffect()
            } else {
                textView.setTextAppearance(R.style.CallSummaryNonAiText)
                iconView.imageTintList = context.getColorStateList(R.color.expand_call_summary_text_color)
                effectView.setBackground(context.getDrawable(R.drawable.call_summary_background))
                effectView.stopEffect()
            }

            // The screen reader hears the summary text followed by the word for a button.
            containerView.contentDescription = "$summaryText, ${context.getString(R.string.button)}"

            val layoutDir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            // Layout direction 0 is left-to-right. In right-to-left locales the icon is mirrored
            // with scaleX -1.
            iconView.scaleX = if (layoutDir == 0) 1.0f else -1.0f

            containerView.setOnClickListener(HistoryClickListener(this, callLogItem, isAiSummary, 2))

            // In read-only mode the container is disabled. Top-level rows pass false and are also
            // dimmed to 0.4 here. Sub-rows pass true; bindSubItems dims each sub-row view as a
            // whole.
            if (presenter.isReadOnly) {
                if (!isExpanded) {
                    containerView.alpha = 0.4f
                }
                containerView.isEnabled = false
            } else {
                containerView.alpha = 1.0f
                containerView.isEnabled = true
            }
        } else {
            // The effect started for a previous item on this recycled holder is stopped before the
            // container is hidden.
            holder.callSummaryAiEffectContainer.stopEffect()
            holder.callSummaryContainer.visibility = View.GONE
        }
    }

    fun bindHistoryItem(viewHolder: HistoryViewHolder, callLogItem: CallLogItem, position: Int) {
        val cmcDeviceIcon: ImageView = viewHolder.cmcDeviceIcon
        val iconView: ImageView = viewHolder.typeIcon
        val subIconView: ImageView = viewHolder.callTypeIcon
        val spamIcon: ImageView = viewHolder.spamIcon
        val divider: View = viewHolder.divider
        val qmEncryptedIcon: ImageView = viewHolder.qmEncryptedCallIcon
        val thirdLineText: TextView = viewHolder.thirdLineText
        val scamRemoveIcon: ImageView = viewHolder.scamRemoveIcon
        val dateIndexContainer: View = viewHolder.dateIndexContainer
        val scamContainer: View = viewHolder.scamContainer
        val dateIndexText: TextView = viewHolder.dateIndexText

        val dateHeader = callLogItem.dateText

        // A negative position hides the date header.
        if (position < 0) {
            dateIndexContainer.visibility = View.GONE
            dateIndexText.visibility = View.GONE
        } else if (!dateHeader.isNullOrEmpty()) {
            // Row 0 always shows its header. A later row shows it only when the previous item's
            // dateText differs: if rows 4 and 5 share a date, row 5 hides it. A previous
            // root-folder item, or an index past the list end, counts as different.
            if (position != 0) {
                // the header is shown only when it differs from the previous item's header
                val sameHeader = if (position - 1 < presenter.callLogItems.size) {
                    val previousItem = presenter.getCallLogItem(position - 1)
                    if (!SupportUtils.isRootFolder(previousItem)) {
                        dateHeader == previousItem.dateText
                    } else {
                        false
                    }
                } else {
                    false
                }

                if (sameHeader) {
                    dateIndexContainer.visibility = View.GONE
                    dateIndexText.visibility = View.GONE
                } else {
                    dateIndexText.text = dateHeader
                    dateIndexContainer.visibility = View.VISIBLE
                    dateIndexText.visibility = View.VISIBLE
                }
            } else {
                dateIndexText.text = dateHeader
                dateIndexContainer.visibility = View.VISIBLE
                dateIndexText.visibility = View.VISIBLE
            }
        } else {
            dateIndexContainer.visibility = View.GONE
            dateIndexText.visibility = View.GONE
        }

        // roundTop gives mask 0x03 and roundBottom adds 0x0C, so an item with both gets 0x0F. A
        // bottom-rounded item also hides its divider.
        val isTopRoundedInfo = callLogItem.roundTop
        val isBottomRoundedInfo = callLogItem.roundBottom
        var cornerMask = 0

        if (isTopRoundedInfo) {
            cornerMask = 0x03
        }

        if (isBottomRoundedInfo) {
            cornerMask = 0x0C or cornerMask
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        val historyItemContainer: RoundedCornerLinearLayout = viewHolder.historyItemContainer
        val contentAreaLinearLayout: RoundedCornerLinearLayout = viewHolder.contentAreaLinearLayout
        historyItemContainer.setRoundedCorners(cornerMask)

        // When this item's group is expanded and the item rounds at the bottom, the content area
        // holding the sub-rows also gets the bottom mask, painted with the list background color.
        if (callLogItem.groupId == expandedGroupId && callLogItem.roundBottom) {
            val bottomMask = 0x0C
            contentAreaLinearLayout.setRoundedCorners(bottomMask)
            contentAreaLinearLayout.semSetRoundedCornerColor(bottomMask, context.getColor(R.color.dialtacts_background_color))
        } else {
            contentAreaLinearLayout.setRoundedCorners(0)
        }

        // The visibility before binding is kept so that a change can be detected below.
        val checkbox = viewHolder.historyCheckbox
        val oldVisibility = checkbox.visibility

        if (selectionMode) {
            val id = callLogItem.id
            checkbox.isChecked = presenter.selectedIds.contains(id)
            checkbox.visibility = View.VISIBLE
        } else {
            checkbox.isChecked = false
            checkbox.visibility = View.GONE
        }

        // When the checkbox appears or disappears, forceLayout is set on it and on every ancestor
        // up to and including itemView, so the next layout pass re-measures the row. The checkbox
        // must sit inside itemView, since the walk casts each parent to View.
        if (checkbox.visibility != oldVisibility) {
            var view: View = checkbox
            while (view !== viewHolder.itemView) {
                view.forceLayout()
                view = view.parent as View
            }
            view.forceLayout()
        }

        if (checkable) {
            checkbox.jumpDrawablesToCurrentState()
        }

        bindNameText(viewHolder, callLogItem)

        val scamLabel = callLogItem.scamLabel
        // The scam label shows when it has text and the presenter's scam-label setting is not off.
        // A scamIconRes of -1 means no remove icon.
        if (scamLabel.isNotEmpty() && !presenter.scamLabelSetting.isOff()) {
            val deviceIcon: ImageView = viewHolder.onDeviceScamIcon
            val text: TextView = viewHolder.scamText
            scamContainer.visibility = View.VISIBLE
            text.text = scamLabel

            val resId = callLogItem.scamIconRes
            val hasIcon = resId != -1
            scamRemoveIcon.visibility = if (hasIcon) View.VISIBLE else View.GONE
            if (hasIcon) {
                scamRemoveIcon.setImageResource(callLogItem.scamIconRes)
            }

            // Only the on-device close icon is clickable, through ClickDispatcher mode 15, and
            // only it gets the tinted device icon. Other icons are shown disabled and untinted.
            if (callLogItem.scamIconRes == R.drawable.ondevice_close_icon) {
                scamRemoveIcon.setOnClickListener(ClickDispatcher(15, this, callLogItem))
                deviceIcon.visibility = View.VISIBLE
                deviceIcon.setColorFilter(context.getColor(callLogItem.textColorRes), PorterDuff.Mode.SRC_IN)
                text.setTextColor(context.resources.getColor(callLogItem.textColorRes, null))
                scamRemoveIcon.isEnabled = true
                scamRemoveIcon.imageTintList = context.resources.getColorStateList(R.color.call_history_scam_default_color, null)
            } else {
                scamRemoveIcon.setOnClickListener(null)
                scamRemoveIcon.isEnabled = false
                scamRemoveIcon.imageTintList = null
                deviceIcon.visibility = View.GONE
                text.setTextColor(context.resources.getColor(callLogItem.textColorRes, null))
            }
        } else {
            scamContainer.visibility = View.GONE
        }

        // Runs after the scam branch, so this read-only check sets the final alpha of the scam
        // container and the final enabled state of the remove icon.
        if (presenter.isReadOnly) {
            scamContainer.alpha = 0.4f
            scamRemoveIcon.isEnabled = false
        } else {
            scamContainer.alpha = 1.0f
            scamRemoveIcon.isEnabled = true
        }

        bindSecondLineText(viewHolder, callLogItem)

        val thirdLine = callLogItem.tertiaryText
        if (thirdLine.isNullOrEmpty()) {
            thirdLineText.visibility = View.GONE
        } else {
            thirdLineText.text = thirdLine
            thirdLineText.visibility = View.VISIBLE
        }

        bindForwardedText(viewHolder, callLogItem)

        val contentText = callLogItem.content
        val descriptionView: TextView = viewHolder.contentText
        if (contentText.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.text = contentText
            descriptionView.visibility = View.VISIBLE
        }

        // The call type icon is always set and tinted with the item's color. The attribute icon
        // beside it is hidden when its resource id is 0.
        iconView.setImageResource(callLogItem.callTypeIconRes)
        iconView.imageTintList = context.getColorStateList(callLogItem.iconColorRes)

        val subTypeIconRes = callLogItem.attributeIconResId
        if (subTypeIconRes != 0) {
            subIconView.setImageResource(subTypeIconRes)
            subIconView.visibility = View.VISIBLE
        } else {
            subIconView.visibility = View.GONE
        }

        bindSimIcon(viewHolder, callLogItem)
        bindStatusIcon(viewHolder, callLogItem)

        val qmIconRes = callLogItem.quantumIconResId
        if (qmIconRes != 0) {
            qmEncryptedIcon.setImageResource(qmIconRes)
            qmEncryptedIcon.visibility = View.VISIBLE
        } else {
            qmEncryptedIcon.visibility = View.GONE
        }

        if (callLogItem.isCmcLog) {
            cmcDeviceIcon.visibility = View.VISIBLE
        } else {
            cmcDeviceIcon.visibility = View.GONE
        }

        bindDualNumberIcon(viewHolder, callLogItem)

        if (callLogItem.isSpam) {
            spamIcon.visibility = View.VISIBLE
        } else {
            spamIcon.visibility = View.GONE
        }

        // Both record icons are bound with position -1, which marks a top-level row. The first
        // call binds the call-recording icon, the second the answering-message or voicemail icon.
        bindRecordIcon(viewHolder, callLogItem, -1, true)
        bindRecordIcon(viewHolder, callLogItem, -1, false)
        // bindSubItems runs before bindFenmeVanInfo. Both write the shared expand icon, and
        // bindFenmeVanInfo hides it for single rows in read-only mode or without call-plus info.
        bindSubItems(viewHolder, callLogItem)

        val showMeInfo = callLogItem.showMeInfo
        val showMeIcon: ImageView = viewHolder.showmeIcon
        // The show-me icon gets its click and long-click listeners only when show-me info exists.
        if (showMeInfo == null) {
            showMeIcon.visibility = View.GONE
        } else {
            showMeIcon.visibility = View.VISIBLE
            showMeIcon.setOnClickListener(HistoryClickListener(this, showMeInfo, callLogItem))
            showMeIcon.setOnLongClickListener(ContactLongClickListener(this, showMeInfo, callLogItem, 3))
        }

        // Position -1 again marks a top-level row for the call-plus card.
        bindFenmeVanInfo(viewHolder, callLogItem, -1)
        bindCallScreenIcon(viewHolder, callLogItem)

        // The RTT icon uses CallHistoryActionMode mode 1; the screen-call icon uses mode 0 of the
        // same class.
        val rttIcon: ImageView = viewHolder.rttIcon
        val callScreenInfo = callLogItem.rttInfo
        if (callScreenInfo == null) {
            rttIcon.visibility = View.GONE
        } else {
            rttIcon.visibility = View.VISIBLE
            rttIcon.setOnClickListener(CallHistoryActionMode(this, callScreenInfo, 1))
        }

        // The note icon shows when noteBody has text, and it passes that text to its listener.
        val callNoteIcon: ImageView = viewHolder.callNoteIcon
        val rttMessage = callLogItem.noteBody
        if (rttMessage.isEmpty()) {
            callNoteIcon.visibility = View.GONE
        } else {
            callNoteIcon.visibility = View.VISIBLE
            callNoteIcon.setOnClickListener(HistoryClickListener(this, callLogItem, rttMessage, 0))
        }

        // false marks a top-level row, so read-only mode dims the summary container.
        bindCallSummary(viewHolder, callLogItem, false)
        bindCallBrief(viewHolder, callLogItem)
        bindCheckedBackground(viewHolder, callLogItem)
    }

    fun bindNameText(viewHolder: HistoryViewHolder, callLogItem: CallLogItem) {
        val titleView: TextView = viewHolder.mainText
        val title = callLogItem.title

        // An empty or null title hides the name. Otherwise applyNameTextStyle sets size and color,
        // and a non-zero size from DialerUtils then replaces that size, in pixels.
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
            applyNameTextStyle(titleView, callLogItem)

            val textSize = DialerUtils.getNameTextSize(context)
            if (textSize != 0) {
                titleView.setTextSize(0, textSize.toFloat())
            }
            titleView.visibility = View.VISIBLE
        }
    }

    fun bindCallScreenIcon(holder: HistoryViewHolder, callLogItem: CallLogItem) {
        val screenCallIcon: ImageView = holder.screenCallIcon
        val callButtonInfo = callLogItem.screenCallInfo

        // Only screen-call info of type 1 shows the icon. The ImageView is stored back into the
        // info object before the listener is set, so the info keeps a reference to this recycled
        // view.
        if (callButtonInfo != null && callButtonInfo.type == 1) {
            val tooltipText = Logger2.getAppContext().getString(R.string.text_call)
            screenCallIcon.visibility = View.VISIBLE
            screenCallIcon.setImageResource(R.drawable.phone_details_ic_callscreen)
            screenCallIcon.tooltipText = tooltipText
            screenCallIcon.contentDescription = tooltipText
            callButtonInfo.icon = screenCallIcon
            screenCallIcon.setOnClickListener(CallHistoryActionMode(this, callButtonInfo, 0))
        } else {
            screenCallIcon.visibility = View.GONE
        }
    }

    fun bindRecordIcon(holder: HistoryViewHolder, viewItem: CallLogItem, position: Int, isCallRecord: Boolean) {
        val attrInfo: AttributeInfo?
        val recordIcon: ImageView

        // isCallRecord picks the pair: the call-recording attribute with callRecordIcon, or else
        // the answering message (preferred) or voicemail with logRecordIcon.
        if (isCallRecord) {
            attrInfo = viewItem.historyRecordInfo?.callRecordInfo
            recordIcon = holder.callRecordIcon
        } else {
            val historyAttrInfo = viewItem.historyRecordInfo
            attrInfo = if (historyAttrInfo?.answeringMessageInfo != null) {
                historyAttrInfo.answeringMessageInfo
            } else {
                historyAttrInfo?.voiceMailInfo
            }
            recordIcon = holder.logRecordIcon
        }

        // Made visible first; the player and attribute checks below may hide it again.
        recordIcon.visibility = View.VISIBLE

        // This holder gets the player only when its item id equals expandedItemId and the list is
        // not read-only. A View can have only one parent, so detachPlayer removes the player from
        // its old container first; addView would throw otherwise.
        if (expandedItemId == viewItem.id && !presenter.isReadOnly) {
            if (playerLayout != null) {
                val playerContainer: FrameLayout = holder.recordedFilePlayerContainer as FrameLayout
                if (playerLayout?.parent != playerContainer) {
                    detachPlayer()
                    playerContainer.addView(playerLayout)
                }
                playerContainer.visibility = View.VISIBLE
                // The icon of the playing category is hidden because the player stands in for it.
                // The other record icon keeps its state.
                if (attrInfo?.category != null && attrInfo.category == expandedRecordType) {
                    recordIcon.visibility = View.GONE
                }
            }
        } else {
            // Any other item clears the container, which also removes the player if this recycled
            // holder held it.
            val playerContainer: FrameLayout = holder.recordedFilePlayerContainer as FrameLayout
            playerContainer.removeAllViews()
            playerContainer.visibility = View.GONE
        }

        // A missing or disabled attribute hides the icon. It also clears the listeners, tooltip
        // and description left by a previous item.
        if (attrInfo == null || !attrInfo.enabled) {
            recordIcon.visibility = View.GONE
            recordIcon.setOnClickListener(null)
            recordIcon.setOnKeyListener(null)
            recordIcon.tooltipText = null
            recordIcon.contentDescription = null
        } else {
            // The click listener gets the holder, the item and the position: -1 for a top-level
            // row, the sub-row index otherwise.
            val iconPair = TintedIcon(attrInfo.iconRes, R.color.call_history_attribute_icon_tint_color)
            TintedIconBinder.setTintedIcon(context, recordIcon, iconPair, IconShape.BASIC)
            recordIcon.contentDescription = attrInfo.contentDescription
            recordIcon.tooltipText = attrInfo.contentDescription
            recordIcon.setOnClickListener(ButtonFrameMargin(this, attrInfo, recordIcon, holder, viewItem, position))

            val itemId = viewItem.id
            // The key listener is attached only on folder-type devices.
            if (PhoneUtils.isFolderTypeDevice()) {
                recordIcon.setOnKeyListener(DpadKeyListener(recordIcon, this, itemId))
            }
        }
    }

    fun bindSecondLineText(holder: HistoryViewHolder, callLogItem: CallLogItem) {
        // The text is the two lines joined by a newline when hasSecondLine is set and
        // secondaryText has text, else just primaryText. For example, primary "A" and secondary
        // "B" give "A\nB".
        val text: String?

        if (callLogItem.hasSecondLine && !callLogItem.secondaryText.isNullOrEmpty()) {
            text = callLogItem.primaryText + "\n" + callLogItem.secondaryText
        } else {
            text = callLogItem.primaryText
        }

        DebugLog.debug("bindSecondLineText text : ", text, "HistoryAdapter")

        // The item's color resource applies only when text is shown.
        if (text.isNullOrEmpty()) {
            holder.secondLineText.visibility = View.GONE
        } else {
            val secondLine: TextView = holder.secondLineText
            secondLine.text = text
            secondLine.visibility = View.VISIBLE
            secondLine.setTextColor(context.resources.getColor(callLogItem.secondLineColorRes, null))
        }
    }

    open fun bindSubItems(holder: HistoryViewHolder, callLogItem: CallLogItem) {
        val contentAreaLinearLayout: RoundedCornerLinearLayout = holder.contentAreaLinearLayout
        val expandIcon: ImageView = holder.expandIcon
        // A grouped row is open when its groupId matches expandedGroupId. Rows without sub-items
        // drop any sub-row views and rounding left on the recycled content area.
        val isExpanded = callLogItem.groupId == expandedGroupId

        if (callLogItem.subItems.isEmpty()) {
            expandIcon.visibility = View.GONE
            contentAreaLinearLayout.setRoundedCorners(0)
            contentAreaLinearLayout.removeAllViews()
        } else {
            expandIcon.visibility = View.VISIBLE
            expandIcon.setOnClickListener(HistoryClickListener(callLogItem, this, holder, 1))
            updateExpandIcon(expandIcon, isExpanded)

            if (isExpanded) {
                val subItemsSize = callLogItem.subItems.size

                for (index in 0 until subItemsSize) {
                    val subItem = callLogItem.subItems[index]
                    val subItemView: View
                    val subHolder: HistoryViewHolder

                    // When the content area already holds one child per sub-item, the children are
                    // rebound in place by index. Otherwise a new history_item row is inflated for
                    // that index.
                    if (contentAreaLinearLayout.childCount == subItemsSize) {
                        subItemView = contentAreaLinearLayout.getChildAt(index)
                    } else {
                        subItemView = inflater.inflate(R.layout.history_item, parentView, false)
                    }

                    // Each sub-row view gets a fresh HistoryViewHolder wrapper for this bind, used
                    // to reach its child views.
                    subHolder = HistoryViewHolder(subItemView)

                    bindNameText(subHolder, subItem)
                    bindSecondLineText(subHolder, subItem)

                    val contentText = subItem.content
                    val contentTextView: TextView = subHolder.contentText

                    if (contentText.isNullOrEmpty()) {
                        contentTextView.visibility = View.GONE
                    } else {
                        contentTextView.text = contentText
                        contentTextView.visibility = View.VISIBLE
                    }

                    bindForwardedText(subHolder, subItem)

                    val callTypeIcon = subItem.callTypeIconRes
                    val typeIconView: ImageView = subHolder.typeIcon
                    typeIconView.setImageResource(callTypeIcon)
                    typeIconView.imageTintList = context.getColorStateList(subItem.iconColorRes)

                    val subTypeIcon = subItem.attributeIconResId
                    val callTypeIconView: ImageView = subHolder.callTypeIcon

                    if (subTypeIcon != 0) {
                        callTypeIconView.setImageResource(subTypeIcon)
                        callTypeIconView.visibility = View.VISIBLE
                    } else {
                        callTypeIconView.visibility = View.GONE
                    }

                    bindSimIcon(subHolder, subItem)
                    bindStatusIcon(subHolder, subItem)

                    if (subItem.isCmcLog) {
                        subHolder.cmcDeviceIcon.visibility = View.VISIBLE
                    } else {
                        subHolder.cmcDeviceIcon.visibility = View.GONE
                    }

                    bindDualNumberIcon(subHolder, subItem)
                    // Sub-rows pass their index as position, which the record listeners and card
                    // listeners receive.
                    bindRecordIcon(subHolder, subItem, index, true)
                    bindRecordIcon(subHolder, subItem, index, false)
                    bindCallScreenIcon(subHolder, subItem)

                    val callScreenInfo = subItem.rttInfo
                    val rttIcon: ImageView = subHolder.rttIcon

                    if (callScreenInfo == null) {
                        rttIcon.visibility = View.GONE
                    } else {
                        rttIcon.visibility = View.VISIBLE
                        rttIcon.setOnClickListener(CallHistoryActionMode(this, callScreenInfo, 1))
                    }

                    val rttMessage = subItem.noteBody
                    if (rttMessage.isEmpty()) {
                        subHolder.callNoteIcon.visibility = View.GONE
                    } else {
                        subHolder.callNoteIcon.visibility = View.VISIBLE
                        subHolder.callNoteIcon.setOnClickListener(HistoryClickListener(this, subItem, rttMessage, 0))
                    }

                    bindCheckedBackground(subHolder, callLogItem)

                    // Only the last sub-row hides its divider.
                    if (subItemsSize - 1 == index) {
                        subItemView.findViewById<View>(R.id.divider)!!.visibility = View.GONE
                    } else {
                        subItemView.findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
                    }

                    // In read-only mode each sub-row view is dimmed to 0.4 as a whole.
                    if (presenter.isReadOnly) {
                        subItemView.alpha = 0.4f
                    } else {
                        subItemView.alpha = 1.0f
                    }

                    // Icon states and margins are set for each sub-row after its icons are bound,
                    // because onBindViewHolder runs them only for the top-level holder.
                    bindFenmeVanInfo(subHolder, subItem, index)
                    updateIconStates(subHolder)
                    updateIconMargins(subHolder)
                    bindCallSummary(subHolder, subItem, true)
                    bindCallBrief(subHolder, subItem)

                    // New views are appended only while the container holds fewer children than
                    // there are sub-items.
                    if (contentAreaLinearLayout.childCount < subItemsSize) {
                        contentAreaLinearLayout.addView(subItemView)
                    }
                }

                // Binding an open group makes this row the expanded one; its position comes from
                // getItemPosition.
                contentAreaLinearLayout.visibility = View.VISIBLE
                expandedViewHolder = holder
                expandedViewItem = callLogItem
                expandedPosition = getItemPosition(holder, callLogItem)
            } else {
                // A closed group removes its sub-row views, so reopening it inflates them again.
                contentAreaLinearLayout.visibility = View.GONE
                contentAreaLinearLayout.setRoundedCorners(0)
                contentAreaLinearLayout.removeAllViews()
            }
        }
    }

    fun bindSimIcon(viewHolder: HistoryViewHolder, callLogItem: CallLogItem) {
        val simIcon = callLogItem.simIcon

        // An icon value of 0 hides the SIM icon. Otherwise the tinted icon is drawn with the basic
        // shape.
        if (simIcon.icon != 0) {
            val simTypeIcon: ImageView = viewHolder.simTypeIcon
            TintedIconBinder.setTintedIcon(context, simTypeIcon, simIcon, IconShape.BASIC)
            viewHolder.simTypeIcon.visibility = View.VISIBLE
        } else {
            viewHolder.simTypeIcon.visibility = View.GONE
        }
    }

    fun updateIconMargins(holder: HistoryViewHolder) {
        val historyItemLayout: View = holder.historyItem
        // Icons are collected in a fixed order: show-me, screen call, RTT, note, log record, call
        // record, expand. Only visible ones count.
        val visibleViews = ArrayList<View>()

        val showmeIcon: ImageView = holder.showmeIcon
        val expandIcon: ImageView = holder.expandIcon
        val callRecordIcon: ImageView = holder.callRecordIcon
        val logRecordIcon: ImageView = holder.logRecordIcon
        val callNoteIcon: ImageView = holder.callNoteIcon
        val rttIcon: ImageView = holder.rttIcon
        val screenCallIcon: ImageView = holder.screenCallIcon

        if (showmeIcon.visibility == View.VISIBLE) {
            visibleViews.add(showmeIcon)
        }
        if (screenCallIcon.visibility == View.VISIBLE) {
            visibleViews.add(screenCallIcon)
        }
        if (rttIcon.visibility == View.VISIBLE) {
            visibleViews.add(rttIcon)
        }
        if (callNoteIcon.visibility == View.VISIBLE) {
            visibleViews.add(callNoteIcon)
        }
        if (logRecordIcon.visibility == View.VISIBLE) {
            visibleViews.add(logRecordIcon)
        }
        if (callRecordIcon.visibility == View.VISIBLE) {
            visibleViews.add(callRecordIcon)
        }
        if (expandIcon.visibility == View.VISIBLE) {
            visibleViews.add(expandIcon)
        }

        // Layout direction 1 is right-to-left. The list is reversed, so the margin rule below
        // starts from the other end of the row.
        val layoutDir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        if (layoutDir == 1) {
            Collections.reverse(visibleViews)
        }

        // The previous touch delegate is removed before a new one is set for the icons visible
        // now.
        historyItemLayout.touchDelegate = null
        val marginPx = context.resources.getDimensionPixelOffset(R.dimen.history_item_icon_margin)
        val itemCount = visibleViews.size

        for (index in 0 until itemCount) {
            val view = visibleViews[index] as ImageView
            val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams

            // The first icon gets a left margin of 0 and each later icon gets
            // history_item_icon_margin; the other margins are kept. With show-me, note and expand
            // visible in left-to-right, show-me gets 0 and the other two get the margin.
            if (index == 0) {
                marginParams.setMargins(0, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin)
            } else {
                marginParams.setMargins(marginPx, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin)
            }

            view.layoutParams = marginParams
        }

        DialerUiUtils.setTouchDelegateForViews(historyItemLayout, visibleViews)
    }

    open fun closeExpandedView() {
        Logger2.info("HistoryAdapter", "Close other expand view")
        // Sub-row state is closed first. That also stops every registered player, even when
        // nothing top-level is expanded.
        closeSubExpandedView()

        // Without both an expanded item and holder, the method stops here and sends no notify.
        val currentViewItem = expandedViewItem ?: return
        val currentViewHolder = expandedViewHolder ?: return

        val recordLayoutContainer: View = currentViewHolder.recordedFilePlayerContainer
        val currentPosition = expandedPosition

        // A negative position also returns early and leaves the expanded fields as they are.
        if (currentPosition < 0) {
            DebugLog.info("mExpandedViewItem is null or mExpandedViewPosition is ", currentPosition, "HistoryAdapter")
            return
        }

        val fenmeVanInfo = currentViewItem.fenmeVanInfo

        // Only one thing is closed per call, in this order: an open call-plus card, then a visible
        // player, then the open group.
        if (fenmeVanInfo != null && fenmeVanInfo.isExpanded) {
            fenmeVanInfo.isExpanded = false
        } else {
            val historyRecordInfo = currentViewItem.historyRecordInfo

            if (historyRecordInfo != null &&
                (historyRecordInfo.callRecordInfo != null ||
                        historyRecordInfo.voiceMailInfo != null ||
                        historyRecordInfo.answeringMessageInfo != null) &&
                recordLayoutContainer.visibility == View.VISIBLE) {

                // The player is detached but playerLayout keeps its reference. The icon it
                // replaced is shown again, chosen by expandedRecordType.
                detachPlayer()
                recordLayoutContainer.visibility = View.GONE

                val recordType = expandedRecordType
                if (recordType != null && recordType.isRecordedCall()) {
                    currentViewHolder.callRecordIcon.visibility = View.VISIBLE
                } else {
                    currentViewHolder.logRecordIcon.visibility = View.VISIBLE
                }

                updateIconMargins(currentViewHolder)
            } else if (currentViewItem.groupId == expandedGroupId) {
                expandedGroupId = -1L
            }
        }

        // The position is saved before the reset sets it to -1, so the row that was open is the
        // one redrawn.
        val closedPosition = expandedPosition
        expandedItemId = -1L
        expandedRecordType = null
        expandedViewItem = null
        expandedViewHolder = null
        expandedPosition = -1

        notifyExpandChanged(closedPosition)
    }

    fun closeSubExpandedView() {
        Logger2.info("HistoryAdapter", "Close other sub history expand view")
        // Players stop before the early return, so every call stops playback.
        stopPlayers()

        val subPosition = expandedSubPosition
        // With no open sub-row, the sub-state and the player reference stay as they are.
        if (subPosition < 0) {
            DebugLog.info("expandedSubViewPosition is ", subPosition, "HistoryAdapter")
            return
        }

        val currentViewItem = expandedViewItem
        val currentViewHolder = expandedViewHolder

        val subItem: CallLogItem? = currentViewItem?.subItems?.getOrNull(subPosition)

        var historyItemView: View? = null
        // The sub-row view is looked up only if the expanded holder is still bound to this
        // adapter, at a position whose id is the expanded item's. A holder recycled for another
        // item is left alone.
        if (currentViewHolder != null && currentViewHolder.bindingAdapter === this && currentViewItem != null &&
            getItemId(currentViewHolder.bindingAdapterPosition) == currentViewItem.id) {
            historyItemView = currentViewHolder.contentAreaLinearLayout.getChildAt(expandedSubPosition)
        }

        val fenmeVanInfo = subItem?.fenmeVanInfo
        // A sub-row without an open card is handled as a player: it is detached, its container
        // hidden and the replaced icon shown again.
        if (subItem == null || fenmeVanInfo == null || !fenmeVanInfo.isExpanded) {
            detachPlayer()
            historyItemView?.let { itemView ->
                itemView.findViewById<View>(R.id.recorded_file_player_container)!!.visibility = View.GONE

                val recordType = expandedRecordType
                if (recordType != null && recordType.isRecordedCall()) {
                    itemView.findViewById<View>(R.id.call_record_icon)!!.visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.log_record_icon)!!.visibility = View.VISIBLE
                }
            }
        } else {
            // An open card on the sub-row is collapsed instead, and its expand icon is reset.
            fenmeVanInfo.isExpanded = false
            historyItemView?.let { itemView ->
                itemView.findViewById<View>(R.id.call_plus_detail_container)?.visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.expand_icon)?.let { expandIcon ->
                    updateExpandIcon(expandIcon, false)
                }
            }
        }

        // Margins are recomputed on a fresh wrapper around the sub-row view.
        historyItemView?.let {
            updateIconMargins(HistoryViewHolder(it))
        }

        // Resets the sub-state and the top-level expandedItemId and record type. expandedViewItem,
        // the holder and expandedPosition stay set.
        playerLayout = null
        expandedSubPosition = -1
        expandedRecordType = null
        expandedItemId = -1L
    }

    fun dismissDialog() {
        val currentDialog = dialog
        if (currentDialog != null && currentDialog.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * Drops the rows of the previous number before another number's log is loaded: players stop,
     * the expanded state returns to its "nothing expanded" sentinels and the list is redrawn empty.
     */
    fun clear() {
        stopPlayers()
        detachPlayer()
        dismissDialog()
        expandedViewItem = null
        expandedViewHolder = null
        lastExpandedHolder = null
        expandedGroupId = -1L
        expandedPosition = -1
        expandedSubPosition = -1
        expandedItemId = -1L
        expandedRecordType = null
        // The presenter's list is emptied here, so getItemCount returns 0 when the adapter
        // redraws.
        presenter.callLogItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebinds count rows from position from (the fragment passes the visible rows with a margin);
     * the range is cut to the rows the list holds.
     */
    fun refreshItems(from: Int, count: Int) {
        val size = presenter.callLogItems.size
        // With 10 items, from 8 and count 5 notifies only rows 8 and 9. A from of 10, or a count
        // of 0, notifies nothing.
        if (from >= size || count <= 0) return
        notifyItemRangeChanged(from, Math.min(count, size - from))
    }

    fun findPosition(viewItem: CallLogItem): Int {
        val itemCount = presenter.callLogItems.size
        // Linear search by item id over the presenter list; it returns the first match, or -1.
        for (index in 0 until itemCount) {
            if (presenter.getCallLogItem(index).id == viewItem.id) {
                return index
            }
        }
        return -1
    }

    fun getItemPosition(viewHolder: HistoryViewHolder, viewItem: CallLogItem): Int {
        // With an expand callback the position is found by id in the list. Otherwise the holder's
        // bindingAdapterPosition is used, which is -1 (NO_POSITION) when the holder is not bound.
        return if (getExpandCallback() != null) {
            findPosition(viewItem)
        } else {
            viewHolder.bindingAdapterPosition
        }
    }

    /**
     * Returns null here. A subclass that returns a callback makes expand changes invoke it instead
     * of notifyItemChanged, and makes positions come from findPosition.
     */
    open fun getExpandCallback(): (() -> Any?)? = null

    // The recording's buttons (ToggleItemClickListener) open it under this name.
    fun openVoiceNoteOrMyFiles(attributeInfo: AttributeInfo, isOpenInVoiceRecording: Boolean) =
        openRecordFolder(attributeInfo, isOpenInVoiceRecording)

    fun openRecordFolder(attributeInfo: AttributeInfo, isOpenInVoiceRecording: Boolean) {
        val isFirstLoad = presenter.isFirstLoad
        // The logged screen and event codes depend on first load, the target app and on-device
        // voicemail; they are only logged.
        val saLogCode: String = if (isFirstLoad) {
            if (isOpenInVoiceRecording) {
                if (CallCategory.ON_DEVICE_VM == attributeInfo.category) "1228" else "1582"
            } else {
                if (CallCategory.ON_DEVICE_VM == attributeInfo.category) "1227" else "1581"
            }
        } else {
            if (isOpenInVoiceRecording) "5179" else "5178"
        }

        if (isFirstLoad) {
            SaLogger.insertLog("111", saLogCode)
        } else {
            SaLogger.insertLog("520", saLogCode)
        }

        // The folder is the Uri path up to its last slash: /a/b/c.m4a gives /a/b. The path must
        // contain a slash; a null Uri or path gives an empty folder.
        val uri = attributeInfo.uri
        val uriPath = uri?.path
        val parentDirectory = if (uriPath != null) {
            val lastSlashIndex = uriPath.lastIndexOf("/")
            uriPath.substring(0, lastSlashIndex)
        } else {
            ""
        }

        // Any open player or card is closed before the other app starts.
        closeExpandedView()

        val recordType = attributeInfo.category
        val recordFileName = attributeInfo.fileName
        Logger2.debug("HistoryAdapter", "recordType: $recordType, recordFileName: $recordFileName")

        val fileName = attributeInfo.fileName ?: ""
        val isLocalVoicemail = attributeInfo.category == CallCategory.ON_DEVICE_VM

        // activityHolder.target must be the CallHistoryFragment; the cast throws otherwise.
        val fragment = activityHolder.target as CallHistoryFragment

        val intent = if (isOpenInVoiceRecording) {
            Intent("com.sec.android.app.voicenote.action.VIEW_CATEGORY_FILTER").apply {
                setPackage("com.sec.android.app.voicenote")
                // The record_mode extra is chosen by whether the attribute is on-device voicemail.
                if (isLocalVoicemail) {
                    putExtra("record_mode", 170)
                } else {
                    putExtra("record_mode", 100)
                }
                putExtra("folder_path", parentDirectory)
                putExtra("go_playback", true)
            }
        } else {
            Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES").apply {
                setPackage("com.sec.android.app.myfiles")
                putExtra("samsung.myfiles.intent.extra.START_PATH", parentDirectory)
            }
        }

        // fileName falls back to empty when the attribute has none.
        intent.putExtra("focus_fileName", fileName)
        // CLEAR_TASK takes effect only together with NEW_TASK; together they clear the target's
        // existing task before the activity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        fragment.startActivity(intent)
    }

    fun notifyExpandChanged(expandedIndex: Int) {
        // Either the callback runs or a single row is redrawn. A negative index with no callback
        // does nothing.
        if (getExpandCallback() != null) {
            getExpandCallback()?.invoke()
        } else if (expandedIndex >= 0) {
            notifyItemChanged(expandedIndex)
        }
    }

    fun detachPlayer() {
        // Removes the player from its current parent but keeps the reference, so it can be added
        // elsewhere. A player with no parent is left as is.
        if (playerLayout != null) {
            val parentView = playerLayout?.parent as ViewGroup?
            parentView?.removeView(playerLayout)
        }
    }

    fun updateIconStates(viewHolder: HistoryViewHolder) {
        val callRecordIcon: ImageView = viewHolder.callRecordIcon
        val logRecordIcon: ImageView = viewHolder.logRecordIcon
        val callNoteIcon: ImageView = viewHolder.callNoteIcon
        val rttIcon: ImageView = viewHolder.rttIcon
        val screenCallIcon: ImageView = viewHolder.screenCallIcon
        val isReadOnly = presenter.isReadOnly

        // Same order as updateIconMargins but without the expand icon, so the expand icon keeps
        // its state in selection mode.
        val leftIcons = ArrayList<View>()
        val showmeIcon: ImageView = viewHolder.showmeIcon

        if (showmeIcon.visibility == View.VISIBLE) {
            leftIcons.add(showmeIcon)
        }
        if (screenCallIcon.visibility == View.VISIBLE) {
            leftIcons.add(screenCallIcon)
        }
        if (rttIcon.visibility == View.VISIBLE) {
            leftIcons.add(rttIcon)
        }
        if (callNoteIcon.visibility == View.VISIBLE) {
            leftIcons.add(callNoteIcon)
        }
        if (logRecordIcon.visibility == View.VISIBLE) {
            leftIcons.add(logRecordIcon)
        }
        if (callRecordIcon.visibility == View.VISIBLE) {
            leftIcons.add(callRecordIcon)
        }

        // Selection mode hides these icons. Otherwise each icon's enabled state follows read-only
        // through EnabledStateConsumer.
        if (selectionMode) {
            leftIcons.forEach { it.visibility = View.GONE }
        } else {
            leftIcons.forEach(EnabledStateConsumer(isReadOnly))
        }
    }

    fun showRecordPlayer(viewHolder: HistoryViewHolder, viewItem: CallLogItem, position: Int, attributeInfo: AttributeInfo) {
        // A voicemail tied to a different SIM shows a toast naming that SIM and opens no player.
        // The toast text is chosen by CscFeatureUtil.
        if (CallCategory.VOICEMAIL_DIFFERENT_SIM == attributeInfo.category) {
            val simName = attributeInfo.toastName
            if (CscFeatureUtil.isOpCallEnabled()) {
                Toast.makeText(context, context.getString(R.string.toast_vvm_dsds_no_match_data_sim_usa, simName), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, context.getString(R.string.toast_vvm_dsds_no_match_data_sim_global, simName), Toast.LENGTH_LONG).show()
            }
            return
        }

        val category = attributeInfo.category
        // For recorded calls the files are looked up by the item's number, and the list is loaded
        // on the calling thread.
        if (category != null && category.isRecordedCall()) {
            val normalizedNumber = viewItem.number
            val filePaths = DialerUtils.getRecordFileFinder(normalizedNumber).getFilePaths()
            val recordingFiles = presenter.loadListBlocking(filePaths) as List<Pair<String, Uri>>

            if (recordingFiles.isNotEmpty()) {
                // More than one file marks the attribute as multiple. That later shows the
                // multiple-recording text and keeps the default seek-bar margin.
                if (recordingFiles.size > 1) {
                    DebugLog.warn("There are multiple recording files. Record count=", recordingFiles.size, "HistoryAdapter")
                    attributeInfo.isMultiple = true
                }

                // The first entry whose Uri is not Uri.EMPTY supplies the Uri, path and file name.
                // With no such entry, the attribute keeps its earlier values.
                val firstValidFile = recordingFiles.firstOrNull { it.second !== Uri.EMPTY }
                if (firstValidFile != null) {
                    attributeInfo.uri = firstValidFile.second
                    attributeInfo.filePath = firstValidFile.first

                    val filePath = firstValidFile.first
                    // LocalVoicemail is checked before the plain Call folder, because such a path
                    // also contains /Call/. Paths with neither are split at /Voicemail/.
                    if (filePath.contains("/Call/LocalVoicemail/", false)) {
                        attributeInfo.fileName = DialerUtils.extractSecondSegment(firstValidFile.first, "/Call/LocalVoicemail/")
                    } else if (firstValidFile.first.contains("/Call/", false)) {
                        attributeInfo.fileName = DialerUtils.extractSecondSegment(firstValidFile.first, "/Call/")
                    } else {
                        attributeInfo.fileName = DialerUtils.extractSecondSegment(firstValidFile.first, "/Voicemail/")
                    }
                }
            }
        }

        // With isSelectedByUser set, only the sub-row state closes and the index is recorded.
        // Otherwise the whole expanded view closes, and this row becomes the expanded one and is
        // redrawn.
        if (attributeInfo.isSelectedByUser) {
            closeSubExpandedView()
            expandedSubPosition = position
        } else {
            closeExpandedView()
            expandedViewHolder = viewHolder
            expandedViewItem = viewItem
            expandedPosition = getItemPosition(viewHolder, viewItem)
            notifyExpandChanged(expandedPosition)
        }

        val historyRecordId = viewItem.callInfo?.id ?: viewItem.callLogId
        val containerLayout: FrameLayout = viewHolder.recordedFilePlayerContainer as FrameLayout

        Logger2.info("HistoryAdapter", "show recordInfo")
        // A new player is inflated on every call and placed in this holder's container. Its height
        // is -1, MATCH_PARENT.
        playerLayout = inflater.inflate(R.layout.recorded_file_player, containerLayout, false) as VoicemailPlayerLayout

        val layoutParams = playerLayout?.layoutParams ?: FrameLayout.LayoutParams(-1, -1)
        layoutParams.height = -1
        playerLayout?.layoutParams = layoutParams

        containerLayout.visibility = View.VISIBLE
        containerLayout.addView(playerLayout)

        // The player replaces the icon of its category. Only recorded calls get a hide-player
        // button, through ClickDispatcher2 mode 27.
        val playerCategory = attributeInfo.category
        if (playerCategory != null && playerCategory.isRecordedCall()) {
            viewHolder.callRecordIcon.visibility = View.GONE
            val hidePlayerIcon: View = playerLayout!!.findViewById(R.id.image_view_hide_player)!!
            hidePlayerIcon.visibility = View.VISIBLE
            hidePlayerIcon.setOnClickListener(ClickDispatcher2(27, this))
        } else {
            viewHolder.logRecordIcon.visibility = View.GONE
        }

        val isVoicemail = CallCategory.VOICEMAIL == attributeInfo.category
        val isAnsweringMessage = CallCategory.ANSWERING == attributeInfo.category
        // Voicemail gets no file path; the other categories pass the attribute's path.
        val filePath = if (CallCategory.VOICEMAIL == attributeInfo.category) null else attributeInfo.filePath
        val isOnDeviceVm = CallCategory.ON_DEVICE_VM == attributeInfo.category

        // startPlayingImmediately and isFenmeVanVoiceMessage keep their defaults (false); the
        // trailing 10 of the decompiled call was that default mask, not an argument.
        val playerData = VoicemailPlayerData(attributeInfo.uri, isVoicemail = isVoicemail, isAnsweringMessage = isAnsweringMessage, isOnDeviceVoicemail = isOnDeviceVm, filePath = filePath, saLogEventListener = playerListener, callId = historyRecordId)
        playerLayout?.updateVoicemail(playerData)
        playerLayout?.setVoicemailPlayEventListener(CallLogItemBinder(this))

        // Registered so that stopPlayers can stop it later.
        playerUriMap[playerLayout!!] = attributeInfo.uri

        val playerLayoutView: View = playerLayout!!
        val fileNameView: TextView = playerLayoutView.findViewById(R.id.file_name)!!
        fileNameView.text = attributeInfo.fileName

        if (attributeInfo.fileName.isNullOrEmpty()) {
            fileNameView.visibility = View.GONE
        } else {
            fileNameView.visibility = View.VISIBLE
        }

        // Voicemail players skip the multiple-recording text, the app buttons and the seek-bar
        // change.
        if (CallCategory.VOICEMAIL != attributeInfo.category) {
            val multiRecordingTextView: View = playerLayoutView.findViewById(R.id.multiple_recording_text)!!
            val multiCategory = attributeInfo.category
            val shouldShowMultiRecording = multiCategory != null &&
                                         multiCategory.isRecordedCall() &&
                                         attributeInfo.isMultiple
            multiRecordingTextView.visibility = if (shouldShowMultiRecording) View.VISIBLE else View.GONE

            val goToMyFilesBtn: TextView = playerLayoutView.findViewById(R.id.playback_go_to_myfiles)!!
            val openInVoiceRecorderBtn: TextView = playerLayoutView.findViewById(R.id.playback_open_in_voice_recording)!!
            val deleteBtn: View = playerLayoutView.findViewById(R.id.delete_button)!!
            deleteBtn.visibility = View.GONE

            val voiceRecorderIntent = Intent("com.sec.android.app.voicenote.action.VIEW_CATEGORY_FILTER")
            // Each app button shows only when an activity resolves the matching intent action.
            // Both buttons share one hover listener.
            val hasVoiceRecorder = voiceRecorderIntent.resolveActivity(context.packageManager) != null

            val myFilesIntent = Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES")
            val hasMyFiles = myFilesIntent.resolveActivity(context.packageManager) != null

            val hoverListener = HoverListener(1)

            if (hasVoiceRecorder) {
                val openInText = context.resources.getString(R.string.open_in, context.resources.getString(R.string.voice_recorder))
                openInVoiceRecorderBtn.text = openInText
                openInVoiceRecorderBtn.contentDescription = "$openInText, ${context.getString(R.string.button)}"
                openInVoiceRecorderBtn.semSetButtonShapeEnabled(true, context.getColor(R.color.card_view_background_color))
                openInVoiceRecorderBtn.visibility = View.VISIBLE
                openInVoiceRecorderBtn.setOnClickListener(RecordActionClickListener(this, attributeInfo, 0))
                openInVoiceRecorderBtn.setOnHoverListener(hoverListener)
            } else {
                openInVoiceRecorderBtn.visibility = View.GONE
            }

            if (hasMyFiles) {
                val goToMyFilesText = when (attributeInfo.category) {
                    CallCategory.ANSWERING -> R.string.go_to_answering_message
                    CallCategory.ON_DEVICE_VM -> R.string.go_to_voicemail
                    else -> R.string.go_to_recorded_calls
                }
                goToMyFilesBtn.setText(goToMyFilesText)
                goToMyFilesBtn.contentDescription = "${context.getString(goToMyFilesText)}, ${context.getString(R.string.button)}"
                goToMyFilesBtn.semSetButtonShapeEnabled(true, context.getColor(R.color.card_view_background_color))
                goToMyFilesBtn.visibility = View.VISIBLE
                goToMyFilesBtn.setOnClickListener(RecordActionClickListener(this, attributeInfo, 1))
                goToMyFilesBtn.setOnHoverListener(hoverListener)
            } else {
                goToMyFilesBtn.visibility = View.GONE
            }

            // The seek-bar bottom margin grows only when at least one button is shown and the
            // recording is not one of several.
            if ((hasVoiceRecorder || hasMyFiles) && !attributeInfo.isMultiple) {
                val seekBarContainer: View = playerLayoutView.findViewById(R.id.seekbar_container)!!
                val seekBarLayoutParams: ViewGroup.MarginLayoutParams = seekBarContainer.layoutParams as ConstraintLayout.LayoutParams
                seekBarLayoutParams.bottomMargin = context.resources
                    .getDimensionPixelOffset(R.dimen.recorded_file_player_seek_bar_margin_bottom)
                seekBarContainer.layoutParams = seekBarLayoutParams
            }
        }

        // An accessibility event of type 8 is sent from the start/stop button once the player is
        // set up.
        playerLayoutView.findViewById<View>(R.id.playback_start_stop)!!.sendAccessibilityEvent(8)

        // Margins are recomputed here only for sub-row players or when an expand callback exists.
        if (expandedSubPosition > -1) {
            updateIconMargins(viewHolder)
        } else if (getExpandCallback() != null) {
            updateIconMargins(viewHolder)
        }

        // Set last. The row rebinds in a later layout pass, and bindRecordIcon then reads these
        // values to keep the player in place.
        expandedItemId = viewItem.id
        expandedRecordType = attributeInfo.category
    }

    override fun getItemCount(): Int {
        // The count includes root-folder items, which onBindViewHolder leaves unbound.
        return presenter.callLogItems.size
    }

    fun stopPlayers() {
        for ((playerView, uri) in playerUriMap) {
            // Stops every registered player with its Uri; the entries stay in the map.
            playerView.stopPlayback(uri)
        }
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions return -1, the value RecyclerView uses for no id.
        if (position >= 0 && position < presenter.callLogItems.size) {
            return presenter.getCallLogItem(position).id
        }
        return -1L
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a HistoryViewHolder, so the cast holds.
        val viewHolder = holder as HistoryViewHolder

        // Positions past the list end and root-folder items are not bound.
        if (position < presenter.callLogItems.size) {
            val callLogItem = presenter.getCallLogItem(position)

            if (!SupportUtils.isRootFolder(callLogItem)) {
                (viewHolder.itemView as HistoryItemView).roundHistoryItemFocus = true

                val contentContainer = viewHolder.historyItem
                contentContainer.setOnClickListener(MessageClickListener(callLogItem, contentContainer, this, position, 1))

                // Delegate 7 goes to rows that allow selection and whose locked flag equals
                // selectionMode; the rest get 6. An unlocked row outside selection mode gets 7,
                // and the same row in selection mode gets 6.
                if (!callLogItem.selectionDisabled && selectionMode == callLogItem.locked) {
                    androidx.core.view.ViewCompat.setAccessibilityDelegate(contentContainer, AccessibilityDelegate(7))
                } else {
                    androidx.core.view.ViewCompat.setAccessibilityDelegate(contentContainer, AccessibilityDelegate(6))
                }

                // Long-press is off for locked rows, and until the presenter has loaded records.
                if (callLogItem.locked || !presenter.hasRecordsLoaded()) {
                    contentContainer.setOnLongClickListener(null)
                    contentContainer.isLongClickable = false
                } else {
                    contentContainer.setOnLongClickListener(GroupListCallback(this, callLogItem, position, 0))
                }

                // The row is clickable only when it is not read-only (or is in selection mode), no
                // items are pending and records are loaded. Locked rows in selection mode are
                // disabled and dimmed to 0.4. When blocked, the row is disabled but stays at full
                // alpha.
                if ((!presenter.isReadOnly || selectionMode) && presenter.pendingItems.isEmpty() && presenter.hasRecordsLoaded()) {
                    if (selectionMode && callLogItem.locked) {
                        contentContainer.isEnabled = false
                        contentContainer.isClickable = false
                        contentContainer.isLongClickable = false
                        contentContainer.alpha = 0.4f
                    } else {
                        contentContainer.isEnabled = true
                        contentContainer.isClickable = true
                        contentContainer.isLongClickable = true
                        contentContainer.alpha = 1.0f
                    }
                } else {
                    contentContainer.isEnabled = false
                    contentContainer.isClickable = false
                    contentContainer.isLongClickable = false
                    contentContainer.alpha = 1.0f
                }

                // Binding comes first because updateIconStates and updateIconMargins work from the
                // icon visibility it sets. Margins must also follow any icon that selection mode
                // hides.
                bindHistoryItem(viewHolder, callLogItem, position)
                updateIconStates(viewHolder)
                updateIconMargins(viewHolder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Single view type; the parent is kept for inflating sub-rows.
        parentView = parent
        val itemView = inflater.inflate(R.layout.history_item, parent, false)
        return HistoryViewHolder(itemView)
    }

    fun updateExpandIcon(view: ImageView, isExpanded: Boolean) {
        val contentDescriptionResId = if (isExpanded) R.string.collapse_description else R.string.expand_description
        val contentDescription = context.getString(contentDescriptionResId)

        // Same drawable and description pair that bindFenmeVanInfo uses for the details icon; the
        // description doubles as the tooltip.
        view.setImageResource(if (isExpanded) R.drawable.tw_expander_close_mtrl_alpha else R.drawable.tw_expander_open_mtrl_alpha)
        view.setContentDescription(contentDescription)
        view.setTooltipText(contentDescription)
    }
}
