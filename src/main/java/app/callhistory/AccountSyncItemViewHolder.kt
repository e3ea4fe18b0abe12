package app.callhistory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of the inline account-sync list (account_sync_inline_item): the account type's icon and
 * its name. The adapter that inflates the row sets both views.
 */
class AccountSyncItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var icon: ImageView
    lateinit var label: TextView
}
