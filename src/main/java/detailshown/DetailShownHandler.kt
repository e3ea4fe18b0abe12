package detailshown

import app.di.ContactDetailContract
import app.dialer.ViewModelAdapter
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter

/**
 * The contact tab's step when it shows the detail pane of the profile again (ContactTab, "onContactTabChangedDetailIsShown"):
 * the profile's local backup is offered for restore, which is what ContactDetailPresenter.observeProfile does with the
 * same three arguments (the presenter's schedulers, its model holder and its view). The presenter is the view's own
 * (the detail fragment's), so its subscription is kept and disposed with the presenter's others.
 */
object DetailShownHandler {
    @JvmStatic
    fun onDetailShown(schedulers: app.dispatch.Schedulers, modelHolder: ViewModelAdapter, view: ContactDetailContract.View) {
        val presenter = (view as ContactDetailFragment).presenter as ContactDetailPresenter
        presenter.observeProfile(schedulers, modelHolder, view)
    }
}
