/*
 * Handles clicks in the video call method dialog. The constructor's parameter order sets the type:
 * (adapter, fragment) gives type 1 for picking a list item, and (fragment, adapter) gives type 0
 * for confirming. A pick records the choice in the adapter and in the fragment's arguments.
 * Confirming sends the adapter's selected value and logs its text.
 */
package app.dialer

import android.content.DialogInterface
import android.os.Bundle
import app.SaLogger

// Type 0 confirms the selected method; otherwise a list item was picked
class ItemSelectListener : DialogInterface.OnClickListener {

    val type: Int
    val adapter: VideoCallMethodAdapter
    val fragment: VideoCallMethodDialog

    constructor(adapter: VideoCallMethodAdapter, fragment: VideoCallMethodDialog) {
        type = 1
        this.adapter = adapter
        this.fragment = fragment
    }

    constructor(fragment: VideoCallMethodDialog, adapter: VideoCallMethodAdapter) {
        type = 0
        this.fragment = fragment
        this.adapter = adapter
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                VideoCallMethodDialog.TAG
                val bundle = Bundle()
                bundle.putString("selected_video_call_method_name", adapter.selectedValue)
                fragment.sendResult(bundle)
                SaLogger.sendDetailLog("501", "5149", adapter.selectedText)
            }
            else -> {
                VideoCallMethodDialog.TAG
                // A null item changes nothing. Otherwise its package name becomes the selected
                // value and is stored in the arguments, which must be present. The list is then
                // redrawn to show the new selection.
                val item = adapter.getItem(which) as SimplePhoneAccountWrapper?
                if (item != null) {
                    val packageName = item.packageName
                    adapter.selectedValue = packageName
                    val arguments = fragment.arguments!!
                    arguments.putString("selected_package_name", packageName)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
