/*
 * Handles values from menu operations, chosen by kind. Kind 0 maps a Long contact id to that
 * contact's phoneOrEmail. Kind 1 logs a Throwable's message. Any kind other than 0, 1 or 2 logs
 * the message and also dismisses the delete progress. Every kind except 0 returns Unit, and a
 * value of the wrong type fails its cast.
 */
package contactlist.presenter

import app.Logger2
import kotlin.jvm.internal.Lambda

class MenuResultHandler(
    private val presenter: ContactListMenuPresenterHelper,
    private val kind: Int,
) : Function1<Any?, Any?>, Lambda<Any?>(1) {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            presenter.getMenuConfig()
                .getContactInfo(value as Long).phoneOrEmail
        }
        1 -> {
            Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", (value as Throwable).message)
            Unit
        }
        // Treats the value as a progress number. Nothing is updated when the activity is null or
        // destroyed, or when the delete controller has no bottomNavListener.
        2 -> {
            val progress = (value as Number).toInt()
            Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "onDeleteNext: $progress")
            val deleteController = presenter.getView().getDeleteController()
            val activity = presenter.getView().getActivity()
            if (activity == null || (activity).isDestroyed()) {
                Logger2.info("ContactListDeleteController", "activity is null or activity is destroyed")
            } else {
                val bottomNavListener = deleteController.bottomNavListener
                if (bottomNavListener == null) {
                    Logger2.info("ContactListDeleteController", "updateProgress mProgress or mProgress.get() is null ")
                } else {
                    Logger2.info("ContactListDeleteController", "updateProgress")
                    // The bar is shown first if it is hidden, so the progress update is never
                    // applied to a hidden bar.
                    if (!bottomNavListener.isShowing) {
                        deleteController.bottomNavListener!!.show()
                    }
                    deleteController.bottomNavListener!!.updateProgress(progress)
                }
            }
            Unit
        }
        else -> {
            Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", (value as Throwable).message)
            presenter.getView().dismissDeleteProgress()
            Unit
        }
    }
}
