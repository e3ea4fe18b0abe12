package app.dialer.ui2

import android.view.View
import com.samsung.android.dialer.R

/**
 * Marks every key as a text entry key and clears isSearchRunning whenever node info is built. Only
 * key 0 stays long-clickable.
 */
internal class DialpadKeyAccessibilityDelegate(private val keypadManager: SearchUiState, private val keyId: Int) : w3.b_2() {
    override fun d(host: View, info: x3.d_2) {
        val nodeInfo = info.a
        this.a.onInitializeAccessibilityNodeInfo(host, nodeInfo)
        nodeInfo.isTextEntryKey = true
        keypadManager.apply {
             if (isSearchRunning) {
                isSearchRunning = false
            }
        }
        if (keyId != R.id.dialpad_key_0_layout) {
            host.isLongClickable = false
        }
    }
}
