/*
 * Adapts a Runnable to a dialog button listener: every kind runs the runnable on each click,
 * whatever button index arrives.
 */
package app.dialer.search2

import android.content.DialogInterface

class RunnableClickListener(@JvmField val kind: Int, @JvmField val runnable: Runnable) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (this.kind) {
            0 -> runnable.run()
            else -> runnable.run()
        }
    }
}
