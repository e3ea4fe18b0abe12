package app.delegate

import androidx.fragment.app.Fragment

/**
 * Carries a screen's fragment to the helpers built for it (the call history one-pane toolbar reads
 * it back as `host.fragment` to reach the fragment's action mode, presenter and bottom bar).
 */
class DelegateHost(@JvmField val fragment: Fragment)
