/*
 * Watches the cover dialpad's number field. After each edit it pushes the text to the presenter,
 * starts or stops a dial search, and updates focus order and button visibility on the activity's
 * button manager. Search state lives in a CallHistoryState stored on the presenter and created on
 * the first edit. Its lastKeyword keeps an unchanged keyword from restarting the search.
 * setNumberText is the way to replace the field's content; it normalizes the number first.
 */
package app.dialpad

import io.reactivex.rxjava3.core.Flowable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.calllog9.DialpadUtils
import app.calls.state.CallHistoryState
import app.Logger2
import app.dispatch.SchedulerSetup
import app.phone.AppServices
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import app.contactlist.ContactListController
import functions.MergedFunction
import app.dispatch.Schedulers as SchedulerProvider
class DialpadInputFieldViewManager : TextWatcher {
    lateinit var dialpadEditText: EllipsisEditText

    lateinit var presenter: ContactListController

    lateinit var dialpadEditTextContainer: View

    /**
     * Null or empty input clears the field. Otherwise the normalized number is shown, and in both
     * cases the cursor goes to the end and is visible only when there is text.
     */
    fun setNumberText(number: String?) {
        var textWatcher = ""
        if (number != null && number.isNotEmpty()) {
            textWatcher = DialpadUtils.normalizeNumber(number)
        }
        dialpadEditText.setText(textWatcher)
        dialpadEditText.setSelection(dialpadEditText.length())
        dialpadEditText.isCursorVisible = textWatcher.length > 0
        dialpadEditText.requestFocus()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable leaves presenter, search and buttons untouched.
        if (s == null) return

        val currentNumber = s.toString()

        // The forward-focus target differs between an empty and a non-empty field.
        dialpadEditTextContainer.setNextFocusForwardId(if (currentNumber.isEmpty()) 2131362456 else 2131362442)

        dialpadEditText.isCursorVisible = currentNumber.isNotEmpty()
        dialpadEditText.requestFocus()

        presenter.currentNumber = currentNumber

        Logger2.info("DialpadWidgetPresenter", "current number :  " + currentNumber)

        // It will search about currentNumber
        val searchKeyword = DialpadUtils.normalizeNumber(presenter.currentNumber)
        // Built on the first edit and reused by every later edit.
        if (presenter.searchList == null) {
            presenter.searchList = CallHistoryState(
                presenter.modelSet as AppServices?,
                SchedulerSetup.schedulers, presenter.simSelector(), presenter
            )
        }
        val searchList = presenter.searchList as CallHistoryState
        Logger2.info("DialpadWidgetSearchListImpl", "keyword : " + searchKeyword)
        searchList.keyword = searchKeyword
        val results = searchList.results
        // Empty keyword: all three disposables get d(), results are cleared and shown, and the SIM
        // selection is reset to none. lastKeyword is nulled so that the next non-empty keyword
        // always counts as new.
        if (TextUtils.isEmpty(searchKeyword)) {
            searchList.initDisposable.d()
            searchList.searchDisposable.d()
            searchList.resultDisposable.d()
            results.clear()
            val simSelector = searchList.simSelector
            simSelector.selectedPosition = -1
            simSelector.select(-1)
            searchList.presenter.showSearchResults(results, true)
            searchList.lastKeyword = null
        } else if (TextUtils.isEmpty(searchList.lastKeyword) || searchList.lastKeyword != searchKeyword) {
            // A new keyword restarts the dialer search
            searchList.lastKeyword = searchKeyword
            searchList.initDisposable.d()
            Logger2.debug("DialpadWidgetSearchListImpl", "initDialerSearch")
            val searchDisposable = searchList.searchDisposable
            searchDisposable.d()
            searchList.resultDisposable.d()
            results.clear()
            val modelSet = searchList.modelSet
            // If the model set, schedulers or dialer model is missing, only a log line is written;
            // the results were already cleared above.
            if (modelSet != null && searchList.schedulers != null && modelSet.dialerModel() != null) {
                // searchDialer runs on the io scheduler. Its items are mapped by
                // MergedFunction(26), filtered by callback kind 1, and delivered on the main
                // thread to kind 2 for items, kind 0 for errors and SearchListAction for
                // completion.
                val searchSource = modelSet.dialerModel()!!.searchDialer(searchKeyword, true)
                    .subscribeOn(SchedulerProvider.io())
                val mapper = MergedFunction(26)
                val mappedSource = searchSource.map(mapper)
                val resultCallback = SearchListCallback(searchList, 1)
                searchDisposable.c(
                    mappedSource.filter(resultCallback).observeOn(SchedulerProvider.mainThread()).subscribe(
                        SearchListCallback(searchList, 2),
                        SearchListCallback(searchList, 0),
                        SearchListAction(searchList, 0)
                    )
                )
            } else {
                Logger2.info("DialpadWidgetSearchListImpl", "executeDialSearch null point occur")
            }
        }

        // The cast throws if presenter.view is not the cover dialpad activity.
        val dialpadActionActivity =
            presenter.view as CoverScreenDialpadActionActivity
        val buttonViewManager = dialpadActionActivity.dialpadButtonViewManager

        buttonViewManager.callButton.setNextFocusForwardId((if (currentNumber.isEmpty()) 2131363373 else 2131362383))
        // Empty field: the recents button shows and delete is INVISIBLE, keeping its space. Typing
        // swaps these.
        buttonViewManager.goToRecentsWidgetButton.visibility = (if (currentNumber.isEmpty()) View.VISIBLE else View.GONE)
        buttonViewManager.deleteButton.visibility = (if (currentNumber.isEmpty()) View.INVISIBLE else View.VISIBLE)
        // The SIM toggle appears only when there is a number; an empty field hides it without
        // asking the controller for a slot.
        if (buttonViewManager.simModel.hasSimToggle()) {
            buttonViewManager.simModel.simSelector().selectedPosition = -1
            if (currentNumber.isNotEmpty()) {
                buttonViewManager.refreshSimToggle()
            } else {
                buttonViewManager.toggleViewContainer.visibility = View.GONE
                buttonViewManager.toggleViewContainer.isFocusable = false
            }
        }

        val logTag = "CoverScreenDialpadInputFieldViewManager"
        Logger2.info(logTag, "currentString : " + currentNumber)
    }
}
