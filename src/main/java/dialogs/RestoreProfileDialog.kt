/*
 * Shows a dialog that lists the backed-up profile data and asks whether to restore it.
 * onCreateDialog reads the RestoreProfileItem rows from the arguments, puts them in a RecyclerView
 * through ItemAdapter, and wraps that list in an AlertDialog. Both buttons send their answer
 * through sendResult: restore sends restoreConfirm true and delete sends false.
 */
package dialogs

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calling.dialog.BaseDialogFragment
import com.samsung.android.dialer.R

/**
 * Offers to restore the previous profile. The rows come from the arguments under
 * BACKUP_PROFILE_DATA (RestoreProfileItem). The result carries restoreConfirm: true to restore,
 * false to delete the backup.
 */
class RestoreProfileDialog : BaseDialogFragment() {
    override fun getLogTag(): String? = "RestoreProfileDialog"

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val context = requireContext()
        val items: List<RestoreProfileItem> =
            requireArguments().getParcelableArrayList<RestoreProfileItem>("BACKUP_PROFILE_DATA") ?: emptyList()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ItemAdapter(items)
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.restore_previous_profile)
            .setView(list)
            .setPositiveButton(R.string.restore) { _, _ -> sendResult(Bundle().apply { putBoolean("restoreConfirm", true) }) }
            .setNegativeButton(R.string.delete) { _, _ -> sendResult(Bundle().apply { putBoolean("restoreConfirm", false) }) }
            .create()
        setupDialog(dialog)
        return dialog
    }

    /** One row per item: label, value (semi-bold for the name) and the photo when there is one. */
    private class ItemAdapter(val items: List<RestoreProfileItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        /**
         * Name rows get their own view type because RecyclerView only reuses holders of the same
         * type. The semi-bold style set in onBindViewHolder is never undone, so a name holder must
         * not be reused for an ordinary row.
         */
        override fun getItemViewType(position: Int): Int = if (items[position].isName) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both view types inflate the same layout, and the holder keeps no view references, so
            // the child views are looked up again on each bind.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.add_previous_profile_data_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            // The layout must contain label, text and photo views. If one is missing, findViewById
            // returns null and the !! throws.
            val labelView = view.findViewById<TextView>(R.id.label)!!
            val textView = view.findViewById<TextView>(R.id.text)!!
            val photoView = view.findViewById<ImageView>(R.id.photo)!!
            // Visibility is set in both directions on every bind, because a recycled row may still
            // show what its last item had.
            labelView.visibility = if (item.label != null) View.VISIBLE else View.GONE
            labelView.text = item.label
            textView.visibility = if (item.value != null) View.VISIBLE else View.GONE
            textView.text = item.value
            if (item.isName) {
                textView.setTextAppearance(R.style.SemiBold)
            }
            val photo = item.photo
            // Rows without photo bytes, which is most rows except the photo row, hide the image
            // view.
            if (photo != null) {
                photoView.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.size))
                photoView.visibility = View.VISIBLE
            } else {
                photoView.visibility = View.GONE
            }
        }
    }

    companion object {
        /** The data kinds the dialog lists after the name, photo, card and phonetic name, in card order. */
        @JvmField
        val MIME_TYPES: List<String> = listOf(
            "vnd.android.cursor.item/nickname",
            "vnd.android.cursor.item/phone_v2",
            "vnd.android.cursor.item/organization",
            "vnd.android.cursor.item/email_v2",
            "vnd.android.cursor.item/contact_event",
            "vnd.android.cursor.item/website",
            "vnd.android.cursor.item/note",
            "vnd.android.cursor.item/im"
        )
    }
}
