/*
 * Gives each dialpad key's accessibility node the text-entry-key flag. It also clears the keypad's
 * isSearchRunning flag whenever such a node is built. Every key except 0 is made not
 * long-clickable.
 */
package app.dialer.ui2

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.samsung.android.dialer.R

internal class DialpadKeyAccessibilityDelegate(private val keypadManager: SearchUiState, private val keyId: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        val nodeInfo = info.unwrap()
        // The platform's default node info first (what the compat base does with the unwrapped info).
        super.onInitializeAccessibilityNodeInfo(host, info)
        nodeInfo.isTextEntryKey = true
        keypadManager.apply {
             if (isSearchRunning) {
                isSearchRunning = false
            }
        }
        // Only the 0 key keeps its long click.
        if (keyId != R.id.dialpad_key_0_layout) {
            host.isLongClickable = false
        }
    }
}
