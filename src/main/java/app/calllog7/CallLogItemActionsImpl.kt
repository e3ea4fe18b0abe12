package app.calllog7

import app.action.ListActionData
import app.sim2.SimModel
import app.calllog.CallLogResultHandler
import app.calllog.history2.CallbackAdapter
import app.dispatch.Schedulers
import app.settings.SettingModel
import app.ui2.PermissionUtils
import actions.ListActionHelperCommon
import com.samsung.android.dialer.R
import veldenor.ContactLoadTask
import dialer.contacts.AndroidUtils
import app.action.MultiNumberItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Per-item actions. Each group of subscriptions has its own container.
 */
class CallLogItemActionsImpl(
    @JvmField val injectData: CallLogScope,
    @JvmField val listActionHelper: ListActionHelperCommon
) : AndroidUtils() {
    @JvmField val actionDisposables = CompositeDisposable()
    @JvmField val loadDisposables = CompositeDisposable()
    @JvmField val simIconDisposables = CompositeDisposable()
    @JvmField val blockDisposables = CompositeDisposable()
    @JvmField var simIconsLoaded = false
    /**
     * Set when the search closes: the rows may have changed meanwhile, so the list is reloaded
     * when it is next shown or before its state is saved (CallLogListViewManager.reloadList
     * clears it).
     */
    @JvmField var isRefreshNeeded = false

    init {
        val modelSet = injectData.modelSet
        // SIM icons are watched only on multi-SIM devices; single-SIM never subscribes.
        if ((modelSet.getSimModel() as SimModel).isMultiSimModel()) {
            val sims = Flowable.merge(
                (modelSet.getSimModel() as SimModel).getPreferredVoiceCallSetting(),
                (modelSet.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_1"),
                (modelSet.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_2"))
            // Work runs on io. Results arrive on the main thread, where the kind 5 callback
            // updates the selected row.
            val disposable = sims
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(CallbackAdapter(25, CallLogActionCallback(this, 5)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
            simIconDisposables.add(disposable)
        }
    }

    fun checkAudioPermission(requestCode: Int): Boolean {
        // Without audio read permission the view is asked to request it, and false tells the
        // caller to stop. The request code is passed along with the request.
        if (!PermissionUtils.hasPermission(injectData.context, "android.permission.READ_MEDIA_AUDIO")) {
            val view = injectData.view
            val permissions = arrayOf("android.permission.READ_MEDIA_AUDIO")
            val extraInfoId = injectData.context.getString(R.string.dialtacts_logs)
            view.onRecordedPathsChanged(permissions, extraInfoId, requestCode)
            return false
        }
        return true
    }

    fun requestCallerInfo(viewType: Int, data: ListActionData) {
        val number = data.phoneNumber
        // A null or empty number cannot be looked up, so no load starts.
        if (number == null || number.isEmpty()) {
            return
        }

        val contactListModel = injectData.modelSet.getContactListModel()
        val contactId = data.actionData.contactId
        val loadTask = ContactLoadTask(contactListModel, contactId, number)
        val source = Flowable.fromCallable(loadTask)
        val mapped = RowStreams.r1_2(source, ResultMapper(6), 0)
        // The load runs on io. The result handler and the kind 0 error callback run on the main
        // thread.
        loadDisposables.add(mapped.toList()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribeWith(ConsumerSingleObserver(
                CallbackAdapter(15, CallLogResultHandler(this, data, viewType, number, 3)),
                CallbackAdapter(16, CallLogActionCallback(this, 0)))))
    }
}

/**
 * ResultMapper kind 6: one contact number row of ContactLoadTask kind 1 as the multi-number selection holds it
 * (CallLogResultHandler kind 3 reads the list as MultiNumberItems). As the search list's sibling load maps the same
 * rows (BelveRoRecyclerViewPresenterHelper.toMultiNumberItem): null texts become empty, the data id passes through.
 */
private class ResultMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val row = value as com.samsung.android.dialtacts.model.data.PhoneNumberItem2
        return MultiNumberItem(row.number ?: "", row.formattedNumber ?: "", row.type ?: "", row.dataId)
    }
}

/**
 * requestCallerInfo's load without the action holder: the contact's number rows as the multi-number selection
 * holds them, collected into one list on io (the calllog8 adapter's caller-info step).
 */
fun loadMultiNumberItems(modelSet: app.phone.AppServices, contactId: Long, number: String): io.reactivex.rxjava3.core.Single<List<Any>> =
    RowStreams.r1_2(Flowable.fromCallable(ContactLoadTask(modelSet.getContactListModel(), contactId, number)), ResultMapper(6), 0)
        .toList()
        .subscribeOn(Schedulers.io())

private object RowStreams {
    /**
     * The loaded list's rows one by one, each through the mapper: the sibling load's flatMapIterable and map in one
     * step, so that toList() collects the mapped rows.
     */
    @Suppress("UNCHECKED_CAST")
    fun r1_2(source: Flowable<Any>, mapper: (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") kind: Int): Flowable<Any> =
        source.flatMapIterable { it as Iterable<Any> }.map { mapper(it)!! }
}
