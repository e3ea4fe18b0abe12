/*
 * Handles clicks in the video-call method dialog in one of two modes, set by which constructor
 * built it. Mode 1 treats the click index as a row, stores that row's package name as the
 * adapter's selection and in the owner's arguments, and redraws the list; mode 0 sends the
 * adapter's selected package name to the owner and logs its label.
 */
package app.calling.dialog

import android.content.DialogInterface
import android.os.Bundle
import app.common.StatisticLogger

class PhoneAccountClickListener : DialogInterface.OnClickListener {
    private val mode: Int
    private val owner: VideoCallMethodDialogFragment
    private val adapter: VideoCallMethodAdapter

    /**
     * Parameter order alone picks the mode: owner first gives 0, adapter first gives 1.
     */
    constructor(owner: VideoCallMethodDialogFragment, adapter: VideoCallMethodAdapter) {
        this.mode = 0
        this.owner = owner
        this.adapter = adapter
    }

    constructor(adapter: VideoCallMethodAdapter, owner: VideoCallMethodDialogFragment) {
        this.mode = 1
        this.adapter = adapter
        this.owner = owner
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("selected_video_call_method_name", this.adapter.selectedPackageName)
                this.owner.sendResult(bundle)
                StatisticLogger.sendLogWithDetail("501", "5149", this.adapter.selectedLabel)
            }
            else -> {
                val paw = this.adapter.getItem(which)
                if (paw != null) {
                    adapter.selectedPackageName = paw.packageName
                    requireNotNull(owner.arguments)
                        .putString("selected_package_name", paw.packageName)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
