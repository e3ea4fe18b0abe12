package contactselection

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The toolbar's up (navigation) button, by kind: 1 the call history one-pane toolbar (its host
 * fragment's screen goes back), 10 the tag management screen (DrasaNorFragment: its screen goes
 * back). Going back is the activity's back press, so an open selection or pane closes first.
 */
class NavigationClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment: Fragment? = when (kind) {
            else -> target as Fragment
        }
        fragment?.activity?.onBackPressed()
    }
}
