/*
 * Shows the call log's additional info as zero or one card, and the count is 1 only while info has
 * something to display. Callers replace info and inactive. onBindViewHolder then fills the primary
 * text, secondary text and report section, showing or hiding each one on its own, and hides the
 * surrounding container when none remains. The bound holder and its container are remembered in
 * fields at each bind.
 */
package app.callhistory

import app.accessibility3.BaseViewHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.calllog.viewitem.AdditionalInfo
import com.samsung.android.dialer.R

import androidx.recyclerview.widget.RecyclerView

/**
 * Container adapter for call log additional info such as primary info, secondary info, and report guideline
 */
class CallHistoryAdditionalInfoAdapter(val listener: CardActionListener?) : RecyclerView.Adapter<BaseViewHolder>() {

    var info: AdditionalInfo = AdditionalInfo()
    var container: LinearLayout? = null
    var inactive: Boolean = false
    /**
     * Set only in onBindViewHolder; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: ReportSpamViewHolder

    /**
     * The position serves as the id; with at most one item it is always 0.
     */
    override fun getItemId(index: Int): Long = index.toLong()

    override fun getItemCount(): Int = if (hasContent()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.call_history_additional_info, parent, false)
        return ReportSpamViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        viewHolder = (holder as ReportSpamViewHolder).also { container = it.infoAndReportContainer }

        with(holder.primaryInfoContainer) {
            if (info.primaryInfo.text.isNotEmpty()) {
                viewHolder.primaryInfoText.let {
                    it.text = info.primaryInfo.text
                    it.setTextColor(it.context.getColor(info.primaryInfo.colorRes))
                }
                viewHolder.vbcIcon.isVisible = info.isShowVbcIcon
                isVisible = true
            } else {
                viewHolder.vbcIcon.isGone = true
                isGone = true
            }
        }
        viewHolder.secondaryInfoText.let {
            if (info.secondaryInfo.text.isNotEmpty()) {
                it.text = info.secondaryInfo.text
                it.setTextColor(it.context.getColor(info.secondaryInfo.colorRes))
                it.isVisible = true
            } else {
                it.isGone = true
            }
        }
        viewHolder.reportSpamPhishingContainer.let {
            val reportInfo = info.reportInfo
            // Either report flag shows the section; isUnsavedNumber then chooses between the two
            // guide strings.
            if (reportInfo.isShowRallaTorReport || reportInfo.isShowSpamPhishingReport) {
                viewHolder.reportGuideText.setText(
                    if (reportInfo.isUnsavedNumber) R.string.report_number_guide_content else R.string.report_number_guide_spam
                )
                viewHolder.reportSpamPhishingButton.let { button ->
                    button.contentDescription = button.context.getString(R.string.report_spam)
                    button.setOnClickListener { listener?.onReportSpamButtonClicked(button) }
                    button.setOnHoverListener(HoverListener(0))
                    // When inactive, the button stays visible and keeps its listener but stops
                    // accepting clicks.
                    button.isClickable = !inactive
                }
                it.isVisible = true
            } else {
                it.isGone = true
            }
        }
        // Uses the same check as getItemCount, so the container is hidden exactly when every
        // section above was hidden.
        container?.isGone = !hasContent()
    }

    /**
     * True if any section would show. For example, empty primary and secondary texts with only
     * isShowSpamPhishingReport set still give true, and so one item.
     */
    private fun hasContent(): Boolean = with(info) {
        primaryInfo.text.isNotEmpty() || secondaryInfo.text.isNotEmpty() || reportInfo.isShowRallaTorReport || reportInfo.isShowSpamPhishingReport
    }

}
