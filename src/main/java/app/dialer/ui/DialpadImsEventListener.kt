package app.dialer.ui

import app.Logger2
import app.dialpad.listener.ImsEventListener
import dialpad4.DialpadFragment

class DialpadImsEventListener : ImsEventListener {
    var dialpadFragment: DialpadFragment? = null

    override fun refreshImsUi(i: Int) {
        if (dialpadFragment != null) {
            val presenter = dialpadFragment!!.dialpadPresenter
            Logger2.debug("RCS-DialpadPresenter", "mImsUiListener - refresh Ims Ui : $i")
            val dialNumber = presenter.numberStoreState.value as String?
            presenter.callHelper.refreshImsState(dialNumber, 50, presenter.dialpadSearchHelper.currentMode())
            presenter.initButtons(true)
        }
    }
}
