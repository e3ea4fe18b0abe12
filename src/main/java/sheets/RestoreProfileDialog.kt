package sheets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calling.dialog.BaseDialogFragment
import app.dialer.ProfileCardAdapter
import app.dialer.RestoreItem
import com.samsung.android.dialer.R

/**
 * Offers to restore the previous profile (contactdetail.ContactDetailFragment.showRestoreProfileDialog).
 * The rows come from the arguments under BACKUP_PROFILE_DATA (app.dialer.RestoreItem: name,
 * photo, profile card, phonetic name, then the SUPPORTED_MIMETYPES entries) and are bound by
 * ProfileCardAdapter; REMOVE_ANIMATIONS_ENABLED is handed to the adapter for the card previews.
 * The result carries restoreConfirm: true to restore, false to delete the backup
 * (ContactDetailBundleConsumer kind 1).
 */
class RestoreProfileDialog : BaseDialogFragment() {
    override fun getLogTag(): String? = "RestoreProfileDialog"

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val context = requireContext()
        val arguments = requireArguments()
        val items: ArrayList<RestoreItem> =
            arguments.getParcelableArrayList<RestoreItem>("BACKUP_PROFILE_DATA") ?: ArrayList()
        val removeAnimations = arguments.getBoolean("REMOVE_ANIMATIONS_ENABLED")
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ProfileCardAdapter(items, context.resources, removeAnimations)
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.restore_previous_profile)
            .setView(list)
            .setPositiveButton(R.string.restore) { _, _ -> sendResult(Bundle().apply { putBoolean("restoreConfirm", true) }) }
            .setNegativeButton(R.string.delete) { _, _ -> sendResult(Bundle().apply { putBoolean("restoreConfirm", false) }) }
            .create()
        setupDialog(dialog)
        return dialog
    }

    companion object {
        /** The data kinds listed after the name, photo, card and phonetic name, in card order. */
        @JvmField
        val SUPPORTED_MIMETYPES: List<String> = listOf(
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
