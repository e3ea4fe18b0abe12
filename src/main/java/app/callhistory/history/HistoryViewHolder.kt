/*
 * Caches the views of one call history row, found once in init so binding code reads fields
 * instead of searching the hierarchy each time. Every lookup except call_plus_info_stub and
 * call_plus_enriched_info_container uses !!. A layout missing any of those ids therefore throws
 * NullPointerException when the holder is built, while those two may be null. @JvmField makes each
 * property a plain public field with no getter. Construction ends by tinting the checkbox once.
 */
package app.callhistory.history

import app.accessibility3.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.DialerUiUtils

import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

/**
 * Takes the inflated row view. Every field is a val except fenmeVanEnrichedInfoContainer, which
 * may be reassigned after construction.
 */
class HistoryViewHolder(view: View) : BaseViewHolder(view) {
    @JvmField
    val historyItem: LinearLayout
    /**
     * The date index views are required like the rest, so the layout must contain them on every
     * row.
     */
    @JvmField
    val dateIndexContainer: LinearLayout
    @JvmField
    val dateIndexText: TextView
    @JvmField
    val historyCheckbox: CheckBox
    @JvmField
    val typeIcon: ImageView
    @JvmField
    val callTypeIcon: ImageView
    @JvmField
    val subTypeIcon: ImageView
    @JvmField
    val cmcDeviceIcon: ImageView
    @JvmField
    val ktDualNumberIcon: ImageView
    /**
     * lgtDualNumberText is a TextView while its neighbour ktDualNumberIcon is an ImageView, so
     * binding code must use the matching setter.
     */
    @JvmField
    val lgtDualNumberText: TextView
    @JvmField
    val simTypeIcon: ImageView
    @JvmField
    val spamIcon: ImageView
    @JvmField
    val qmEncryptedCallIcon: ImageView
    @JvmField
    val mainText: TextView
    @JvmField
    val secondLineText: TextView
    @JvmField
    val contentText: TextView
    @JvmField
    val thirdLineText: TextView
    @JvmField
    val callForwardingText: TextView
    @JvmField
    val recordedFilePlayerContainer: View
    @JvmField
    val logRecordIcon: ImageView
    @JvmField
    val callRecordIcon: ImageView
    @JvmField
    val fenmeVanInfoContainer: ViewGroup
    /**
     * Nullable because its lookup has no !!. A ViewStub leaves its parent once inflated, so this
     * reference stays on the stub, not on the inflated view.
     */
    @JvmField
    val fenmeVanInfoStub: ViewStub?

    @JvmField
    var fenmeVanEnrichedInfoContainer: View?
    @JvmField
    val expandIcon: ImageView
    @JvmField
    val showmeIcon: ImageView
    @JvmField
    val screenCallIcon: ImageView
    @JvmField
    val rttIcon: ImageView
    @JvmField
    val callNoteIcon: ImageView
    @JvmField
    val divider: View
    /**
     * Both this and historyItemContainer are RoundedCornerLinearLayout, whose corners adapters
     * set, as HistoryItemAdapter does with setRoundedCorners(0).
     */
    @JvmField
    val contentAreaLinearLayout: RoundedCornerLinearLayout
    @JvmField
    val historyItemContainer: RoundedCornerLinearLayout
    @JvmField
    val historyItemExpandable: LinearLayout
    @JvmField
    val callSummaryContainer: FrameLayout
    /**
     * Typed as AiEffectLayout, so the layout must use that class for this id; otherwise the
     * assignment throws ClassCastException.
     */
    @JvmField
    val callSummaryAiEffectContainer: AiEffectLayout
    @JvmField
    val callSummaryText: TextView
    @JvmField
    val callSummaryIcon: ImageView

