package app.dialpad.widget

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The keypad's tablet-UI part: DialpadFragment makes one when DeviceSpec reports a tablet UI and
 * hands it the host activity, the presenter, the fragment and the fragment's root view.
 */
class TabletViewManager {
    var activity: Activity? = null
    var presenter: Any? = null
    var fragment: Fragment? = null
    var rootView: ViewGroup? = null
}
