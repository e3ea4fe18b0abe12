package app.storage
import io.reactivex.rxjava3.disposables.CompositeDisposable

import callhistory.CallHistoryPresenter
import app.Logger2 as AppLog
import mainview.ActivityListenerManager as MainActivity
import app.ims.IdChangeListener
import app.ui.callback.PageListener

/**
 * type selects the host: 0 is a StoragePresenter, 1 a MainActivity and anything else a
 * CallHistoryPresenter. host is cast unchecked, so a mismatch throws ClassCastException.
 */
class ImsUiListener(val type: Int, val host: Any?) : IdChangeListener {
    override fun onIdChanged(id: Int) {
        when (type) {
            0 -> {
                val presenter = host as StoragePresenter
                AppLog.debug("StoragePresenter", "IMS UiUpdateListener $id")
                // Only ids 101 and 104 reload. Accounts are reloaded first so the loop queries the
                // fresh list.
                if (101 == id || 104 == id) {
                    (presenter.view as StorageAccountHelper).loadAllAccounts()
                    val view = presenter.view as StorageAccountHelper
                    (view.loadDisposables as CompositeDisposable).clear()
                    val list = view.accounts
                    for (i in list) {
                        view.loadData(i)
                    }
                }
            }
            1 -> {
                val activity = host as MainActivity
                AppLog.debug("RCS-DialtactsActivity", "mImsUiListener - refresh Ims Ui : $id")
                val listeners = activity.imsEventListeners as List<PageListener>
                // Every page listener receives the id as the selected page.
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
