/*
 * Loads call log entries that carry memo text as TagItem lists for the tag management screen, and
 * keeps its count label current. generateTagItems queries the call log on the io scheduler, keeps
 * one entry per normalized number, sorts and trims to a limit, then delivers on the UI scheduler
 * through callback adapters. Each new load clears the previous subscription. pending raises the
 * limit from 15 to 100 to 1000 over successive calls, then only refreshes the label.
 */
package app.tagmanage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Flowable

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.View
import model.service.CallbackAdapter
import app.Logger2 as AppLog
import contacts.merge.SortComparator
import app.dialer.dispatch.SortComparator as TagOrder
import app.contacts5.ContactsHelper
import app.data.constants.CallLogContract
import app.di.TagDependencies
import app.geomodel.CountryCodeResolverImpl
import app.log.CountLog
import app.tag.TagItem
import app.tags.TagManageFragment
import app.tags.TagModel
import app.util3.AppUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.ArrayList
import java.util.HashSet

class DrasaNorPresenter(
    val view: TagManageFragment,
    val schedulers: ContactsHelper,
    context: Context,
    private val dependencies: TagDependencies
) {

    /**
     * Counted by updateCountIndex through the view's presenter; the local list of the same name in
     * generateTagItems is a different object.
     */
    var tags: List<TagItem> = emptyList()
    /**
     * Position in pending's sequence: 0 to 2 pick the next load size, and 3 is final.
     */
    var step = 0
    val selectedTags = HashSet<Long>()
    val disposables = CompositeDisposable()

    val pendingTags = HashSet<Long>()
    var pageSize = INITIAL_PAGE
    val loadRequests = CompositeDisposable()

    fun generateTagItems(limit: Int) {
        AppLog.info("DrasaNorPresenter", "generateTagItems, count : $limit")
        val list = ArrayList<TagItem>()
        pageSize = limit
        // Cancels a load still running, so an older and smaller result cannot arrive after this
        // one.
        disposables.clear()
        val value = (this.dependencies.tagModelLazy as Lazy<*>).value as TagModel
        val majorCountryIso = (value.countryCodeResolver as CountryCodeResolverImpl).getCurrentCountryIso()
        val tagDataSource = value.tagDataSource
        val tags = ArrayList<TagItem>()
        // Because rows come newest first, the newest memo row for each number is kept, before
        // sorting.
        val seenNumbers = ArrayList<String>()
        var tagMemo: String?
        val tagObservable = Flowable.fromCallable {
        run loadTags@{
            try {
                // The selection excludes null memos, which is what lets tagMemo!! below hold.
                val cursor = tagDataSource.contentResolver.query(CallLogContract.CALL_LOG_URI,
                    null,
                    "sec_memo IS NOT NULL AND sec_memo != ''",
                    null,
                    "_id DESC")
                if (cursor != null) {
                    cursor.use {
                        AppLog.info("TagDataSource", "getTags cursor count: ${cursor.count}")
                        // An empty cursor ends loading without logging the tag count.
                        if (cursor.count == 0) {
                            return@loadTags
                        }
                        while (cursor.moveToNext()) {
                            val linkId = cursor.getLong(cursor.getColumnIndex("_id"))
                            tagMemo = cursor.getString(cursor.getColumnIndex("sec_memo"))
                            val phoneNumber = cursor.getString(cursor.getColumnIndex("number")) ?: ""
                            if (phoneNumber.isNotEmpty()) {
                                var normalizeNumber = cursor.getString(cursor.getColumnIndex("normalized_number"))
                                // If the provider left normalized_number empty, the raw number is
                                // normalized here; a result that is still empty drops the row at
                                // the next check.
                                if (normalizeNumber.isNullOrEmpty()) {
                                    normalizeNumber = PhoneNumberUtils.normalizeNumber(phoneNumber)
                                }
                                if (normalizeNumber.isNotEmpty() && !seenNumbers.contains(normalizeNumber)) {
                                    seenNumbers.add(normalizeNumber)
                                    val formattedNumber = if (CscFeatureUtil.getDisablePhoneNumberFormatting())
                                        phoneNumber
                                    else
                                        PhoneNumberUtils.formatNumber(phoneNumber, majorCountryIso)
                                    tags.add(TagItem(linkId, tagMemo!!, phoneNumber, formattedNumber))
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CountLog.logCount(tags.size, "getTags count: ", "TagDataSource")
        }
        // Sorting covers every deduplicated row before take; with 40 tags and a limit of 15, the
        // first 15 by that order are kept.
        tags
            .sortedWith(SortComparator(3, TagOrder(16)))
            .take(limit)
        }
        val scheduled = tagObservable
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.ui())
        val addToList = TagListAdder(list, List::class.java, "add", "add(Ljava/lang/Object;)Z")
        val onNext = CallbackAdapter(10, addToList)
        val onErrorRef = AppUtils(1,
            this,
            DrasaNorPresenter::class.java,
            "onError",
            "onError(Ljava/lang/Throwable;)V",
            0,
            13)
        val onComplete = ActionMode2(this, 14, list)
        // The AppUtils reference sends errors to this presenter's onError; tracking the
        // subscription in disposables lets the next call cancel it.
        val disposable = scheduled.subscribe(onNext, CallbackAdapter(11, onErrorRef), onComplete)
        disposables.add(disposable)
    }

    fun updateCountIndex() {
        val size = view.presenter.tags.size
        if (size == 0) {
            view.countIndexContainer.visibility = View.GONE
        } else if (view.V()) {
            view.countIndexContainer.visibility = View.VISIBLE
            view.countIndexTextView.text = view.M().getQuantityString(2131820572, size, size)
        }
    }

    fun pending() {
        // The first three calls load 15, 100 and 1000 items, and every later call only refreshes
        // the label; step advances once the load is subscribed, before its result arrives.
        when (step) {
            0 -> {
                generateTagItems(INITIAL_PAGE)
                step = 1
            }

            1 -> {
                generateTagItems(PAGE_SIZE_MEDIUM)
                step = 2
            }

            2 -> {
                generateTagItems(PAGE_SIZE_LARGE)
                step = 3
            }

            3 -> updateCountIndex()
        }
    }

    companion object {
        const val INITIAL_PAGE = 15
        const val PAGE_SIZE_MEDIUM = 100
        const val PAGE_SIZE_LARGE = 1000
    }
}
