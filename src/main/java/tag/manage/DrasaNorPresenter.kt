/*
 * Manages a list of tag items read through the tag model. start loads the first page and
 * subscribes to changes on the memo URI, and end disposes those subscriptions. Page sizes grow in
 * steps of 15, 100 and 1000. Each load collects its items into a fresh list, which TagLoadRunnable
 * publishes on the main thread; it calls loadMore again while the page came back full. toggleCheck
 * keeps two id sets in step, and addTag and updateTag write memo values for a number through the
 * data source's content resolver.
 */
package tag.manage

import io.reactivex.rxjava3.disposables.Disposable
import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import app.zenlarel.StartEndCallback
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import com.samsung.android.dialer.tag.view.DrasaNorActivity
import app.component.DialerComponentHolder
import calllog3.FunctionAdapter as ConsumerAdapter
import app.contacts.list2.DispatchRunnable as DataSourceAction
import app.text.DebugLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.ArrayList
import java.util.HashSet
import app.dispatch2.b0_2
import app.calllog3.CallLogChangeObserver as TagChangeObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import app.rx.RxHelper as SchedulerUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.tag.TagItem
import app.drasanor.DrasaNorFragment
import provider.uris.CallLogUris
import app.Logger2
import tags.applyTag
import tags.buildSelection
import tags.contentResolver
import tags.dataSource
import tags.getTagModel
import tags.loadTagItems

