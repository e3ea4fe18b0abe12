package contactlistmodel

import app.Logger2

/**
 * The error callback of the contact list's selection queries (ContactSelectionPresenterHelper
 * reloadData): kind 13 is the starred-id query, kind 14 the frequent-id query. A failure is logged
 * and the id set keeps what it held, so the action mode's checks read the last loaded sets.
 */
class ErrorHandler(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {

    override fun invoke(error: Any?): Any? {
        val query = if (kind == 13) "starred" else "frequent"
        Logger2.error(
            "ContactListPresenter.ContactListActionModeSelectionPresenterHelper",
            "load $query contact ids failed : ${(error as? Throwable)?.message}"
        )
        return Unit
    }
}
