/*
 * Wraps the expanded part of a call log row, which stays in a ViewStub until it is needed. Every
 * view property is lazy and reads from rootView, so the first access to any of them inflates the
 * stub, and that includes bindListAction through actionViewModel. The owner sets clickListener and
 * longClickListener and then calls bindClickListeners, which attaches one shared listener to all
 * the action views. updateBlockState restyles the block action, but only once initialized is true.
 * bindListAction stops a running transition and any voicemail playback when the row is rebound.
 */
package app.calltimer

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calllog.animation.TransitionAnimations
import app.calendar.CalendarLayoutUtils
import app.Logger2
import app.dialer.types.ListActionData
import app.phone.PhoneUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExtraLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogSecondaryLayout
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout
import settings.SettingsToggleListener

class CallLogExpandLayout(
    private val context: Context,
    private val secondaryLayout: CallLogSecondaryLayout,
    callLogItemLayout: CallLogItemLayout
) {
    var callback: SettingsToggleListener? = null
    /**
     * hasVoicemail is the only gate for the voicemail reset in bindListAction.
     */
    var hasVoicemail: Boolean = false
    var isBlocked: Boolean = false
    var isNumberVisible: Boolean = false
    /**
     * This public flag works both ways: bindClickListeners returns early while it is true, and
     * updateBlockState returns early while it is false.
     */
    var initialized: Boolean = false

    private var isRemoveAnimating: Boolean = false

    /**
     * The stub is found eagerly at construction, and the !! throws if the item layout has no such
     * stub.
     */
    private val viewStub: ViewStub = callLogItemLayout.findViewById(R.id.call_log_item_expanded_layout_stub)!!

    private var extraLayout: CallLogExtraLayout? = null

    var clickListener: View.OnClickListener? = null
    var longClickListener: View.OnLongClickListener? = null

    val voicemailPlayerLayout: VoicemailPlayerLayout by lazy {
        rootView.findViewById<VoicemailPlayerLayout>(R.id.voicemail_player)!!
    }
    /**
     * It is built from voicemailContainer's context, so creating it also inflates rootView.
     */
    val actionViewModel: TransitionAnimations by lazy {
        TransitionAnimations(voicemailContainer.context)
    }
    val expandButtonLayout: CallLogExpandButtonLayout by lazy {
        rootView.findViewById<CallLogExpandButtonLayout>(R.id.call_log_expand_button_layout)!!
    }
    // The expanded part of the item is inflated from its stub on first use.
    val rootView: View by lazy {
        // ViewStub.inflate removes the stub from its parent and can succeed only once, and lazy
        // makes sure it runs a single time.
        viewStub.inflate()
    }
    /**
     * Each lookup below uses !!, so a missing id throws on first access, not at construction.
     */
    val multiNumberLayout: CallLogMultiNumberLayout by lazy {
        rootView.findViewById<CallLogMultiNumberLayout>(R.id.call_log_multi_number_layout)!!
    }
    private val expandIcon: View by lazy {
        rootView.findViewById<View>(R.id.expand_icon)!!
    }
    val clickContainer: View by lazy {
        rootView.findViewById<View>(R.id.interaction_container)!!
    }
    val mainTextView: TextView by lazy {
        rootView.findViewById<TextView>(R.id.main_text)!!
    }
    val expandActionView: View by lazy {
        rootView.findViewById<View>(R.id.expand_action_view)!!
    }
    private val primaryLayout: CallLogPrimaryLayout by lazy {
        rootView.findViewById<CallLogPrimaryLayout>(R.id.call_log_primary_action_layout)!!
    }
    private val numberView: TextView by lazy {
        rootView.findViewById<TextView>(R.id.phone_number)!!
    }
    val dialerContainer: View by lazy {
        rootView.findViewById<View>(R.id.dialer_container)!!
    }
    private val callIconView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.call_button)!!
    }
    private val messageIconView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.message_button)!!
    }
    private val videoIconView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.video_button)!!
    }
    val avatarView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.details_button)!!
    }
    val voicemailContainer: View by lazy {
        rootView.findViewById<View>(R.id.play_button_container)!!
    }
    val deleteView: View by lazy {
        rootView.findViewById<View>(R.id.delete_button_container)!!
    }
    val linearLayout: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.linear_layout)!!
    }
    val dividerView: View by lazy {
        rootView.findViewById<View>(R.id.expand_divider)!!
    }
    private val separatorView: View by lazy {
        rootView.findViewById<View>(R.id.expand_separator)!!
    }
    val actionsContainer: View by lazy {
        rootView.findViewById<View>(R.id.call_action_enriched)!!
    }

    /**
     * Resets per-row playback state before the row shows new data.
     */
    fun bindListAction(listActionData: ListActionData) {
        // Only a set that is still running is cancelled. A finished or absent set is left alone.
        if (actionViewModel.currentSet != null && actionViewModel.currentSet!!.isRunning) {
            actionViewModel.currentSet?.cancel()
        }
        if (hasVoicemail) {
            voicemailContainer.visibility = View.GONE
            isRemoveAnimating = false
            // ifEmpty maps an empty URI string to null, so Uri.parse is never called with an empty
            // string.
            val voicemailUri = listActionData.voiceMailUri?.ifEmpty { null }

            if (voicemailUri != null) {
                voicemailPlayerLayout.stopPlayback(Uri.parse(voicemailUri))
            }

            // recordUri is already a Uri and is stopped independently, so both URIs may be stopped
            // in one call.
            val recordVoiceMailUri = listActionData.recordUri
            if (recordVoiceMailUri != null) {
                voicemailPlayerLayout.stopPlayback(recordVoiceMailUri)
            }
        }
    }

    /**
     * Gives each action view a distinct integer tag and the same clickListener, so one handler can
     * branch on the tag.
     */
    fun bindClickListeners() {
        if (this.initialized) {
            return
        }
        multiNumberLayout.setOnClickListener(this.clickListener)
        // The expand buttons take both listeners together, and if either listener is null they are
        // left without one.
        if (this.clickListener != null && this.longClickListener != null) {
            expandButtonLayout.setButtonListeners(this.clickListener!!, this.longClickListener!!)
        }
        // The tag tells the shared click listener which button was pressed.
        clickContainer.tag = 72
        clickContainer.setOnClickListener(this.clickListener)
        expandActionView.tag = 71
        expandActionView.setOnClickListener(this.clickListener)
        // The separator is looked up by id here rather than through separatorView. Both resolve
        // the same id in rootView.
        rootView.findViewById<View>(R.id.expand_separator)!!.tag = 73
        rootView.findViewById<View>(R.id.expand_separator)!!.setOnClickListener(this.clickListener)
        callIconView.tag = 77
        this.callIconView.setOnClickListener(this.clickListener)
        messageIconView.tag = 74
        messageIconView.setOnClickListener(clickListener)
        videoIconView.tag = 75
        videoIconView.setOnClickListener(clickListener)
        avatarView.tag = 76
        avatarView.setOnClickListener(clickListener)
        linearLayout.tag = 78
        linearLayout.setOnClickListener(clickListener)
    }

    /**
     * Inflates the nested binning stub at most once, because a second ViewStub.inflate would fail
     * once the stub has left its parent. The cast throws if the inflated root is not a
     * CallLogExtraLayout.
     */
    fun inflateExtraLayout() {
        if (extraLayout == null) {
            extraLayout = rootView.findViewById<ViewStub>(R.id.call_log_binning_layout)!!.inflate() as CallLogExtraLayout
        }
    }

    /**
     * Restyles the block action for the row's current block state, and does this only after the
     * row is initialized.
     */
    fun updateBlockState(listActionData: ListActionData) {
        if (!initialized) {
            Logger2.w("CallLogExpandLayout", "updateBlockStateExpandView no init")
            return
        }

        // These three visibilities are set the same way for both states, so the block action
        // always replaces the expand action.
        actionsContainer.visibility = View.VISIBLE
        expandActionView.visibility = View.GONE
        clickContainer.visibility = View.VISIBLE

        // A blocked number shows the unblock label in a desaturated tint, and its container is not
        // clickable and has no background. Otherwise the block label is blue and clickable, with
        // its own item background.
        if (listActionData.isBlockState) {
            val notClickableColor = context.getColor(R.color.call_log_content_text_color_for_desaturising_background)
            val notClickableTextColor = ColorStateList.valueOf(notClickableColor)
            clickContainer.isClickable = false
            mainTextView.compoundDrawableTintList = notClickableTextColor
            mainTextView.setText(R.string.block_number_text_unblock)
            mainTextView.setTextColor(notClickableTextColor)
            clickContainer.contentDescription = context.getString(R.string.block_number_text_unblock)
            clickContainer.background = null
        } else {
            val clickableColor = context.getColor(R.color.blue_content_text)
            val clickableTextColor = ColorStateList.valueOf(clickableColor)
            clickContainer.isClickable = true
            mainTextView.compoundDrawableTintList = clickableTextColor
            mainTextView.setText(R.string.block_number_text_block)
            mainTextView.setTextColor(clickableTextColor)
            // The unblocked description goes through PhoneUtils.getCombinedString, while the
            // blocked branch uses plain getString.
            clickContainer.contentDescription = PhoneUtils.getCombinedString(this.context, R.string.block_number_text_block).toString()
            clickContainer.setBackgroundResource(R.drawable.block_action_item_background)
        }
        // This runs after either branch, so the text view always gets the same button background.
        CalendarLayoutUtils.setButtonBackground(mainTextView, R.drawable.call_reject_drawable_background)
    }
}
