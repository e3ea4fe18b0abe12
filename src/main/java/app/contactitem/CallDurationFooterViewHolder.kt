package app.contactitem

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The footer row of the call duration list (call_log_duration_footer_item, view type 3). It shows
 * fixed text and binds no data, so the holder only keeps its view.
 */
class CallDurationFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
