/*
 * Dispatches text edits to one of four hosts chosen by kind. For kinds 0 and 2, afterTextChanged
 * shows a maximum-length toast. For kind 1 it starts a new speed dial search for the text, and for
 * other kinds it passes the text to the tag dialog's observer. onTextChanged acts only for the tag
 * dialog kind. TextWatcher calls it before afterTextChanged, so currentNumber is already updated
 * when the observer gets the text.
 */
package app.dialer.belvero

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.Logger2
import dialer.speeddial.SpeedDialCallback
import dialer.speeddial.SpeedDialRunnable
import app.addtocontacts.dialog.AddTagDialogFragment
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import dialpad3.CallbackAdapter
import speeddial.SpeedDialSearchTask
import speeddial.ui.SpeedDialSearchManager
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * kind picks how target is cast: 0 is BelveRoTabHostFragment, 1 is
 * SpeedDialSearchManager, 2 is BelveRoActivity, and any other value is
 * AddTagDialogFragment.
 */
class SearchTextWatcher(val kind: Int, val target: Any) : TextWatcher {

    private fun onPreviewChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    private fun onCommitChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    private fun onReplaceChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    private fun onRemoveChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    private fun onInsertChange(start: Int, before: Int, count: Int, s: CharSequence) {}

    override fun afterTextChanged(editable: Editable?) {
        val kind = this.kind
        val target = this.target
        when (kind) {
            0 -> {
                // A null editable counts as length 0. The toast shows on every change while the
                // text is 1000 characters or longer, not only when the limit is first reached.
                if ((editable?.length ?: 0) >= 1000) {
                    val frag = target as BelveRoTabHostFragment
                    Toast.makeText(frag.searchView.context, R.string.maximum_number_of_characters_reached, android.widget.Toast.LENGTH_SHORT).show()
                }
                return
            }
            1 -> {
                Logger2.log("SpeedDialSearchViewManager", "Speed dial search keyworkd : " + editable)
                val presenter = (target as SpeedDialSearchManager).speedDialPresenter
                val query = editable.toString()
                // searchResults is emptied before the search starts, so the presenter holds no
                // matches from the previous query until the new results arrive.
                presenter.searchResults = arrayListOf()
                presenter.searchQuery = query
                
                val disposables = presenter.queryDisposables
                disposables.clear()
                
                val modelSet = presenter.injectData.modelSet
                val allNumbers = modelSet.getSpeedDialModel()
                val showPrimaryName = presenter.isDisplayOrderPrimary()
                
                val searchTask = SpeedDialSearchTask(allNumbers, query, showPrimaryName, false)
                // The search runs on the io scheduler and delivers its results on the main thread.
                // BUFFER keeps every emitted item until the subscriber takes it.
                val obs = Flowable.create(searchTask, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.mainThread())
                        
                val onNext = SpeedDialCallback(presenter, 0)
                val onNextWrapper = CallbackAdapter(5, onNext)
                val onError = SpeedDialCallback(presenter, 2)
                val onErrorWrapper = CallbackAdapter(6, onError)
                val complete = SpeedDialRunnable(presenter, 0)
                
                // The three handlers are passed in the order onNext, onError, onComplete.
                val disposable = obs.subscribe(onNextWrapper, onErrorWrapper, complete)
                // The subscription is kept in queryDisposables, which is cleared at the
                // start of the next edit.
                disposables.add(disposable)
                return
            }
            2 -> {
                if ((editable?.length ?: 0) >= 1000) {
                    val activity = target as BelveRoActivity
                    Toast.makeText(activity.searchView.context, R.string.maximum_number_of_characters_reached, android.widget.Toast.LENGTH_SHORT).show()
                }
                return
            }
            else -> {
                val fragment = target as AddTagDialogFragment
                val observer = fragment.tagObserver
                if (observer != null) {
                    // A null editable is passed to the observer as an empty string.
                    val number = editable?.toString() ?: ""
                    observer.updateTag(number)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val type = this.kind
        if (type != 0 && type != 1 && type != 2) {
            val fragment = this.target as AddTagDialogFragment
            val number = s?.toString() ?: ""
            // autoSaveRequested is cleared only when the text actually changes. If the same number
            // is set again, the flag keeps its value.
            if (fragment.currentNumber != number) {
                fragment.autoSaveRequested = false
            }
            fragment.currentNumber = number
        }
    }
}
