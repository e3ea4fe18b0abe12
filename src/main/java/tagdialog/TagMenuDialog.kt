package tagdialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.tagdialog.ContactListSuppressListener
import com.samsung.android.dialer.R

/**
 * The tag menu of a search row that carries a tag: "Edit tag" (position 0) or "Delete" (position
 * 1). The pick goes to [resultListener] as an intent whose " BUNDLE_EXTRA" bundle (the key has its
 * leading space, as its listeners read it) holds KEY_CLICK_POSITION and the row's data as KEY_DATA;
 * the listener then runs the edit (61) or delete (62) action for that row.
 */
class TagMenuDialog : DialogFragment() {

    /** The row view the menu was opened from; the listener runs the action against it. */
    var anchorView: View? = null

    var resultListener: ContactListSuppressListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val items = arrayOf<CharSequence>(
            context.getString(R.string.edit_tag),
            context.getString(R.string.delete)
        )
        return AlertDialog.Builder(context)
            .setItems(items) { _, which -> sendResult(which) }
            .create()
    }

    private fun sendResult(position: Int) {
        val bundle = Bundle()
        bundle.putInt("KEY_CLICK_POSITION", position)
        bundle.putParcelable("KEY_DATA", arguments?.getParcelable<Parcelable>("KEY_DATA"))
        val intent = Intent()
        intent.putExtra(" BUNDLE_EXTRA", bundle)
        resultListener?.onResult(intent)
        dismissAllowingStateLoss()
    }

    companion object {
        /** A menu for [data] (the row's action data), opened from [view]. */
        @JvmStatic
        fun newInstance(view: View?, data: Parcelable): TagMenuDialog {
            val dialog = TagMenuDialog()
            dialog.anchorView = view
            val args = Bundle()
            args.putParcelable("KEY_DATA", data)
            dialog.arguments = args
            return dialog
        }
    }
}
