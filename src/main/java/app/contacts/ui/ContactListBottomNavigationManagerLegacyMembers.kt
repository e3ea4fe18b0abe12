package app.contacts.ui

import com.google.android.gms.common.api.internal.s_2
import app.common.util.DataUsageUtils as LazyFactory

// Members of ContactListBottomNavigationManager that nothing reads; their initializer types exist nowhere in this tree.
internal class ContactListBottomNavigationManagerLegacyMembers {
    val lazyBottomBarHolder: Lazy<Any?> = LazyFactory.create(BottomNavigationLazyInitializer(this, 0))
    val lazyToolbarHolder: Lazy<Any?> = LazyFactory.create(BottomNavigationLazyInitializer(this, 1))

    // Set by nothing in this tree (so always null), and its type exists nowhere; BottomNavAnimatorListener's
    // show-end step read it and called c() on it when set:
    var bottomBarAnimationHelper: s_2? = null

    fun onShowAnimationEnd(manager: ContactListBottomNavigationManagerLegacyMembers) {
        run {
            run {
                val animationHelper = manager.bottomBarAnimationHelper
                animationHelper?.c()
            }
        }
    }
}