    @JvmField
    val callBriefText: TextView
    @JvmField
    val scamContainer: View
    @JvmField
    val scamRemoveIcon: ImageView
    @JvmField
    val scamText: TextView
    @JvmField
    val onDeviceScamIcon: ImageView
    init {
        // Fields are assigned here rather than at their declarations, in an order unlike the field
        // list. Kotlin requires each val to be assigned exactly once before init finishes.
        this.historyItem = view.findViewById<LinearLayout>(R.id.history_item)!!
        this.dateIndexContainer = view.findViewById<LinearLayout>(R.id.date_index_container)!!
        this.dateIndexText = view.findViewById<TextView>(R.id.date_index_text)!!
        this.historyCheckbox = view.findViewById<CheckBox>(R.id.history_checkbox)!!
        this.typeIcon = view.findViewById<ImageView>(R.id.type_icon)!!
        this.callTypeIcon = view.findViewById<ImageView>(R.id.call_type_icon)!!
        this.subTypeIcon = view.findViewById<ImageView>(R.id.sub_type_icon)!!
        this.cmcDeviceIcon = view.findViewById<ImageView>(R.id.cmc_device_icon)!!
        this.ktDualNumberIcon = view.findViewById<ImageView>(R.id.kt_dual_number_icon)!!
        this.lgtDualNumberText = view.findViewById<TextView>(R.id.lgt_dual_number_text)!!
        this.simTypeIcon = view.findViewById<ImageView>(R.id.sim_type_icon)!!
        this.spamIcon = view.findViewById<ImageView>(R.id.spam_icon)!!
        this.qmEncryptedCallIcon = view.findViewById<ImageView>(R.id.qm_encrypted_call_icon)!!
        this.mainText = view.findViewById<TextView>(R.id.main_text)!!
        this.secondLineText = view.findViewById<TextView>(R.id.second_line_text)!!
        this.contentText = view.findViewById<TextView>(R.id.content_text)!!
        this.thirdLineText = view.findViewById<TextView>(R.id.third_line_text)!!
        this.callForwardingText = view.findViewById<TextView>(R.id.call_forwarding_text)!!
        this.recordedFilePlayerContainer = view.findViewById<View>(R.id.recorded_file_player_container)!!
        // Looked up but not kept
        val logMemoIcon: ImageView = view.findViewById<ImageView>(R.id.log_memo_icon)!!
        this.showmeIcon = view.findViewById<ImageView>(R.id.showme_icon)!!

        // No !!, so a layout without call_plus_info_stub leaves this null rather than throwing.
        this.fenmeVanInfoStub =
            view.findViewById<ViewStub?>(R.id.call_plus_info_stub)
        // Also nullable, and the only var, so binding code can replace it later.
        this.fenmeVanEnrichedInfoContainer =
            view.findViewById<View?>(R.id.call_plus_enriched_info_container)
        this.contentAreaLinearLayout =
            view.findViewById<RoundedCornerLinearLayout>(R.id.content_area_linear_layout)!!
        this.divider = view.findViewById<View>(R.id.divider)!!
        this.expandIcon = view.findViewById<ImageView>(R.id.expand_icon)!!
        // This container is required, while the stub and the enriched container above are
        // optional.
        this.fenmeVanInfoContainer =
            view.findViewById<ViewGroup>(R.id.call_plus_info_container)!!

        this.logRecordIcon = view.findViewById<ImageView>(R.id.log_record_icon)!!
        this.screenCallIcon = view.findViewById<ImageView>(R.id.screen_call_icon)!!
        this.rttIcon = view.findViewById<ImageView>(R.id.rtt_icon)!!
        this.callNoteIcon = view.findViewById<ImageView>(R.id.call_note_icon)!!

        this.callRecordIcon = view.findViewById<ImageView>(R.id.call_record_icon)!!
        this.historyItemContainer =
            view.findViewById<RoundedCornerLinearLayout>(R.id.history_item_container)!!
        this.historyItemExpandable =
            view.findViewById<LinearLayout>(R.id.history_item_expandable)!!

        // Call summary
        this.callSummaryContainer =
            view.findViewById<FrameLayout>(R.id.call_summary_container)!!
        // Looked up but not kept
        val callSummaryTextContainer: ConstraintLayout =
            view.findViewById<ConstraintLayout>(R.id.call_summary_text_container)!!
        this.callSummaryAiEffectContainer =
            view.findViewById<AiEffectLayout>(R.id.call_summary_ai_effect_container)!!
        this.callSummaryText = view.findViewById<TextView>(R.id.call_summary_text)!!
        this.callSummaryIcon = view.findViewById<ImageView>(R.id.call_summary_icon)!!

        this.callBriefText = view.findViewById<TextView>(R.id.call_brief_text)!!

        this.scamContainer = view.findViewById<View>(R.id.scam_container)!!
        this.scamRemoveIcon = view.findViewById<ImageView>(R.id.scam_remove_icon)!!
        this.scamText = view.findViewById<TextView>(R.id.scam_text)!!
        this.onDeviceScamIcon = view.findViewById<ImageView>(R.id.on_device_scam_icon)!!

        // The tint is applied once here and stays on the recycled holder across rebinds unless
        // bind code changes it.
        val checkBox = historyCheckbox
        DialerUiUtils.applyCheckBoxTint(checkBox)
    }


}
