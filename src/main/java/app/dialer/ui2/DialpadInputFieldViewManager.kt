/*
 * Drives the cover dialpad from each edit of the number field. afterTextChanged stores the text as
 * the presenter's query and creates the search list on the first input. It then cancels or
 * restarts the contact search for the normalized keyword, and sets focus order, button visibility
 * and the SIM toggle from whether the field is empty. setNumber fills the field from code,
 * normalizing the number first. All three lateinit fields must be assigned before either method
 * runs.
 */
package app.dialer.ui2

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.Logger2
import appbar.AppBarHolder
import app.calllog9.DialpadUtils
import dialer.contacts.MultiCallback as CallbackAdapter
import app.dispatch.Schedulers
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import core.PopupTracker
import app.dialer.ui2.ResultCollector as SearchResultHandler
import app.dialer.ui2.DialpadSearchAction as SearchCompleteAction
import app.phone.AppServices
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class DialpadInputFieldViewManager : TextWatcher {
    lateinit var dialpadEditText: EllipsisEditText
    lateinit var dialpadEditTextContainer: View
    lateinit var presenter: AppBarHolder

    /**
     * A null or empty number clears the field; the cursor goes to the end and is shown only when
     * there is text.
     */
    fun setNumber(number: String?) {
        val newNumber = if (number != null && number.isNotEmpty()) DialpadUtils.makeNumber(number) else ""
        dialpadEditText.setText(newNumber)
        dialpadEditText.setSelection(dialpadEditText.length())
        dialpadEditText.isCursorVisible = newNumber.isNotEmpty()
        dialpadEditText.requestFocus()
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        val currentString = s.toString()

        // With an empty field, forward focus goes to key 1 so keyboard navigation moves straight
        // onto the keypad.
        dialpadEditTextContainer.nextFocusForwardId =
            if (currentString.isEmpty()) R.id.dialpad_key_1_layout
            else R.id.dialpad_edit_text

        dialpadEditText.isCursorVisible = currentString.isNotEmpty()

        presenter.apply {
            query = currentString
            Logger2.log("DialpadWidgetPresenter", "current number :  $query")
            // The keyword is the normalized query; it is used both for the search and to compare
            // with the last searched keyword.
            val keyword = DialpadUtils.makeNumber(query)
            // The search list is created lazily on the first input
            if (searchList == null) {
                searchList = DialpadWidgetSearchListImpl(modelSet, Schedulers.getInstance(), getSimSelector(), this)
            }
            val searchListImpl = searchList as PopupTracker
            val searchDisposables = searchListImpl.searchDisposables as CompositeDisposable
            val results = searchListImpl.results
            Logger2.log("DialpadWidgetSearchListImpl", "keyword : $keyword")
            searchListImpl.keyword = keyword
            // An empty keyword cancels all three groups of running work, clears the results and
            // the SIM selection, and gives the presenter the empty list. lastKeyword becomes null
            // so the next non-empty keyword always searches.
            if (TextUtils.isEmpty(keyword)) {
                searchListImpl.queryDisposables.clear()
                searchDisposables.clear()
                searchListImpl.resultDisposables.clear()
                results.clear()
                val simSelector = searchListImpl.simSelector
                simSelector.selectedIndex = -1
                simSelector.select(-1)
                searchListImpl.presenter.updateSearchResults(results, true)
                searchListImpl.lastKeyword = null
            } else if (TextUtils.isEmpty(searchListImpl.lastKeyword) || searchListImpl.lastKeyword != keyword) {
                searchListImpl.lastKeyword = keyword
                val schedulers = searchListImpl.schedulers
                // Earlier subscriptions are cleared before the new one is added, so results of an
                // older keyword cannot arrive after the newer search starts.
                searchListImpl.queryDisposables.clear()
                Logger2.logDebug("DialpadWidgetSearchListImpl", "initDialerSearch")
                searchDisposables.clear()
                searchListImpl.resultDisposables.clear()
                results.clear()
                val searchModelSet = searchListImpl.modelSet as AppServices?
                if (searchModelSet != null && schedulers != null && searchModelSet.getDialSearchModel() != null) {
                    // The search runs on the io scheduler and the kind-0 mapping runs there too,
                    // before observeOn moves delivery to the main thread. There the kind-1 handler
                    // takes each result, adapter 14 takes errors and the completion action runs
                    // last.
                    val source = searchModelSet.getDialSearchModel().search(keyword, true).subscribeOn(schedulers.io())
                    val mapped = source.doOnError(CallbackAdapter(15))
                    // Keeping the subscription in searchDisposables lets the next keyword or an
                    // emptied field cancel it.
                    searchDisposables.add(
                        mapped.map(SearchResultHandler(searchListImpl, 0))
                            .observeOn(schedulers.mainThread())
                            .subscribe(
                                SearchResultHandler(searchListImpl, 1),
                                CallbackAdapter(14, searchListImpl),
                                SearchCompleteAction(searchListImpl, 0)
                            )
                    )
                } else {
                    Logger2.log("DialpadWidgetSearchListImpl", "executeDialSearch null point occur")
                }
            }
        }

        // Empty field: the recents button is shown, delete becomes invisible but keeps its space,
        // and the call button forwards focus to recents. Any text flips all three.
        presenter.activity.dialpadButtonViewManager.apply {
            simCardManager.apply {
                callButton.nextFocusForwardId =
                    if (currentString.isEmpty()) R.id.recents_toggle_button
                    else R.id.delete_button

                goToRecentsWidgetButton.visibility =
                    if (currentString.isEmpty()) View.VISIBLE
                    else View.GONE

                deleteButton.visibility =
                    if (currentString.isEmpty()) View.INVISIBLE
                    else View.VISIBLE

                // On dual SIM, every edit clears the selector's index. The toggle then follows the
                // current slot when there is text and is hidden and unfocusable when the field is
                // empty.
                if (isDualSimEnabled()) {
                    getSimSelector().selectedIndex = -1
                    if (currentString.isNotEmpty()) {
                        updateSimToggle()
                    } else {
                        toggleViewContainer.visibility = View.GONE
                        toggleViewContainer.isFocusable = false
                    }
                }
            }
        }
        dialpadEditText.requestFocus()
        Logger2.log("CoverScreenDialpadInputFieldViewManager", "currentString : $currentString")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
