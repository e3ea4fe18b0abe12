package app.dialer.clicks

import android.view.View

/**
 * Set on a container that must take clicks on its empty area, so they don't fall through to the
 * views behind it (kind 4: the dialpad's bottom buttons container). The click does nothing else.
 */
class ConsumingClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
