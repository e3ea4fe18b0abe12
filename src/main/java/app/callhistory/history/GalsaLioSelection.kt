package app.callhistory.history

import app.calllog.history.GalsaLioHistoryPresenter

/**
 * The report screen's two selections as its fragment, adapter and action mode name them:
 * matchedIds is the selection that gets reported (at most five ids, the presenter's checkedIds,
 * whose recordings go with the report); uniqueKeys the rows the user has toggled on
 * (selectedKeys).
 */
// checkedIds holds record ids only (never null), so the set is read as a set of Long.
@Suppress("UNCHECKED_CAST")
val GalsaLioHistoryPresenter.matchedIds: HashSet<Long>
    get() = checkedIds as HashSet<Long>

val GalsaLioHistoryPresenter.uniqueKeys: HashSet<Any?>
    get() = selectedKeys

/** The select-all row of the action mode, as the report screen's fragment and callback read it. */
val actionmode.SelectAllView.selectAllView: android.view.View
    get() = getSelectAllView()
