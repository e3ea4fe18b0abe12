/*
 * On each page-selection callback, logs the index and asks the dial pad presenter to reinitialise
 * its buttons. The index does not change what happens, and calls are ignored while dialpadFragment
 * is null.
 */
package app.dialer.ui

import app.Logger2
import app.dialpad5.DialpadFragment
import app.ui.callback.PageListener as ImsEventListener
import app.dialer.presenter.DialpadPresenter

class DialpadImsEventListener : ImsEventListener {
    var dialpadFragment: DialpadFragment? = null

    override fun onPageSelected(i: Int) {
        if (dialpadFragment != null) {
            val presenter = dialpadFragment!!.presenter as DialpadPresenter
            Logger2.debug("RCS-DialpadPresenter", "mImsUiListener - refresh Ims Ui : $i")
            // Rebuilds the call buttons from the current IMS state.
            presenter.initButtonView(true)
        }
    }
}
