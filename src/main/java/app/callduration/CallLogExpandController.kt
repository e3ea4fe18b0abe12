/*
 * Binds a call log row's expand area from a CallLogViewItem and routes its buttons to the row's
 * shared click listeners. Every view comes from a lazy delegate, so nothing is looked up until it
 * is first used, and the expand view stays a ViewStub until then. setExpandView is the entry
 * point: it decides whether the row is expandable, then either fills texts, icons, extra icons,
 * summary, brief and contact actions, or collapses the area and stops playback through hidePlayer.
 * It then shows the voicemail player if needed. Mutable flags such as expandable, detailsHidden,
 * voicemailRead and listenersAttached carry state between calls, and clickListener and
 * longClickListener must be set before expansion for any button to be wired.
 */
package app.callduration

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.calllog.animation.CallLogExpandAnimator2
import app.common.util.AppUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExtraLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogSecondaryLayout
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import app.calllog4.BaseCallLog
import app.text.DebugLog
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.calls.PhoneUtils
import voicemail.player.VoicemailPlayerData
import app.drawable.badge.LetterTileImageProvider as BasePlaybackCallback
import app.playback.PlaybackCallback
import app.drawable.badge.PlaybackCallbackImpl
import calllogexpand.ExpandPlayEventListener
import app.dialer.types.ListActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.contacts.ui.setHazeAlpha
import app.calllog9.CallLogTypeUtil
import contactdetail2.CallbackAdapter
import app.calllog10.CallLogAdapterImpl
import java.util.Locale
import com.samsung.android.sem.semSetButtonShapeEnabled

/**
 * 콜로그 리스트 아이템(CallLogItemLayout)의 확장(Expand) 영역을 관리하는 컨트롤러 클래스
 *
 * Expand 영역의 값 바인딩과 클릭 이벤트 처리를 담당하며, 각 뷰는 Lazy로 초기화된다.
 */
