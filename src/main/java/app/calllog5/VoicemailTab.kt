/*
 * Defines the call-log tab with menuId 3. Its list is always the voicemail group across all SIM
 * slots. It creates its CallLogFragment once and adds it to the left container under the tag
 * "voicemail".
 */
package app.calllog5

import android.content.Intent
import android.os.Bundle

import com.samsung.android.dialer.R

import app.calls.FragmentHostActivity
import calllog.ui.CallLogFragment
import calllog4.CallLogGroup
import calllog4.SimSlot

class VoicemailTab : CallLogTab() {
    override val layoutId: Int = R.string.dialtacts_voicemail

    override val menuId: Int = 3

    override fun resolveFilterType(intent: Intent?, bundle: Bundle?): CallLogGroup = CallLogGroup.VOICEMAIL

    override fun bindView(host: FragmentHostActivity) {
        if (fragment == null) {
            fragment = CallLogFragment()
        }
        host.addFragmentIfNotAdded(R.id.dialtacts_left_container, fragment!!, "voicemail")
    }

    override fun resolveSimType(intent: Intent?, bundle: Bundle?): SimSlot = SimSlot.ALL

    /**
     * Stays false until bindView has created the fragment.
     */
    override fun isReady(): Boolean = fragment?.isExpanded ?: false
}
