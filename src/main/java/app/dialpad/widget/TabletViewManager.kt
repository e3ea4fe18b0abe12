package app.dialpad.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.R

/**
 * The keypad's tablet-UI part: DialpadFragment makes one when DeviceSpec reports a tablet UI and
 * hands it the host activity, the presenter, the fragment and the fragment's root view.
 */
class TabletViewManager {
    var activity: Activity? = null
    var presenter: Any? = null
    var fragment: Fragment? = null

    /**
     * The fragment's root view. The fragment hides the phone keypad's container on a tablet; the tablet's keys take
     * their place in the tablet keypad's column of this view (keypad_container, between the digits display and the
     * call buttons), so the container is shown again once the root is handed over.
     */
    var rootView: ViewGroup? = null
        set(value) {
            field = value
            value?.findViewById<View>(R.id.keypad_container)?.visibility = View.VISIBLE
        }
}
