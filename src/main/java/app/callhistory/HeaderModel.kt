package app.callhistory

import callhistory.CallHistoryPresenter

/** Adapter-set role: the list header's state, read from the older history presenter. */
class HeaderModel(val presenter: CallHistoryPresenter) {

    /** The header shows once the history has rows. */
    fun isShown(): Boolean = presenter.callLogItems.isNotEmpty()

    /** The header text: the contact's display name, else the number. */
    val title: String
        get() = presenter.displayName.ifEmpty { presenter.number ?: "" }
}
