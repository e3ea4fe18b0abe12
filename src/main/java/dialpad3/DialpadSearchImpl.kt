package dialpad3

import android.content.Intent
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale
import app.calllog9.DialpadUtils
import app.common.util.DataUsageUtils
import app.common.util.createForCode
import app.dialer.functions.SwitchFunction
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import collectionutil.CollectionUtils
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadFragment
import dialpad.DialRequestSource
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions
import contacts.search.SearchResultMapper
import app.regex.StringUtils

/**
 * Holds the dialpad search state shared with SearchResultTask: keyword, current results, the last
 * first item shown and the disposables for pending work.
 */
class DialpadSearchImpl(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    var emptyReported = false
    /**
     * Kept while results are empty so getTipPosition still has an item; SearchResultTask sets and
     * clears it.
     */
    var lastItem: DialpadSearchViewItem? = null
    var keepSelection = false

    /** Whether a dial search is running; an empty keyword ends the search at once. */
    var isSearching = false

    /** Whether the current search was forced (a repeated keyword searched again). */
    var isForced = false
    val contactsCache = DataUsageUtils.createForCode(
        injectData.variationType,
        injectData.activity,
        injectData.modelSet.getDialpadModel()
    )
    var keyword = ""
    val searchDisposables = CompositeDisposable()
    val loadDisposables = CompositeDisposable()
    val unusedDisposables = CompositeDisposable()
    val searchResults = ArrayList<DialpadSearchViewItem>()

    /**
     * Built only when the first result has a positive contactId and its number matches keyword;
     * otherwise null.
     */
    val tipIntent: Intent?
        get() {
            val item = CollectionUtils.firstOrNull(searchResults) as? DialpadSearchViewItem
            val validItem = if (item != null && item.contactId > 0 && DialpadUtils.matchesNumber(item.number, item.formattedNumber, keyword)) item else null
            return if (validItem != null) {
                val uri = validItem.contactUri
                val contactId = validItem.contactId
                val intent = Intent()
                intent.action = "com.samsung.contacts.action.VIEW_CONTACT"
                intent.data = uri
                intent.putExtra("is_from_tip", true)
                intent.putExtra("contactId", contactId)
                intent
            } else {
                null
            }
        }

    /**
     * Returns an empty string, not null, when there is no first result, its contactId is not
     * positive or its number differs from number.
     */
    fun getTipName(number: String?): String {
        val item = CollectionUtils.firstOrNull(searchResults) as? DialpadSearchViewItem
        val name = if (item != null && item.contactId > 0 && StringUtils.matchesIgnoreCase(item.number, number, true)) {
            item.mainText
        } else {
            null
        }
        return name ?: ""
    }

    /**
     * Falls back to lastItem when there are no results. Returns the item's contactId if its number
     * matches keyword, else 0.
     */
    fun getTipPosition(): Int {
        val firstItem = CollectionUtils.firstOrNull(searchResults) as? DialpadSearchViewItem
        CommonUtils.logIndexedDebug(searchResults.size, "searchItemList : ", ", hasFirstSearchItem : ", "DialPadSearchImpl", lastItem != null)
        var effectiveItem = firstItem
        if (firstItem == null) {
            effectiveItem = lastItem
        }
        if (effectiveItem != null && DialpadUtils.matchesNumber(effectiveItem.number, effectiveItem.formattedNumber, keyword)) {
            return effectiveItem.contactId
        }
        return 0
    }

    /**
     * One source's mapped results arrived: its items are appended to searchResults (sources come
     * in order, so the list keeps the model's order). The complete step (SearchResultTask 0)
     * reads the list.
     */
    fun onLoadSuccess(result: Any?) {
        val items = result as? Collection<*> ?: listOf(result)
        for (item in items) {
            if (item is DialpadSearchViewItem) {
                // As ReferenceDispatcher kind 1: the cache sees the item with its predecessor first.
                contactsCache.onItemAdded(item, searchResults.lastOrNull())
                searchResults.add(item)
            }
        }
    }

    fun showSearchItem(number: String?) {
        val dialpadView = injectData.view
        val requestSource = DialRequestSource.SEARCH_ITEM
        // The number is tagged with its source before the field is set, as the presenter does for
        // the national code and the dialling prefix.
        injectData.presenter.numberStore.markSource(requestSource)
        dialpadView.setDialString(number)
    }

    /**
     * A tapped row's number goes into the keypad. Where the CSC asks for it, the GSM pause and
     * wait letters are turned into the Android dial symbols first (upper-cased, so "12p3w4"
     * becomes "12,3;4"), as the keypad's other copy of this step did.
     */
    fun setDialedNumber(number: String?) {
        var str = number
        if (CscFeatureUtil.getReplaceGsmCharToAndroidFormat() && !TextUtils.isEmpty(str)) {
            str = str!!.uppercase(Locale.US).replace("P", ",").replace("W", ";")
        }
        showSearchItem(str)
    }

    /** A contact row whose numbers were loaded has one (or no) number: that one is dialled. */
    fun selectNumber(number: String?) = setDialedNumber(number)

    /** The presenter's dependencies under the name the load callbacks read. */
    val host: DialpadPresenterInjectData
        get() = injectData

    /** The current result rows, under the name the load callbacks read. */
    val items: ArrayList<DialpadSearchViewItem>
        get() = searchResults

    /**
     * Results reach onLoadSuccess or onLoadError on the main thread, and onComplete runs when the
     * stream completes. The subscription is held in searchDisposables, so clearing that set
     * cancels the search.
     */
    fun loadSearch(keyword: String?, isAssistantMode: Boolean, onComplete: Action?) {
        injectData.apply {
            // The model's concatenated search (one result list per source), with results that
            // carry no number dropped and each remaining one mapped for the list.
            @Suppress("UNCHECKED_CAST")
            val searchObservable = (modelSet.getDialpadModel()
                .search(keyword, isAssistantMode) as Flowable<Any>)
                .let { observable ->
                    CommonUtils.observeOnScheduler(schedulerProvider, observable.toObservable())
                        .concatMapIterable { source -> searchRows(source) }
                        .filter(DialpadConsumerAdapter(19, SwitchFunction(16)))
                }

            val loadObservable = searchObservable
                .map(DialpadConsumerAdapter(20, SearchResultMapper(23, this@DialpadSearchImpl)))
                .observeOn(Schedulers.mainThread())

            searchDisposables.add(loadObservable.subscribe({ result -> onLoadSuccess(result) },
                { error -> onLoadError(error) }, onComplete ?: Functions.EMPTY_ACTION))
        }
    }
}

/**
 * One source's result list of the model's search (a DataCursor whose rows map to DialpadSearchData) as its rows, for
 * the per-row filter and mapping of loadSearch; rows the cursor's mapper could not read (null) are left out, and the
 * cursor is closed once read.
 */
internal fun searchRows(source: Any?): List<Any> {
    val rows = (source as? Iterable<*>)?.filterNotNull() ?: listOfNotNull(source)
    (source as? android.database.Cursor)?.close()
    return rows
}
