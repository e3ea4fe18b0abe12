/*
 * Forwards values to a target fixed at construction, serving as three callback interfaces at once.
 * accept picks the target's type by kind. onResult hands records to a history presenter, and
 * onActivityResult reacts to an activity result for a preview fragment. The last two cast target
 * without looking at kind, so the owner must pair each target with the callback it is registered
 * for.
 */
package contactsearch

import app.calllog.history.HistoryItemCollector
import app.calllog.history.KisaHistoryCallback
import app.calllog.history.GalsaLioHistoryPresenter
import app.dialer.functions.DialerFunction
import app.fragment.ProfileCardPreviewFragment
import app.history.ResultCallback
import app.result.ResultListener
import dialpad3.DialpadSimCallback
import android.app.Activity
import app.Logger2

// SearchEventListener's kinds, results and interfaces that nothing in this tree constructs (the result
// callbacks serve the dropped GalsaLio history copy and no caller passes a ProfileCardPreviewFragment).
internal class SearchEventListenerLegacyKinds(private val kind: Int, private val target: Any) :
    ResultCallback,
    androidx.activity.result.ActivityResultCallback<Any?>,
    ResultListener {

    fun accept(it: Any?) {
        when (kind) {
            // Several kinds share one target type. The value is asserted non-null with !! before
            // forwarding, and a kind with no branch drops it.
            3, 4, 5, 6, 7, 21 -> (target as DialerFunction).invoke(it!!)
            16, 18, 19, 22, 23, 24, 25, 26, 27 -> (target as KisaHistoryCallback).invoke(it!!)
            17 -> (target as HistoryItemCollector).invoke(it!!)
            28 -> (target as DialpadSimCallback).invoke(it!!)
        }
    }

    override fun onResult(result: Any?) {
        val presenter = target as GalsaLioHistoryPresenter
        val records = result as List<Any?>
        // A presenter in state 1 ignores the result and keeps its records as they were.
        if (presenter.state == 1) return
        Logger2.info("KisaGalsaLioHistoryPresenter", "createViewItems, onGenerateFinished " + presenter.pageIndex)
        // The records are copied into a new list, so later changes to the incoming list do not
        // reach the presenter.
        presenter.records = ArrayList(records)
        presenter.spamModel.historyAdapter.f()
        // The adapter is notified first, then loading resumes from pageIndex plus 100, so page
        // index 0 loads from 100.
        presenter.loadHistoryItems(presenter.pageIndex + 100, false)
    }

    override fun onActivityResult(result: Any?) {
        val fragment = target as ProfileCardPreviewFragment
        val activityResult = result as androidx.activity.result.ActivityResult
        // Only RESULT_OK finishes, and only when getActivity() is not null.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            fragment.activity?.finish()
        }
    }
}
