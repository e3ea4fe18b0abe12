/*
 * Holds the bottom bar's views and the animation flags that BottomNavAnimatorListener reads and
 * writes. setBottomNavigationVisibility applies one visibility to the container, the navigation
 * view and the floating layouts. It announces changes to accessibility and passes the state on to
 * the recycler view. recyclerView must be assigned before the first call.
 */
package app.contacts.ui

import android.view.View
import app.Logger2
import app.bootstrap.ListType
import app.media.MultiHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.text.DebugLog
import androidx.recyclerview.widget.N0

/**
 * Picks how the navigation view is hidden: the phone list uses GONE and every other list type uses
 * INVISIBLE.
 */
class ContactListBottomNavigationManager(val callerActivityType: ListType) {
    var bottomLayout: FloatingBottomLayout? = null
    var bottomNavigation: BottomNavigationView? = null
    var bottomNavigationContainer: View? = null
    var contactListSelectionHelper: MultiHandler? = null
    var endAlpha: Float? = null
    var isBottomBarAnimating = false
    var isBottomBarVisibleFlag = false
    var isHideAnimationCancelled = false
    /**
     * The last visibility applied; it makes the talkback announcements fire only on an actual
     * change.
     */
    var isToolbarShown = false
    // lazyBottomBarHolder / lazyToolbarHolder (read by nothing) moved to ContactListBottomNavigationManagerLegacyMembers.kt.
    lateinit var recyclerView: ContactRecyclerView
    var startAlpha: Float? = null
    fun setBottomNavigationVisibility(isVisible: Boolean) {
        // For example, hiding with PHONE leaves GONE, hiding with CONTACT_SEARCH becomes
        // INVISIBLE, and showing is always VISIBLE; the container itself is always GONE when
        // hidden.
        var visibility = View.GONE
        DebugLog.logBoolean("setBottomNavigationVisibility - isVisible : ", "ContactListFragment.ContactListBottomNavigationManager", isVisible)
        val container = bottomNavigationContainer
        if (container != null) {
            container.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            Logger2.warn("ContactListFragment.ContactListBottomNavigationManager", "mBottomNavigationContainer is null")
        }
        val navigation = bottomNavigation
        if (navigation != null) {
            if (isVisible) {
                visibility = View.VISIBLE
            } else if (callerActivityType != ListType.PHONE) {
                visibility = View.INVISIBLE
            }
            navigation.visibility = visibility
        } else {
            Logger2.warn("ContactListFragment.ContactListBottomNavigationManager", "mBottomNavigation is null")
        }
        val groupContainer = bottomNavigationContainer
        val groupLayout: FloatingGroupLayout? = if (groupContainer is FloatingGroupLayout) groupContainer else null
        if (groupLayout != null) {
            val v0 = FloatingGroupLayout.v0
            groupLayout.A(isVisible, true)
        }
        // Repeated calls with the same value announce nothing, because isToolbarShown already
        // matches.
        if (isToolbarShown && !isVisible) {
            val navigationView = bottomNavigation
            navigationView?.announceForAccessibility(Logger2.context().getString(R.string.hide_toolbar_talkback))
        }
        if (!isToolbarShown && isVisible) {
            val navigationView = bottomNavigation
            navigationView?.announceForAccessibility(Logger2.context().getString(R.string.show_toolbar_talkback))
        }
        isToolbarShown = isVisible
        if (isVisible) {
            val bottomContainer = bottomNavigationContainer
            val floatingBottomLayout: FloatingBottomLayout? = if (bottomContainer is FloatingBottomLayout) bottomContainer else null
            floatingBottomLayout?.y(true, true, true)
        }
        // Throws if recyclerView was never assigned, since it is lateinit.
        recyclerView.N0(true, isVisible)
    }

}