class DrasaNorPresenter(
    val view: DrasaNorFragment,
    val schedulerProvider: SchedulerProvider,
    activity: DrasaNorActivity?,
    tagRepositoryProvider: DialerComponentHolder
) : StartEndCallback {
    /**
     * Selects the page size loadMore asks for next: 0, 1 and 2 map to 15, 100 and 1000, and 3
     * means loading is finished. TagLoadRunnable also sets it to 3 when a page comes back short.
     */
    var loadStep = 0
    val tagRepositoryProvider: DialerComponentHolder
    var tagItems: List<TagItem> = emptyList()
    val selectedIds = HashSet<Long>()
    val checkedIds = HashSet<Long>()
    /**
     * Separate composites let a new page load cancel only the previous load without touching the
     * change subscription; clear disposes the contents but leaves each composite usable for a
     * later start.
     */
    val loadDisposables = CompositeDisposable()
    val tagDisposables = CompositeDisposable()
    val changeDisposables = CompositeDisposable()
    /**
     * The limit of the load in flight; TagLoadRunnable compares it with the collected count to
     * decide whether more items may exist.
     */
    var pageSize: Int = 15

    init {
        this.tagRepositoryProvider = tagRepositoryProvider
    }

    fun addTag(number: String, tag: String) {
        val model = this.tagRepositoryProvider.getTagModel()
        Logger2.logDebug("TagModel", "addTag number:$number, tag:$tag")
        // An empty number writes nothing. Only the insert below is wrapped in the try, so errors
        // from applyTag propagate to the caller.
        if (number.isNotEmpty()) {
            model.applyTag(model.buildSelection(number, false), tag)
            val dataSource = model.dataSource
            try {
                val values = ContentValues()
                values.put("sec_memo", tag)
                values.put("number", number)
                dataSource.contentResolver.insert(CallLogUris.secMemoUri, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Toggles the checked state of the item at the given position
    fun toggleCheck(position: Int) {
        val list = this.tagItems
        // Out-of-range positions, including any position while the list is empty, are ignored.
        if (position < 0 || position >= list.size) {
            return
        }
        val item = list[position]
        val id = item.itemId
        // Checking adds the id to both sets and unchecking removes it from both, so within this
        // method the two sets change together.
        if (!checkedIds.contains(id)) {
            checkedIds.add(id)
            if (!selectedIds.contains(id)) {
                selectedIds.add(id)
            }
        } else {
            checkedIds.remove(id)
            selectedIds.remove(id)
        }
    }

    fun generateTagItems(n: Int) {
        val LOG_TAG = "DrasaNorPresenter"
        Logger2.logInfo(LOG_TAG, "generateTagItems, count : $n")
        val arrayList = ArrayList<TagItem>()
        pageSize = n

        val disposables = this.loadDisposables
        // Disposes any earlier page load, so only the latest load's completion reaches
        // TagLoadRunnable.
        disposables.clear()

        // Loading runs on the background scheduler, and items and completion are delivered on the
        // main thread. Completion therefore arrives after loadMore has already advanced loadStep.
        val dispatcher =
            this.tagRepositoryProvider.getTagModel().loadTagItems(n).runOn(SchedulerProvider.background())
                .deliverOn(SchedulerProvider.main())

        // Each emitted item is added to arrayList through this collector. The list is new for
        // every call, so a larger page replaces tagItems rather than extending it.
        val collectionBuilder = TagItemCollector(1, arrayList, List::class.java, "add", "add(Ljava/lang/Object;)Z", 8)
        val consumer = ConsumerAdapter(22, collectionBuilder)
        val errorReference: (Throwable) -> Unit = this::onError
        // Type 0 runs on completion: it publishes arrayList and decides whether to request the
        // next page size.
        val taskRunner = TagLoadRunnable(this, arrayList, 0)
        disposables.add(dispatcher.subscribe(consumer, ConsumerAdapter(23, errorReference), taskRunner))
    }

    override fun end() {
        this.loadDisposables.clear()
        this.tagDisposables.clear()
        this.changeDisposables.clear()
    }

    fun loadMore() {
        val step = this.loadStep
        // Example: with 40 stored items, step 0 loads 15 and the full page triggers step 1. Step 1
        // loads 100, and since 40 is fewer than 100, TagLoadRunnable sets loadStep to 3.
        if (step == 0) {
            generateTagItems(15)
            this.loadStep = 1
        } else if (step == 1) {
            generateTagItems(100)
            this.loadStep = 2
        } else if (step == 2) {
            generateTagItems(1000)
            this.loadStep = 3
        } else if (step == 3) {
            val ky = "DrasaNorPresenter"
            Logger2.logInfo(ky, "loadFinished")
        }
    }

    fun updateTag(number: String, tag: String, id: Long) {
        val model = this.tagRepositoryProvider.getTagModel()
        val dataSource = model.dataSource
        Logger2.logDebug("TagModel", "updateTag number:$number, id:$id, tag:$tag")
        if (number.isNotEmpty()) {
            // Builds two selections for the same number, one with false and one with true. The
            // first is passed to applyTag; the second picks the rows updated or deleted below.
            val key = model.buildSelection(number, false)
            val selection = model.buildSelection(number, true)
            model.applyTag(key, tag)
            // A non-empty tag overwrites sec_memo on the matching rows and logs the updated row
            // count. An empty tag, such as "", deletes the matching tags instead.
            if (tag.isNotEmpty()) {
                val content = ContentValues()
                content.put("sec_memo", tag)
                DebugLog.logResult(
                    "updateTag result: ",
                    dataSource.contentResolver.update(CallLogUris.secMemoUri, content, selection, null),
                    "TagDataSource"
                )
                return
            }
            dataSource.deleteTags(selection, null)
        }
    }

    override fun start() {
        // The first page load starts before the change listener is set up.
        this.loadMore()
        val tagDataSource = this.tagRepositoryProvider.getTagModel().dataSource

        // The subject is handed to the observer together with a main-looper handler, and the
        // stream below is built on this subject.
        val emitterRef = PublishSubject.create<Any>()
        val h = Handler(Looper.getMainLooper())
        val observer = TagChangeObserver(emitterRef, h, 9)
        Logger2.logDebug("TagDataSource", "listenChange start")

        // Registers the observer when the stream is subscribed and unregisters it on dispose
        val register = Action { tagDataSource.contentResolver.registerContentObserver(CallLogUris.secMemoUri, true, observer) }
        val line = Consumer<Disposable> { register.run() }
        val registered = emitterRef.doOnSubscribe(line)
        val unregister = DataSourceAction(14, tagDataSource, observer)
        val withUnregister = registered.doFinally(unregister)

        val line2 = Consumer<Any> { Logger2.logDebug("TagDataSource", "onChange") }
        // On error the chain resubscribes up to five times, and each retry runs the finally step
        // and then the registration step again. A sixth error goes to the default error consumer.
        val flow = withUnregister.doOnNext(line2).retry(5)
        val scheduled = SchedulerUtils.applySchedulers(schedulerProvider, flow)
        val b0 = b0_2(22, this)
        val tagSub = scheduled.subscribe(ConsumerAdapter(24, b0), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION)
        // Held in changeDisposables, so end disposes it, which also triggers the doFinally step.
        this.changeDisposables.add(tagSub)
    }

    /** A page load that failed: logged; the list keeps what it showed. */
    fun onError(throwable: Throwable) {
        Logger2.logError(throwable, "DrasaNorPresenter", "generateTagItems failed")
    }
}

/** The stream's work runs on [scheduler]. */
private fun <T : Any> Observable<T>.runOn(scheduler: Scheduler): Observable<T> = subscribeOn(scheduler)

/** Results are delivered on [scheduler]. */
private fun <T : Any> Observable<T>.deliverOn(scheduler: Scheduler): Observable<T> = observeOn(scheduler)
