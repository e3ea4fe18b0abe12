/*
 * A call-log key handler whose state saving stores nothing, not even filters.
 */
package app.dialer.main

import android.os.Bundle

class BlankStateFragment : CallLogKeyHandler() {
    override fun restoreState(outState: Bundle) {
        // No-op
    }
}
