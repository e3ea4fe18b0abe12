/*
 * Holds the views of a report-spam row, looked up once at construction down a fixed nesting. The
 * info-and-report container holds the primary info container (icon and text), the secondary text,
 * and the report container (guide text and button).
 */
package app.callhistory

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.samsung.android.dialer.R


class ReportSpamViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Every lookup uses !!, so a layout missing any of these ids fails when the holder is created,
     * not at bind.
     */
    val infoAndReportContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.info_and_report_container)!!

    /**
     * Child lookups search only inside their parent container, so each id must sit under that
     * parent in the layout.
     */
    val primaryInfoContainer: LinearLayout = infoAndReportContainer.findViewById<LinearLayout>(R.id.primary_info_container)!!
    val vbcIcon: ImageView = primaryInfoContainer.findViewById<ImageView>(R.id.vbc_icon)!!
    val primaryInfoText: TextView = primaryInfoContainer.findViewById<TextView>(R.id.primary_info_text)!!
    val secondaryInfoText: TextView = infoAndReportContainer.findViewById<TextView>(R.id.secondary_info_text)!!

    val reportSpamPhishingContainer: LinearLayout = infoAndReportContainer.findViewById<LinearLayout>(R.id.report_spam_phishing_container)!!
    val reportGuideText: TextView = reportSpamPhishingContainer.findViewById<TextView>(R.id.report_guide_text)!!
    val reportSpamPhishingButton: Button = reportSpamPhishingContainer.findViewById<Button>(R.id.report_spam_phishing_button)!!
}
