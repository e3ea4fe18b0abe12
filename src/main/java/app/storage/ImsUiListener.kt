/*
 * Refreshes whichever host it was built for when an id changes. With type 1 the host must be the
 * main activity, and each of its IMS event listeners gets the id as a selected page. With any
 * other type the host must be a call history presenter, which is marked loaded and then reloads
 * its call log and contacts.
 */
package app.storage
import io.reactivex.rxjava3.disposables.CompositeDisposable

import callhistory.CallHistoryPresenter
import app.Logger2 as AppLog
import mainview.ActivityListenerManager as MainActivity
import app.ims.IdChangeListener
import app.ui.callback.PageListener

class ImsUiListener(val type: Int, val host: Any?) : IdChangeListener {
    override fun onIdChanged(id: Int) {
        when (type) {
            1 -> {
                val activity = host as MainActivity
                AppLog.debug("RCS-DialtactsActivity", "mImsUiListener - refresh Ims Ui : $id")
                val listeners = activity.imsEventListeners
                for (listener in listeners) {
                    listener.onPageSelected(id)
                }
            }
            else -> {
                val presenter = host as CallHistoryPresenter
                AppLog.debug("CallHistoryPresenter", "refresh ims ui:$id")
                presenter.isLogLoaded = true
                presenter.loadCallLogAndContact()
            }
        }
    }
}
