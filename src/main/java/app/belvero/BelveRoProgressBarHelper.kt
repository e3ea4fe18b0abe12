/*
 * Delays a search list's loading indicator by one second. showProgressBarViewTimer starts a timer
 * on the computation scheduler whose completion runs TaskRunner(1, this) on the main thread.
 * hideProgressBarViewTimer disposes that timer and switches progress and loading off.
 * mIsProgressBarViewTimerSet keeps at most one timer pending, and only hide clears it. The
 * secondary constructors adapt a DialerListView or a cover screen search view to ListLoadingView.
 */
package app.belvero

import app.dialer.dispatch.TaskRunner
import app.text.DebugLog
import calllog.api.Refreshable
import app.model4.FilterState
import app.dispatch.Schedulers
import app.dialer.ui3.DialerListView
import coverscreen.search.CoverScreenSearchView
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

class BelveRoProgressBarHelper(
    val belveRoListView: ListLoadingView,
    val schedulerProvider: Schedulers,
    refreshable: Refreshable?,
    val searchState: FilterState
) {

    /** The integrated search list: its own loading state and progress indicator. */
    constructor(listView: DialerListView, schedulerProvider: Schedulers, refreshable: Refreshable?, searchState: FilterState) : this(
        object : ListLoadingView {
            override fun setLoading(loading: Boolean) = listView.setLoading(loading)
            override fun setProgressVisible(visible: Boolean) = listView.setProgressVisible(visible)
        }, schedulerProvider, refreshable, searchState
    )

    /** The cover screen's search list (CoverScreenBelveRoPresenter): its loading state is its showLoading. */
    constructor(coverView: CoverScreenSearchView, schedulerProvider: Schedulers, refreshable: Refreshable?, searchState: FilterState) : this(
        object : ListLoadingView {
            override fun setLoading(loading: Boolean) = coverView.showLoading(loading)
        }, schedulerProvider, refreshable, searchState
    )

    val refreshable: Any? = refreshable
    var mIsProgressBarViewTimerSet: Boolean = false
    var mProgressBarViewTimerDisposable: CallbackCompletableObserver? = null

    /**
     * Starts only when no timer is set and there is something to search: a non-empty query or an
     * active filter. An empty query with no filter does nothing. The flag stays true after the
     * timer fires, so later calls do nothing until hide runs.
     */
    fun showProgressBarViewTimer(query: String) {
        DebugLog.logBoolean("setShowProgressBarViewTimer : ", "BelveRoPresenter.BelveRoProgressBarPresenterHelper", mIsProgressBarViewTimerSet)
        if (!mIsProgressBarViewTimerSet && (query.length > 0 || searchState.hasActiveFilter())) {
            mIsProgressBarViewTimerSet = true
            val timer = Completable.timer(1000L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
            val observedTimer = timer.observeOn(Schedulers.mainThread())
            // Errors go to the missing-error handler. The observer is kept so that hide can
            // dispose it.
            val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunner(1, this))
            observedTimer.subscribe(observer)
            mProgressBarViewTimerDisposable = observer
        }
    }

    public fun hideProgressBarViewTimer() {
        DebugLog.logBoolean("stopProgressBarViewTimer : ", "BelveRoPresenter.BelveRoProgressBarPresenterHelper", mIsProgressBarViewTimerSet)
        // The flag is cleared only when a disposable was stored. After disposal, the indicator and
        // the loading state are switched off even if the timer had already fired.
        if (mIsProgressBarViewTimerSet) {
            val currentTimerDisposable = mProgressBarViewTimerDisposable
            if (currentTimerDisposable != null) {
                DisposableHelper.dispose(currentTimerDisposable)
                mIsProgressBarViewTimerSet = false
                belveRoListView.setProgressVisible(false)
                belveRoListView.setLoading(false)
            }
        }
    }
}
