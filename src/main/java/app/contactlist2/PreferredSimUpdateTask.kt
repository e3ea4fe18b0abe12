/*
 * Runs as an RxJava Action when a set-preferred-SIM job finishes. It reads the updated number
 * count from the Pair held in the shared AtomicReference, picks a SIM label from simIndex and
 * shows a toast on the list fragment. The reference must already hold a Pair whose first value is
 * a non-null Int when run starts, or the cast or the !! throws. After the toast, it runs
 * onComplete and then calls onDeleteComplete(false) on the presenter.
 */
package app.contactlist2

import android.util.Pair
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.contacts.list2.ContactListUiModel
import app.contacts.data.ContactSource
import io.reactivex.rxjava3.functions.Action
import text.TextNaturalizer
import app.Logger2
import app.calllog.history2.ViewUtils
import java.util.concurrent.atomic.AtomicReference

class PreferredSimUpdateTask(val presenter: ContactListMenuPresenter, val result: AtomicReference<*>, val simIndex: Int, val onComplete: Runnable) : Action {
    override fun run() {
        val pair = result.get() as Pair<*, *>
        val updatedCount = pair.first as Int?
        Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "onCompleteSetPreferredSim : $updatedCount")
        val fragment: ContactListFragment = presenter.view as ContactListFragment
        val totalCount = updatedCount!!
        val model = presenter.uiModel as ContactListUiModel
        // Index 0 or 1 takes the model's label for that slot, and any other index uses the global
        // default preferred-SIM string.
        val simLabel = when (simIndex) {
            0 -> model.getLabel(0)
            1 -> model.getLabel(1)
            else -> Logger2.getContext().getString(R.string.dsds_group_global_preferred_sim_defaut)
        }
        // Example: a count of 0 shows the no-phone-numbers text, 1 the singular message and 3 the
        // plural one. Both messages carry the SIM label.
        val text = if (totalCount <= 0) {
            ViewUtils.getStringResource(R.string.no_phone_numbers, "getString(...)")
        } else {
            val string = if (totalCount == 1) {
                Logger2.getContext().getString(R.string.calls_to_this_contact_will_now_go_through, *arrayOf<Any>(simLabel))
            } else {
                Logger2.getContext().getString(R.string.calls_to_this_contacts_will_now_go_through_na, *arrayOf<Any>(simLabel))
            }
            // Created on first use and kept on the presenter, so later runs reuse the same
            // TextNaturalizer.
            if (presenter.textNaturalizer == null) {
                presenter.textNaturalizer = TextNaturalizer()
            }
            val split = presenter.textNaturalizer as TextNaturalizer
            split.naturalizeText(string)
        }
        fragment.showToast(text)
        // onComplete runs before the list leaves selection mode (onDeleteComplete, as the
        // contactlist.presenter twin PreferredSimRunnable ends).
        onComplete.run()
        presenter.onDeleteComplete(false)
    }
}
