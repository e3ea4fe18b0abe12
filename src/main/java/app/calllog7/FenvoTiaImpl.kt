package app.calllog7

import android.text.TextUtils
import app.Logger2
import app.calllog.history2.CallLogCallback
import app.calllog4.CallLogGroup
import app.common.DeviceSpec
import app.contacts.sync.CmcSetting
import app.calllog4.CallLogViewItem
import app.dispatch.Schedulers as AppSchedulers
import app.settings.SettingModel
import dialer.contacts.AndroidUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * The call log search of one list (CallLogController's listHolder). It searches the call log
 * groups for the query and hands the rows to the fragment while it is in search (multi-select)
 * mode; an empty query gives the normal list back.
 */
class FenvoTiaImpl(@JvmField val injectData: CallLogScope) : AndroidUtils() {
    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    var query = ""

    /**
     * The rows of the current search, headers included. Cleared at the start of each non-empty
     * search.
     */
    @JvmField
    val searchResults: ArrayList<CallLogViewItem> = ArrayList()

    /**
     * Whether message logs are searched too, in place of the setting. Null follows the setting;
     * the picker sets it from its message request, JalleRa turns it off.
     */
    @JvmField
    var cachedFlag: Boolean? = null

    fun searchCallLogs(query: String) {
        // A whitespace-only query counts as empty and restores the normal list.
        this.query = query.trim()
        Logger2.info("FenvoTiaImpl", "searchCallLogs")
        val scope = injectData
        if (TextUtils.isEmpty(this.query)) {
            disposables.clear()
            searchResults.clear()
            val view = scope.view
            view.onQueryTextChanged(this.query)
            view.onEmptyStateChanged(false)
            view.presenter.getListImpl().refreshList(view.presenter.getListImpl().getCountLimit())
            return
        }
        // The previous search is disposed before the results are cleared, so its late rows cannot
        // mix into the new list.
        disposables.clear()
        searchResults.clear()
        val models = scope.modelSet
        val cmcActive = DeviceSpec.getInstance().isTablet &&
            (models.getContinuityModel() as CmcSetting).isCmcActive()
        // Message logs can only be listed for every SIM or with CMC on a tablet; then cachedFlag,
        // when set, decides in place of the setting.
        val withMessageLogs = (cmcActive || scope.forceAllSims) &&
            (cachedFlag ?: (models.getSettingModel() as SettingModel).isShowMessageLogs())
        val source = models.getCallLogModel().searchCallLogGroup(this.query, scope.filterSimType,
            scope.filterType, !scope.isVoiceMailEnabled, withMessageLogs)
        // Each group becomes its row (and its date header) in searchResults; see CallLogCallback 26.
        val toRow = CallLogCallback(1, this, FenvoTiaImpl::class.java, "createSearchViewItem",
            "createSearchViewItem(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialer/calllog/CallLogViewItem;",
            0, 26)
        val rows = source.subscribeOn(AppSchedulers.io())
            .map { group -> toRow.invoke(group as CallLogGroup) }
            .toList()
        val observer = ConsumerSingleObserver<List<Any>>(
            { list -> SearchCallback(this, 0).invoke(list) },
            { error -> SearchCallback(this, 1).invoke(error) })
        rows.observeOn(AppSchedulers.mainThread()).subscribe(observer)
        // Tracked so the next search's clear cancels it.
        disposables.add(observer)
    }

    fun onSearchError(error: Throwable) {
        onLoadError(error)
    }
}
