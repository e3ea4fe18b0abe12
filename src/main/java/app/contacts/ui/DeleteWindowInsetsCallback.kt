/*
 * Moves the delete anchor next to the bottom navigation once a window-insets animation finishes.
 * Progress frames pass the insets through unchanged. Dispatch mode 0 stops the insets from
 * reaching child views.
 */
package app.contacts.ui

import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import app.Logger2
import com.google.android.material.bottomnavigation.BottomNavigationView

class DeleteWindowInsetsCallback(val deleteController: MenuAnchorController, val bottomNavigation: BottomNavigationView) : WindowInsetsAnimation.Callback(0) {
    override fun onEnd(animation: WindowInsetsAnimation) {
        super.onEnd(animation)
        Logger2.debug("ContactListDeleteController", "setWindowInsetsAnimationCallback : onEnd")
        deleteController.positionDeleteAnchor(bottomNavigation)
    }
    override fun onProgress(windowInsets: WindowInsets, list: List<WindowInsetsAnimation>): WindowInsets {
        return windowInsets
    }
}
