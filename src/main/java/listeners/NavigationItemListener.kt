package listeners

import android.view.MenuItem
import app.dialer.search2.BottomNavigationItemListener
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Passes the items chosen in a bottom navigation to the screen's item listener. kind is the
 * owner's variant (1 for the contact list's action mode).
 */
class NavigationItemListener(@JvmField val kind: Int, @JvmField val listener: BottomNavigationItemListener) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean = listener.onNavigationItemSelected(item)
}
