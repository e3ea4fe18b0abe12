/*
 * A single dialog click listener for two uses, chosen by mode. Mode 0 opens the firewall config
 * dialog for the clicked item, mode 1 commits a tag edit, and any other mode does nothing. The
 * four fields are untyped slots cast differently per mode, so callers must put the right types in
 * the right slots. The five-argument constructor's order differs from the field order.
 */
package app.calls.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import app.Logger2
import app.common.StatisticLogger

import app.tagdialog.TagEditDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment

class DialogClickListener : DialogInterface.OnClickListener {
    val mode: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(nameEditText: EditText, saLoggingScreenId: String, curTag: String, listener: TagEditDialogFragment) {
        mode = 1
        first = nameEditText
        second = saLoggingScreenId
        third = curTag
        fourth = listener
    }

    // Argument order differs from field order: the last object goes to `second`.
    constructor(first: Any?, third: Any?, fourth: Any?, second: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // In mode 0, fourth holds the item labels and which indexes them, so which 2 picks
                // the third label. third must be a Context, and second is handed on as the list
                // string.
                val filesList: Array<CharSequence> =  fourth as Array<CharSequence>
                val name: String = filesList[which].toString()
                ContactMenuActionManager.showFirewallConfigDialog(third as Context, name, second as String)
            }

            1 -> {
                val saLoggingScreenId = second as String
                val curTag = third as String
                val listener = fourth as TagEditDialogFragment
                val newTagName = (first as EditText).text.toString()
                Logger2.debug(BaseDialogFragment.TAG, "AddTag $newTagName")
                StatisticLogger.sendLog(saLoggingScreenId, "1798")
                // A result is delivered only when the tag text changed and a result listener is
                // set. The dialog is dismissed either way.
                if (curTag != newTagName) {
                    val resultListener = listener.resultListener
                    if (resultListener != null) {
                        val intent = Intent()
                        val bundle = Bundle()
                        // Missing arguments fall back to an empty number and tag id 0.
                        bundle.putString("KEY_PHONE_NUMBER", listener.arguments?.getString("KEY_PHONE_NUMBER") ?: "")
                        bundle.putLong("KEY_TAG_ID", listener.arguments?.getLong("KEY_TAG_ID") ?: 0L)
                        bundle.putString("KEY_TAG", newTagName)
                        intent.putExtra("BUNDLE_EXTRA", bundle)
                        resultListener.onResult(intent)
                    }
                }
                // The `!!` throws if the dialog is null.
                dialog!!.dismiss()
            }
        }
    }

}

/** The tag dialog's result listener hands the result intent on (ResultListener.deliverResult). */
private fun app.addtocontacts.dialog.ResultListener.onResult(intent: Intent) = deliverResult(intent)
