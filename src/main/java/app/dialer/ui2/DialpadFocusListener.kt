/*
 * When a key gains focus, moves its ripple hotspot. It is centred on the primary label when the
 * secondary label is gone, and otherwise set from the target width in both directions. Losing
 * focus changes nothing.
 */
package app.dialer.ui2

import android.view.View
import android.widget.TextView
import app.calllog9.DialpadUtils

internal class DialpadFocusListener(
    private val keypadManager: SearchUiState,
    private val primaryLabel: TextView,
    private val secondaryLabel: TextView?,
    private val targetWidth: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The secondary label must be non-null here; a focus change with a null label throws.
            if (secondaryLabel!!.visibility == View.GONE) {
                DialpadUtils.setRippleHotspotCentered(v, primaryLabel, targetWidth, targetWidth)
            } else {
                DialpadUtils.setRippleHotspot(v, targetWidth, targetWidth)
            }
        }
    }
}