class CallLogExpandController(
    /**
     * 리소스 접근용 Context
     */
    val context: Context,
    /**
     * On device scam 표시를 제어하기 위해 참조
     */
    val secondaryLayout: CallLogSecondaryLayout,
    layout: CallLogItemLayout
) {
    /**
     * Gates the collapse work in setExpandView and all of updateBlockState. While false,
     * collapsing leaves expandContainer untouched and updateBlockState only logs and returns.
     */
    var initialized = false

    /**
     * 실제 Expand View가 사용될 때까지는 ViewStub 상태로 유지된다.
     */
    val expandStub: ViewStub = layout.findViewById<ViewStub>(R.id.stub_call_log_expand_view)!!

    /**
     * Recomputed at the start of every setExpandView. It is true only when viewItem.isBlocked is
     * true and the holder's sortedEntries is non-empty. It also stops bindClickListeners from
     * wiring anything and keeps the voicemail player hidden while false.
     */
    var expandable: Boolean = false

    /**
     * When true, setExpandView hides recordedFilePlayerView and collapseIconView. hidePlayer
     * resets it to false, so the next bind shows both views again.
     */
    var detailsHidden = false

    var aiEnabled = false

    /**
     * When true, setExpandView marks the first call log as read before building the row texts. The
     * voicemail player also receives !voicemailRead as the second VoicemailPlayerData argument.
     */
    var voicemailRead = false

    /**
     * Latch for bindClickListeners. It is set once wiring begins, and every later call returns at
     * the first check.
     */
    var listenersAttached = false

    /**
     * Summary 컨테이너의 레이아웃 변경을 감지하는 리스너
     */
    var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * hidePlayer restores alphas, the multi-number state and playback only while this is true;
     * otherwise it just cancels the animator.
     */
    var playerShown = false
    /**
     * Optional view; every access in hidePlayer goes through a null-safe call, so a null value
     * skips the next-icon reset.
     */
    var multiNumberLayout: CallLogMultiNumberLayout? = null
    /**
     * One listener for every expand button; the views are told apart by the integer tag set on
     * each. setExpandView also hands it to secondaryLayout when the on-device scam view is shown.
     */
    var clickListener: View.OnClickListener? = null
    /**
     * Required together with clickListener before any binding happens, but only expandButtonLayout
     * receives it.
     */
    var longClickListener: View.OnLongClickListener? = null

    var tagHelper: PlaybackCallback? = null

    /**
     * Divider under the expand data block; the row shows and hides it with that block when the
     * recording player opens. Null while the expand view has none.
     */
    val actionDivider: View?
        get() = expandContainer.findViewById(R.id.expand_divider)
    /**
     * Inflated at most once by ensureExtraLayout. Once it is non-null, every extra-icon step in
     * setExpandView pushes its value even when that value is -1 or empty, so a reused row clears
     * icons from an earlier binding.
     */
    var extraLayout: CallLogExtraLayout? = null
    /**
     * Each lazy runs its factory on first .value. The integer argument selects which view the
     * factory resolves, so each number must stay paired with the property that casts it below.
     */
    private val expandContainerLazy = lazy(
            CallLogExpandViewFactory(this, 10))
    private val summaryLayout = lazy(
            CallLogExpandViewFactory(this, 2))
    private val callTypeIconLazy = lazy(
            CallLogExpandViewFactory(this, 14))
    private val expandButtonLayoutLazy = lazy(
            CallLogExpandViewFactory(this, 16))
    private val contactActionViewLazy = lazy(
            CallLogExpandViewFactory(this, 17))
    private val blockActionViewLazy = lazy(
            CallLogExpandViewFactory(this, 18))
    private val blockTextLazy = lazy(
            CallLogExpandViewFactory(this, 19))
    private val addContactViewLazy = lazy(
            CallLogExpandViewFactory(this, 20))
    private val blockButtonText = lazy(CallLogExpandViewFactory(
            this, 22))
    private val addTagText = lazy(
            CallLogExpandViewFactory(this, 23))
    private val collapseIconViewLazy = lazy(
            CallLogExpandViewFactory(this, 21))
    private val playButtonLazy = lazy(
            CallLogExpandViewFactory(this, 24))
    private val callbackIcon = lazy(
            CallLogExpandViewFactory(this, 25))
    private val messageIcon = lazy(
            CallLogExpandViewFactory(this, 26))
    private val galsaLioIcon = lazy(
            CallLogExpandViewFactory(this, 27))
    private val rttIcon = lazy(
            CallLogExpandViewFactory(this, 28))
    /**
     * These two icons come from ImageViewProvider rather than CallLogExpandViewFactory, again
     * keyed by an integer argument.
     */
    private val aiRecordIcon = lazy(
            ImageViewProvider(this, 1))
    private val summaryIcon = lazy(
            ImageViewProvider(this, 0))
    private val recordedFilePlayerViewLazy = lazy(
            CallLogExpandViewFactory(this, 0))
    private val reasonTextView = lazy(
            CallLogExpandViewFactory(this, 1))
    private val summaryContainerLazy = lazy(
            CallLogExpandViewFactory(this, 3))
    private val aiEffectLayoutLazy = lazy(
            CallLogExpandViewFactory(this, 4))
    private val summaryTextLazy = lazy(
            CallLogExpandViewFactory(this, 5))
    private val summaryArrow = lazy(
            CallLogExpandViewFactory(this, 6))
    private val briefLayout = lazy(
            CallLogExpandViewFactory(this, 7))
    private val briefText = lazy(
            CallLogExpandViewFactory(this, 8))
    private val primaryText = lazy(
            CallLogExpandViewFactory(this, 9))
    private val secondaryText = lazy(
            CallLogExpandViewFactory(this, 11))
    private val descriptionText = lazy(
            CallLogExpandViewFactory(this, 12))
    private val voicemailPlayerLazy = lazy(
            CallLogExpandViewFactory(this, 13))
    private val animationHelperLazy = lazy(
            CallLogExpandViewFactory(this, 15))
    /**
     * Typed accessors cast the lazy values. A factory key that resolves a view of another class
     * fails with ClassCastException on first access.
     */
    val expandButtonLayout: CallLogExpandButtonLayout
        get() = expandButtonLayoutLazy.value as CallLogExpandButtonLayout
    val aiEffectLayout: AiEffectLayout
        get() = aiEffectLayoutLazy.value as AiEffectLayout
    val summaryContainer: FrameLayout
        get() = summaryContainerLazy.value as FrameLayout
    val summaryText: TextView
        get() = summaryTextLazy.value as TextView
    val addContactView: View
        get() = addContactViewLazy.value as View
    val blockActionView: View
        get() = blockActionViewLazy.value as View
    val contactActionView: View
        get() = contactActionViewLazy.value as View
    val recordedFilePlayerView: View
        get() = recordedFilePlayerViewLazy.value as View
    val collapseIconView: View
        get() = collapseIconViewLazy.value as View
    val expandContainer: View
        get() = expandContainerLazy.value as View
    val playButton: ImageView
        get() = playButtonLazy.value as ImageView
    val callTypeIcon: ImageView
        get() = callTypeIconLazy.value as ImageView
    val voicemailPlayer: VoicemailPlayerLayout
        get() = voicemailPlayerLazy.value as VoicemailPlayerLayout
    val animationHelper: CallLogExpandAnimator2
        get() = animationHelperLazy.value as CallLogExpandAnimator2
    val blockText: TextView
        get() = blockTextLazy.value as TextView

    /**
     * 재생 중인 플레이어를 숨기고 재생을 중지한다.
     */
    fun hidePlayer(holder: ListActionData) {
        // Logs playerShown before anything changes, so the log shows whether the restore branch
        // will run.
        Logger2.debug("CallLogExpandLayout", "hidePlayer " + playerShown)
        // Reads the animator once for the running check. A running animator set is cancelled
        // before views are reset, so the reset starts from a stopped animation.
        val animatorSet = animationHelper.animatorSet
        if (animatorSet != null && animatorSet.isRunning) {
            animationHelper.animatorSet?.cancel()
        }
        if (playerShown) {
            val multiNumberLayout = multiNumberLayout
            // The callable check on the first element of f0's result decides whether the
            // multi-number next icon is shown and whether that layout accepts clicks.
            val isValid = PhoneUtils.isCallableNumber(
                    com.bumptech.glide.d_2.f0(holder.phoneNumber).first)
            // Restores full haze alpha on the views.
            recordedFilePlayerView.setHazeAlpha(1.0f)
            collapseIconView.setHazeAlpha(1.0f)
            multiNumberLayout?.nextIcon?.let { it.setHazeAlpha(1.0f) }
            multiNumberLayout?.nextIcon?.visibility = if (isValid) View.VISIBLE else View.GONE
            multiNumberLayout?.isEnabled = isValid
            multiNumberLayout?.isClickable = isValid
            voicemailPlayer.visibility = View.GONE
            // Clearing this makes the next setExpandView show the recorded-file player and
            // collapse icon again.
            detailsHidden = false

            // A non-empty voicemail URI takes precedence: playback stops for that parsed URI and
            // the method returns. Only rows without one stop on holder.recordUri.
            val voiceMailUri = holder.voiceMailUri
            if (!voiceMailUri.isNullOrEmpty()) {
                voicemailPlayer.stopPlayback(Uri.parse(voiceMailUri))
                return
            }
            voicemailPlayer.stopPlayback(holder.recordUri)
        }
    }

    /**
     * 확장 가능 상태인 경우 Expand 영역의 버튼들에 클릭 리스너를 한 번만 바인딩한다.
     * 클릭/롱클릭 리스너가 모두 설정되어 있어야 바인딩된다.
     */
    fun bindClickListeners() {
        // Guard order is latch, expandable, then both listeners present. A call that fails any
        // guard leaves listenersAttached false, so a later call can still bind.
        if (listenersAttached) return
        if (!expandable) return
        val activeClickListener = clickListener
        val activeLongClickListener = longClickListener
        if (activeClickListener == null || activeLongClickListener == null) return
        // Set before any view is touched, so the wiring below runs once per controller.
        listenersAttached = true

        expandButtonLayout.setButtonListeners(activeClickListener, activeLongClickListener)
        blockActionView.also {
            // The shared click listener reads these tags. playButton and callbackIcon both start
            // with 79 here, and setExpandView later overwrites playButton's tag with 79 or 85.
            it.tag = 72
            it.setOnClickListener(activeClickListener)
        }
        addContactView.also {
            it.tag = 71
            it.setOnClickListener(activeClickListener)
        }
        // The !! makes a missing container_add_tag view throw here instead of leaving the tag
        // button unbound.
        expandContainer.findViewById<View>(R.id.container_add_tag)!!.also {
            it.tag = 73
            it.setOnClickListener(activeClickListener)
        }
        playButton.also { it.tag = 79 }.setOnClickListener(activeClickListener)
        (callbackIcon.value as ImageView).also { it.tag = 79 }.setOnClickListener(activeClickListener)
        (messageIcon.value as ImageView).also { it.tag = 77 }.setOnClickListener(activeClickListener)
        (galsaLioIcon.value as ImageView).also { it.tag = 74 }.setOnClickListener(activeClickListener)
        (rttIcon.value as ImageView).also { it.tag = 75 }.setOnClickListener(activeClickListener)
        (aiRecordIcon.value as ImageView).also { it.tag = 76 }.setOnClickListener(activeClickListener)
        (summaryIcon.value as ImageView).also {
            it.tag = 86
            it.setOnClickListener(activeClickListener)
        }
        // summaryContainer gets no tag here; setExpandView assigns 78 or 79 depending on which
        // summary text it shows.
        summaryContainer.setOnClickListener(activeClickListener)
    }

    /**
     * Reuses an existing extraLayout. Otherwise it inflates the stub, which can be inflated only
     * once because ViewStub removes itself from its parent on inflate; the null check keeps the
     * stub from being inflated a second time.
     */
    fun ensureExtraLayout() {
        extraLayout = extraLayout
                ?: expandContainer.findViewById<ViewStub>(R.id.view_stub_expand_extra)!!.inflate() as CallLogExtraLayout
    }

    /**
     * 조건에 따라 Expand View의 UI를 변경한다.
     *
     * @return 정렬된 아이콘이 있는지 여부
     */
    fun setExpandView(
            viewItem: CallLogViewItem,
            animate: Boolean,
            target: CallbackAdapter?): Boolean {
        // callLogInfo is the row's group of calls; firstCallLog drives the type icon, texts,
        // colors and brief below.
        val callLogInfo = viewItem.callLogGroup
        // The row's first call; the row group already holds calls in the form CallLogTypeUtil reads.
        val firstCallLog = callLogInfo.firstCallLog
        Logger2.debug("CallLogExpandLayout", "setExpandView in")
        // expandable starts from isBlocked and is cleared below when there are no sorted icons.
        // For example, isBlocked true with an empty sortedEntries takes the collapse branch.
        expandable = viewItem.isBlocked
        val holder = viewItem.listActionData
        // hasSortedIcons is the method's return value on every path, including the early return in
        // the voicemail SIM check.
        val noSortedIcons = holder.sortedEntries.value.isEmpty()
        val hasSortedIcons = !noSortedIcons
        Logger2.debug("CallLogExpandLayout", "setExpandView mid : $expandable $hasSortedIcons $viewItem")
        if (noSortedIcons) expandable = false
        if (expandable) {
            bindClickListeners()
            expandContainer.visibility = View.VISIBLE
            expandContainer.announceForAccessibility(
                    expandContainer.resources.getString(R.string.expand_description))
            // Search-tag rows skip the summary texts entirely and hide summaryLayout,
            // secondaryText and reasonTextView in the else branch.
            if (!holder.isSearchTagCallLog) {
                /**
                 * 통화 유형 아이콘과 색상 결정
                 */
                if (viewItem.typeIcon == 0) {
                    callTypeIcon.visibility = View.GONE
                } else {
                    callTypeIcon.visibility = View.VISIBLE
                    callTypeIcon.setImageResource(viewItem.typeIcon)
                    val iconCallLog = firstCallLog
                    // Tint rule: special call types use blue while their voicemail is unread and
                    // sub-text color once read. Other types map by callType, for example 3 or 1250
                    // to red, 2 or 1600 to green, and unknown values to sub-text color.
                    callTypeIcon.imageTintList = ColorStateList.valueOf(
                            if (isSpecialCallType(iconCallLog)) {
                                if (!CallLogTypeUtil.isVoicemailRead(iconCallLog))
                                    context.getColor(R.color.list_item_blue_icon_color)
                                else context.getColor(R.color.list_item_sub_text_color)
                            } else when (iconCallLog.callType) {
                                2 -> context.getColor(R.color.list_item_green_icon_color)
                                3 -> context.getColor(R.color.list_item_red_text_color)
                                5, 6 -> context.getColor(R.color.list_item_blue_icon_color)
                                1100, 1150 -> context.getColor(R.color.list_item_green_icon_color)
                                1250 -> context.getColor(R.color.list_item_red_text_color)
                                1300, 1450 -> context.getColor(R.color.list_item_blue_icon_color)
                                1600 -> context.getColor(R.color.list_item_green_icon_color)
                                else -> context.getColor(R.color.list_item_sub_text_color)
                            }
                    )
                    callTypeIcon.contentDescription = viewItem.detailText
                }
                val aCallLog = firstCallLog
                // This read-marking runs after the icon tint above but before the text color
                // below, so only the text color is computed from the updated flag.
                if (voicemailRead) {
                    aCallLog.isRead = true
                    callLogInfo.firstCallLog.isRead = true
                }
                // Primary label and duration come from CallLogTypeUtil. The duration may be
                // replaced by the device id below.
                var aPrimaryText = CallLogTypeUtil.getCallLabel(aCallLog)
                var aSecondaryText = CallLogTypeUtil.getDurationText(aCallLog)
                // Same rule as the icon tint, but it picks the text-color variants of blue and
                // green.
                val startColor = if (isSpecialCallType(aCallLog)) {
                    if (!CallLogTypeUtil.isVoicemailRead(aCallLog))
                        context.getColor(R.color.list_item_blue_text_color)
                    else context.getColor(R.color.list_item_sub_text_color)
                } else when (aCallLog.callType) {
                    2 ->
                        context.getColor(R.color.list_item_green_text_color)
                    3 ->
                        context.getColor(R.color.list_item_red_text_color)
                    5, 6 ->
                        context.getColor(R.color.list_item_blue_text_color)
                    1100, 1150 ->
                        context.getColor(R.color.list_item_green_text_color)
                    1250 ->
                        context.getColor(R.color.list_item_red_text_color)
                    1300, 1450 ->
                        context.getColor(R.color.list_item_blue_text_color)
                    1600 ->
                        context.getColor(R.color.list_item_green_text_color)
                    else -> context.getColor(R.color.list_item_sub_text_color)
                }
                // A non-empty deviceId replaces the duration as the appended detail.
                val secondaryLabel = viewItem.deviceId.orEmpty()
                aSecondaryText = if (secondaryLabel.isNotEmpty()) secondaryLabel else aSecondaryText
                if (aSecondaryText.isNotEmpty()) {
                    val type = holder.actionData.type
                    val logType = holder.logType
                    // The detail is appended as label + comma string + space + detail, except when
                    // the action type is 3 or 5, or when the type is 1 with logType 1850. Those
                    // rows show their detail in secondaryText instead.
                    if (type != 3 && type != 5 && !(type == 1 && logType == 1850)) {
                        aPrimaryText = aPrimaryText + context.getString(R.string.notification_missedCall_comma) + " " + aSecondaryText
                    }
                }
                (primaryText.value as TextView).text = aPrimaryText
                (primaryText.value as TextView).setTextColor(startColor)

                /**
                 * 통화 스크리닝/보이스메일 부가 텍스트 결정
                 */
                aSecondaryText = CallLogTypeUtil.getDurationText(firstCallLog)
                // The duration is recomputed from firstCallLog, ignoring deviceId. Screening rows
                // show it inside parentheses with the screening label. Type 5 rows with
                // switchCallLogType 1800 show it with the voicemail label only when secRecord and
                // the duration are both non-empty. All other rows get an empty string.
                aPrimaryText = holder.actionData.let {
                    if (((it.type == 5 || it.type == 3)
                                && (holder.switchCallLogType == 1850 || holder.logType == 1850)
                                || it.type == 1 && holder.logType == 1850)
                        && aSecondaryText.isNotEmpty()
                    ) {
                        "(" + context.getString(R.string.ai_answer_call_screening) +
                                context.getString(R.string.notification_missedCall_comma) +
                                " $aSecondaryText)"
                    } else if (it.type == 5 && holder.switchCallLogType == 1800) {
                        if (holder.secRecord.isNullOrEmpty() || aSecondaryText.isEmpty())
                            ""
                        else
                            "(${context.getString(R.string.type_voicemail)}" +
                                    "${context.getString(R.string.notification_missedCall_comma)} $aSecondaryText)"
                    } else {
                        ""
                    }
                }
                // An empty result hides secondaryText instead of showing an empty line.
                if (aPrimaryText.isEmpty()) {
                    (secondaryText.value as TextView).visibility = View.GONE
                } else {
                    (secondaryText.value as TextView).text = aPrimaryText
                    (secondaryText.value as TextView).visibility = View.VISIBLE
                }

                /**
                 * 시간 텍스트 결정
                 */
                aPrimaryText = viewItem.timeText
                // timeText is shown in reasonTextView and hidden when empty.
                if (aPrimaryText.isEmpty()) {
                    (reasonTextView.value as TextView).visibility = View.GONE
                } else {
                    (reasonTextView.value as TextView).text = aPrimaryText
                    (reasonTextView.value as TextView).visibility = View.VISIBLE
                }
                (summaryLayout.value as LinearLayout).visibility = View.VISIBLE
                (summaryLayout.value as LinearLayout).contentDescription =
                        (primaryText.value as TextView).text
            } else {
                (summaryLayout.value as LinearLayout).visibility = View.GONE
                (secondaryText.value as TextView).visibility = View.GONE
                (reasonTextView.value as TextView).visibility = View.GONE
            }

            // Reapplied on every bind so a hidden state from detailsHidden does not persist after
            // that flag clears.
            recordedFilePlayerView.visibility = if (detailsHidden) View.GONE else View.VISIBLE

            // extra
            val switchedCallLogType = viewItem.switchedCallLogType
            // && binds tighter than ||. The extra layout is inflated for any switched type on rows
            // whose action type is not 1, or for type 1 rows with logType 1850. Otherwise an
            // existing layout is reset with -1.
            if (switchedCallLogType != -1 && holder.actionData.type != 1
                || holder.actionData.type == 1 && holder.logType == 1850
            ) {
                ensureExtraLayout()
                extraLayout!!.setSwitchedCallLogTypeIcon(switchedCallLogType)
            } else {
                extraLayout?.setSwitchedCallLogTypeIcon(-1)
            }

            // spam report icon
            val galsaLioIconId = viewItem.galsaLioIconId
            // From here on each block inflates the extra layout only when it has something to
            // show. Once the layout exists, the setter runs anyway so stale icons are cleared, for
            // example setGalsaLioIcon(-1) on a reused row.
            if (extraLayout != null || galsaLioIconId != -1) {
                ensureExtraLayout()
                extraLayout!!.setGalsaLioIcon(galsaLioIconId)
            }

            // extra icon
            val iconData = viewItem.thirdIcon
            if (extraLayout != null || iconData.icon != -1) {
                ensureExtraLayout()
                extraLayout!!.setThirdIcon(iconData)
            }

            // sim icon
            val simId = viewItem.rowCount
            val simName = viewItem.placeholderText
            if (extraLayout != null || simId != -1) {
                ensureExtraLayout()
                extraLayout!!.setSimIcon(simId, simName)
            }

            // dual number icon
            val dualNumberIcon = viewItem.dualNumberIcon
            if (extraLayout != null || dualNumberIcon != -1) {
                ensureExtraLayout()
                extraLayout!!.setDualNumberIcon(dualNumberIcon)
            }

            // dual number text
            val dualNumberText = viewItem.dualNumberText
            if (extraLayout != null || dualNumberText.isNotEmpty()) {
                ensureExtraLayout()
                extraLayout!!.setDualNumberText(dualNumberText)
            }

            // satellite icon
            val satelliteType = viewItem.satelliteIcon
            if (extraLayout != null || satelliteType != -1) {
                ensureExtraLayout()
                extraLayout!!.setSatelliteIcon(satelliteType)
            }

            // group call icon
            val groupCallIcon = viewItem.badgeIndex
            // The group call icon index and count are read from badgeIndex and spamRank and passed
            // together to updateGroupCall.
            val groupCallCount = viewItem.spamRank
            if (extraLayout != null || groupCallIcon != -1) {
                ensureExtraLayout()
                extraLayout!!.updateGroupCall(groupCallIcon, groupCallCount)
            }
            val rtt = holder.rtt
            // The collapse icon follows detailsHidden, like recordedFilePlayerView above.
            collapseIconView.visibility = toVisibility(!detailsHidden)
            (galsaLioIcon.value as ImageView).visibility = toVisibility(-1 != viewItem.galsaLioButtonIcon)
            (rttIcon.value as ImageView).visibility = toVisibility("rtt" == rtt)
            val type = holder.actionData.type
            // The play button shows only for type 1 rows with switchCallLogType 1800 and a
            // non-null, non-empty aiRecord.
            playButton.visibility = toVisibility(type == 1 && holder.switchCallLogType
                    == 1800
                    && !holder.aiRecord.isNullOrEmpty())
            val aiRecord = holder.aiRecord
            // The tag tells the click listener how to handle the play button: 79 when aiRecord has
            // a valid item, 85 otherwise.
            val tag = if (aiRecord != null && !aiRecord.isEmpty() && aiRecord.hasValidItem()) {
                79
            } else {
                85
            }
            playButton.tag = tag
            // The summary icon shows only when the holder has an answering message.
            if (holder.answeringMessage.isEmpty()) {
                (summaryIcon.value as ImageView).visibility = View.GONE
            } else {
                (summaryIcon.value as ImageView).visibility = View.VISIBLE
            }
            val secRecord = holder.secRecord
            // aiRecordIcon rule: hidden when secRecord is null or empty, and shown when the play
            // button is hidden. When the play button is visible, it shows only if secRecord still
            // has entries; for type 1 rows, paths already in aiRecord are excluded first. For
            // example, secRecord [a, b] with aiRecord paths [a, b] leaves an empty list, so the
            // icon is hidden.
            if (!secRecord.isNullOrEmpty()) {
                if (playButton.visibility == View.VISIBLE) {
                    val isNotAiRecordExist = if (playButton.visibility == View.VISIBLE) {
                        val aSecList = if (holder.actionData.type == 1) {
                            holder.secRecord
                                    ?.filter { holder.aiRecord?.paths()?.contains(it) != true }
                        } else {
                            holder.secRecord
                        }
                        !aSecList.isNullOrEmpty()
                    } else {
                        false
                    }
                    DebugLog.logBoolean("isNotAiRecordExist ", "CallLogExpandLayout",
                            isNotAiRecordExist)
                    if (!isNotAiRecordExist) {
                        (aiRecordIcon.value as ImageView).visibility = View.GONE
                    } else {
                        (aiRecordIcon.value as ImageView).visibility = View.VISIBLE
                    }
                } else {
                    (aiRecordIcon.value as ImageView).visibility = View.VISIBLE
                }
            } else {
                (aiRecordIcon.value as ImageView).visibility = View.GONE
            }
            (messageIcon.value as ImageView).visibility = toVisibility(-1 != viewItem.messageIconId)
            // The callback icon needs a type 1 row with switchCallLogType 1850 and an aiRecord
            // that is non-empty and has a valid item.
            val callbackRecord = holder.aiRecord
            (callbackIcon.value as ImageView).visibility = toVisibility(
                    holder.actionData.type == 1 && holder.switchCallLogType == 1850
                            && callbackRecord != null
                            && !callbackRecord.isEmpty()
                            && callbackRecord.hasValidItem())
            // expandButtonLayout picks its own icons from the holder.
            expandButtonLayout.setCallLogExpandIcon(holder)

            /**
             * On device scam 표시 결정
             */
            if (viewItem.isBlocked && holder.isValidOnDeviceScam) {
                // The scam view gets the same clickListener as the expand buttons, so its clicks
                // are dispatched by tag through the same handler.
                secondaryLayout.setOnDeviceScamVisible(true, clickListener)
            } else {
                secondaryLayout.setOnDeviceScamVisible(false, null)
            }

            /**
             * 컨텐츠 Expand Summary 결정
             */
            val callSummaryTitle = holder.callSummaryTitle
            // These counts feed only the log call below. sttCount counts secRecord entries ending
            // with ":STT".
            val secRecordCount = holder.secRecord?.size
            val sttCount = holder.secRecord?.count { it.endsWith(":STT") }
            CommonUtils.logWithFlag(
                StringBuilder("sec_record: ").append(secRecordCount)
                        .append(", STT: ").append(sttCount)
                        .append(", callSummaryTitle "),
                !callSummaryTitle.isNullOrEmpty(), "CallLogExpandLayout")
            // A deleted recording hides the summary and shows a toast each time this branch runs
            // for the row.
            if (holder.isSecRecordDeleted) {
                summaryContainer.visibility = View.GONE
                Toast.makeText(context, context.getString(R.string.no_call_recording_file), Toast.LENGTH_SHORT).show()
            } else if (!callSummaryTitle.isNullOrEmpty()) {
                // The title summary gets tag 78. The arrow is mirrored with scaleX -1 when the
                // default locale lays out right to left.
                summaryContainer.visibility = View.VISIBLE
                summaryText.text = callSummaryTitle
                summaryContainer.contentDescription = callSummaryTitle + ", " + context.getString(R.string.button)
                summaryContainer.tag = 78
                (summaryArrow.value as ImageView).scaleX = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                        == View.LAYOUT_DIRECTION_LTR) {
                    1.0f
                } else {
                    -1.0f
                }
            } else {
                summaryContainer.visibility = View.GONE
            }
            val aiSummary = holder.aiSummary
            val aiDefaultSummary = context.getString(R.string.view_recording_and_transcript)
            // aiSummary overrides for rows whose action type is not 1, either when no title is
            // shown or when the title is the default "view recording and transcript" string. For
            // example, a default title plus a non-empty aiSummary shows aiSummary with tag 79.
            if (!aiSummary.isNullOrEmpty() && holder.actionData.type != 1 && (summaryContainer.visibility != View.VISIBLE || aiDefaultSummary == holder.callSummaryTitle)) {
                summaryContainer.visibility = View.VISIBLE
                summaryText.text = aiSummary
                summaryContainer.contentDescription = aiSummary + ", " + context.getString(R.string.button)
                summaryContainer.tag = 79
            }
            if (summaryContainer.visibility == View.VISIBLE) {
                val defaultSummary = context.getString(R.string.view_recording_and_transcript)
                // Plain styling applies when both the title and aiSummary are the default string
                // or empty. Otherwise the AI effect and AI text style are used.
                if ((defaultSummary == holder.callSummaryTitle || holder.callSummaryTitle.isNullOrEmpty()) &&
                        (defaultSummary == holder.aiSummary || holder.aiSummary.isNullOrEmpty())) {
                    Logger2.debug("CallLogExpandLayout", "removeAiEffect")
                    aiEffectLayout.stopEffect()
                    summaryText.setTextAppearance(R.style.CallSummaryNonAiText)
                    (summaryArrow.value as ImageView).imageTintList =
                            context.getColorStateList(R.color.expand_call_summary_text_color)
                    // Replacing the background restores the plain look; stopEffect above halts any
                    // running light effect first.
                    aiEffectLayout.background = context.getDrawable(R.drawable.call_summary_background)
                } else {
                    Logger2.debug("CallLogExpandLayout", "applyAiEffect")
                    // The previous layout listener is removed before a new one is added, so
                    // repeated binds of the same row do not stack listeners.
                    val ll = layoutChangeListener
                    if (ll != null) {
                        summaryContainer.removeOnLayoutChangeListener(ll)
                    }
                    // The AI light effect needs the summary's laid-out size, so it is started from
                    // the container's layout pass (startEffect builds the effect only once).
                    layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                        if (right > left && bottom > top) {
                            // Runs only once the container has a non-zero width and height.
                            aiEffectLayout.startEffect()
                        }
                    }
                    summaryContainer.addOnLayoutChangeListener(layoutChangeListener)
                    // The highlight call below needs a non-null target whose target is a
                    // CallLogAdapterImpl; otherwise it throws whenever this AI branch runs.
                    summaryText.setTextAppearance(R.style.CallSummaryAiText)
                    (summaryArrow.value as ImageView).imageTintList =
                            context.getColorStateList(R.color.expand_call_summary_ai_text_color)
                    // The list's search query is highlighted in the summary, as in the row's
                    // other texts; the callback's target is the adapter that bound this row.
                    (target!!.target as CallLogAdapterImpl).selection.setHighlightedText(
                        summaryText, summaryText.text)
                }
            }

            /**
             * Call brief 레이아웃 상단 여백 결정
             */
            val callBrief = firstCallLog.secCallBrief
            // The brief's top margin is 0 when the summary is visible and the brief-margin
            // dimension otherwise. Reassigning layoutParams makes the change take effect.
            val briefLayoutView = briefLayout.value as LinearLayout
            val brief_Layout = briefLayoutView.layoutParams as ViewGroup.MarginLayoutParams
            brief_Layout.topMargin = if (summaryContainer.visibility == View.VISIBLE) {
                0
            } else {
                context.resources.getDimensionPixelSize(R.dimen.expand_view_call_brief_vertical_margin)
            }
            briefLayoutView.layoutParams = brief_Layout

            /**
             * Call brief 표시 결정
             */
            val briefType = firstCallLog.callType
            // The brief shows only when the first call's callType is 3 and secCallBrief is
            // non-empty. Otherwise its text is cleared so a reused row shows nothing stale.
            if (briefType == 3 &&
                    !callBrief.isNullOrEmpty()) {
                (briefText.value as TextView).text = context.getString(R.string.call_brief, callBrief)
                (briefLayout.value as LinearLayout).visibility = View.VISIBLE
            } else {
                (briefText.value as TextView).text = ""
                (briefLayout.value as LinearLayout).visibility = View.GONE
            }

            // Contact actions are offered only for unknown, non-emergency, non-group rows with an
            // empty uuid and a callable number. Every other case hides contactActionView.
            if (holder.isUnknownContact &&
                    !holder.isEmergencyNumber &&
                    // A grouped (multi-party) call has no single number to act on.
                    callLogInfo.firstCallLog.groupCallLogList.isEmpty()) {
                if (holder.uuid.isNullOrEmpty()) {
                    val aHasCallableNumber = PhoneUtils.isCallableNumber(
                            com.bumptech.glide.d_2.f0(holder.phoneNumber).first)
                    if (aHasCallableNumber) {
                        // When the holder asks for the block button, updateBlockState shows it;
                        // otherwise the add-contact action is shown instead.
                        if (holder.isBlockButtonVisible) {
                            updateBlockState(holder)
                        } else {
                            contactActionView.visibility = View.VISIBLE
                            blockActionView.visibility = View.GONE
                            addContactView.visibility = View.VISIBLE
                            addContactView.contentDescription = PhoneUtils.getAccessibilityLabel(context, R.string.non_phone_add_to_contacts)
                            (blockButtonText.value as TextView).semSetButtonShapeEnabled(true)
                        }
                        when {
                            // The tag button reads "edit tag" when the row already has extraText
                            // and "add tag" otherwise, and uses the same string for its
                            // accessibility label.
                            !viewItem.extraText.isNullOrEmpty() -> R.string.edit_tag
                            else -> R.string.add_tag
                        }.let {
                            (addTagText.value as TextView).setText(it)
                            (addTagText.value as TextView).contentDescription = PhoneUtils.getAccessibilityLabel(context, it)
                        }
                        (addTagText.value as TextView).semSetButtonShapeEnabled(true)
                    } else {
                        contactActionView.visibility = View.GONE
                    }
                } else {
                    contactActionView.visibility = View.GONE
                }
            } else {
                contactActionView.visibility = View.GONE
            }
            val appDescription = holder.appDescription
            // The app description line shows only when it is non-empty.
            if (!appDescription.isNullOrEmpty()) {
                (descriptionText.value as TextView).text = holder.appDescription
                (descriptionText.value as TextView).visibility = View.VISIBLE
            } else {
                (descriptionText.value as TextView).visibility = View.GONE
            }
        } else {
            // Collapsing resets the match selection to -1 and clears the holder's sorted icons. A
            // later bind with this holder therefore stays collapsed until entries are added again.
            holder.matchResult.selectedIndex = -1
            holder.sortedEntries.value.clear()
            // The container is hidden and the scam view cleared only after initialization. The
            // collapse announcement is made only when the change is animated.
            if (initialized) {
                if (animate) {
                    expandContainer.announceForAccessibility(
                            expandContainer.resources.getString(R.string.collapse_description)
                    )
                }
                expandContainer.visibility = View.GONE
                secondaryLayout.setOnDeviceScamVisible(false, null)
            }
            // Runs on every collapse; hidePlayer restores views and stops playback only when
            // playerShown is set.
            hidePlayer(holder)
        }

        /**
         * Expand Voicemail Player 결정
         */
        val playerHolder = viewItem.listActionData
        // This section runs after both branches but shows the player only for expandable rows with
        // the VVM player enabled and a non-empty voicemail URI.
        val isPlayerEnabled = playerHolder.isVVMPlayerEnabled
        val data = playerHolder.actionData
        val voiceMailUri = playerHolder.voiceMailUri
        Logger2.info("CallLogExpandLayout", "setVvmPlayer $isPlayerEnabled $voiceMailUri")
        if (expandable && isPlayerEnabled && !voiceMailUri.isNullOrEmpty()) {
            val callType = data.type
            // For call types of 1000 or more, callType % 1000 is compared with simCardId. For
            // example, type 1001 with SIM 0 gives 1 ≠ 0, so the player is hidden and a toast is
            // shown. A SIM id of -1 skips the check.
            if (callType >= 1000) {
                val myCallType = callType % 1000
                val mySim = data.simCardId
                if (myCallType != mySim && mySim > -1) {
                    hidePlayer(playerHolder)
                    val key = data.lookupKey
                    // The toast text depends on CscFeatureUtil.isOpCallEnabled and is formatted
                    // with the holder's lookupKey.
                    val resId = if (CscFeatureUtil.isOpCallEnabled()) {
                        R.string.toast_vvm_dsds_no_match_data_sim_usa
                    } else {
                        R.string.toast_vvm_dsds_no_match_data_sim_global
                    }
                    val msg = context.getString(resId, key)
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    // The early return skips the player setup but still reports hasSortedIcons.
                    return hasSortedIcons
                }
                DebugLog.logIndexed(
                    myCallType, mySim, "checkVvmSimSlot : ", " ", "CallLogExpandLayout")
            }
            voicemailPlayer.visibility = View.VISIBLE
            val vvmHolder = viewItem.listActionData
            val isAodoEnable = vvmHolder.isVVMPlayerEnabled
            // voiceMailUri was checked non-empty above; here it is read from
            // viewItem.listActionData again.
            val vvmUri = Uri.parse(vvmHolder.voiceMailUri!!)
            val timeStamp = vvmHolder.date
            // The playback callback type depends on isVVMPlayerEnabled; both options are built
            // with the argument 12.
            val tagInfo: BasePlaybackCallback = if (isAodoEnable) PlaybackCallbackImpl(12)
            else BasePlaybackCallback(12)
            // The second argument is !voicemailRead, so a voicemail not yet marked read here is
            // passed as true.
            val vvmPlayerData = VoicemailPlayerData(
                vvmUri, !voicemailRead, true,
                false, false, false, null, tagInfo, timeStamp)
            voicemailPlayer.updateVoicemail(vvmPlayerData)
            // Registers the ExpandPlayEventListener for the player's play events.
            voicemailPlayer.setVoicemailPlayEventListener(ExpandPlayEventListener(this, 1))
            // Reanchors the player below the expand data block instead of the parent top, and pins
            // the recorded-file view's bottom to the top of recorded_file_player.
            val lp = voicemailPlayer.layoutParams as ConstraintLayout.LayoutParams
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET
            lp.topToBottom = R.id.container_call_log_expand_data
            voicemailPlayer.layoutParams = lp
            val rp = recordedFilePlayerView.layoutParams as ConstraintLayout.LayoutParams
            rp.bottomToTop = R.id.recorded_file_player
            rp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            recordedFilePlayerView.layoutParams = rp
            // Lookups use !!, so the player layout must contain both the delete and hide-player
            // views.
            voicemailPlayer.findViewById<View>(R.id.delete_button)!!.visibility = View.VISIBLE
            voicemailPlayer.findViewById<View>(R.id.image_view_hide_player)!!.visibility = View.GONE
        }
        return hasSortedIcons
    }

    fun updateBlockState(holder: ListActionData) {
        // Returns before touching any view when the controller is not initialized, so calling it
        // early has no visible effect.
        if (!initialized) {
            Logger2.debug("CallLogExpandLayout", "updateBlockStateExpandView no init")
            return
        }
        // The block action replaces add-contact inside the shared contact action container.
        contactActionView.visibility = View.VISIBLE
        addContactView.visibility = View.GONE
        blockActionView.visibility = View.VISIBLE
        // A blocked number gets a non-clickable, dimmed button (alpha 0.4). An unblocked one gets
        // a clickable button at full alpha; both use an assertive live region so the change is
        // announced.
        if (holder.isBlockState) {
            blockActionView.isClickable = false
            blockText.setText(R.string.blocked_number)
            blockText.alpha = 0.4f
            blockActionView.contentDescription = context.getString(R.string.blocked_number)
            blockActionView.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
        } else {
            blockActionView.isClickable = true
            blockText.setText(R.string.block_this_number)
            blockText.alpha = 1.0f
            blockActionView.contentDescription = PhoneUtils.getAccessibilityLabel(context,
                    R.string.block_this_number
            ).toString()
            blockActionView.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
        }
        blockText.semSetButtonShapeEnabled(true)
    }

    /**
     * Static helpers used by setExpandView and safe to call without an instance.
     */
    companion object {
        /**
         * visibility Value 설정
         * @see View.GONE View.VISIBLE
         */
        fun toVisibility(visibility: Boolean): Int {
            // Maps true to VISIBLE and false to GONE, never INVISIBLE, so hidden views take no
            // space.
            return if (!visibility) View.GONE else View.VISIBLE
        }

        fun isSpecialCallType(callLog: BaseCallLog): Boolean {
            // Special means callType 4, logType 900 or 950, or logType 1800 together with callType
            // 1, since && binds tighter than ||. These types are colored by voicemail read state
            // rather than by callType.
            return (callLog.callType == 4
                    || callLog.logType == 900 || callLog.logType == 950
                    || callLog.logType == 1800 && callLog.callType == 1)
        }
    }
}
