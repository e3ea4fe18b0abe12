package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import app.factory3.CommonUtils
import contactdetail.presenter.ContactDetailPresenter

/**
 * Deferred work of the detail screen, by kind: 0 re-checks the numbers' capabilities (run on a
 * pool thread a second after onStart), 1 ends the launch guard (posted 3000 ms after a launch,
 * removed by onResume), 3 applies the action-mode state flag (postDelayedAction).
 */
class ContactDetailRunnable(
    @JvmField val fragment: ContactDetailFragment,
    @JvmField val flag: Boolean,
    @JvmField val kind: Int
) : Runnable {

    constructor(fragment: ContactDetailFragment, kind: Int) : this(fragment, false, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = fragment.presenter
                if (presenter != null) {
                    (presenter as ContactDetailPresenter).checkCapability(true)
                }
            }
            1 -> fragment.launchInProgress = false
            3 -> {
                // Only an embedded detail reacts; flag true means action mode is on and the
                // detail's actions are disabled.
                if (fragment.isEmbedded) {
                    val disabled = flag
                    CommonUtils.logD("ContactDetailFragment", "disable(action mode on) : $disabled")
                    val presenter = fragment.presenter as ContactDetailPresenter
                    // Loading restarts only when the flag actually flips.
                    if (presenter.actionsDisabled.compareAndSet(!disabled, disabled)) {
                        fragment.startLoading()
                    }
                    if (disabled) {
                        fragment.bottomNavigation?.visibility = View.GONE
                    } else if (!fragment.shouldUseToolbarAnchor()) {
                        // The bar stays hidden whenever the toolbar is the anchor.
                        fragment.bottomNavigation?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
