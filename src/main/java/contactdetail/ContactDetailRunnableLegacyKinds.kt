package contactdetail

import app.Logger2
import androidx.core.util.isEmpty

// ContactDetailRunnable's kinds 0, 4 and 5 and its (fragment, action) constructor are constructed by nothing here (only the older contactdetail.ContactDetailFragment built them); they stand here, out of the build.
internal class ContactDetailRunnableLegacyKinds(val context: Any, val target: Boolean, val action: Int) {

    /** The fragment's deferred steps with no flag: 4 ends the launch guard, 5 re-checks capabilities. */
    constructor(fragment: ContactDetailFragment, action: Int) : this(fragment, false, action)

    fun run() {
        when (action) {
            0 -> {

                val fragment = context as ContactDetailFragment
                // Only embedded fragments react. Otherwise this action changes nothing.
                if (fragment.isEmbedded) {
                    val disabled = target
                    Logger2.debug("ContactDetailFragment", "disable(action mode on) : $disabled")
                    // Loading restarts only when the flag actually flips, so repeating the same
                    // value does not reload.
                    if (fragment.presenter.actionsDisabled.compareAndSet(!disabled,
                        disabled)) {
                        fragment.startLoading()
                    }
                    if (disabled) {
                        // 8 is View.GONE. The bar is hidden whenever action mode disables it.
                        fragment.bottomNavigationView.setVisibility(8)
                    } else {
                        // The menu is marked ready even when the bar stays hidden.
                        fragment.menuController.isMenuReady = true
                        // The bar is shown (0 is View.VISIBLE) only outside desktop mode and only
                        // when the menu has items.
                        if (!fragment.isDesktopMode() && !fragment.menuController.menuItems.isEmpty()) {
                            fragment.bottomNavigationView.setVisibility(0)
                        }
                    }
                }
            }
            4 -> {
                // Posted three seconds after a launch: allows launching again.
                (context as ContactDetailFragment).isLaunching = false
            }
            5 -> {
                // Run on a pool thread a second after onStart: re-checks the numbers'
                // capabilities (as the start path's twin does).
                (context as ContactDetailFragment).presenter.checkCapability(true)
            }
        }
    }
}
