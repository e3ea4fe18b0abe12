/*
 * Routes results returned to the call log fragment, and the request code fixed at construction
 * picks the branch. onIntentResult handles intent-carrying results: a multi-number pick, an added
 * tag, an add-to-contact choice, deleted call logs, and, for any other code, call-to-show filter
 * choices. onActivityResult reads a permission map for code 0 and an ActivityResult for every
 * other code. Both callbacks use the fragment's viewManager and presenter through !!, so these
 * must be set before a result arrives. Writes run on the app's background scheduler and nothing
 * observes their outcome, except the primary-number task, whose result comes back on the main
 * thread to ModelCallback.
 */
package app.calllog6
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.telephony.PhoneNumberUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.blocking.BlockingServices
import app.contacts5.PrimaryRepository
import welnetix.search.WelnetixSearchDataSource
import app.calllog3.CallLogPaneInteraction as ActionItemClickListener
import app.calllog4.CallToShowData
import app.calllog5.ModelCallback
import app.calllog7.CallLogTask
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import calllog4.TagUpdateTask
import app.Logger2
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.dialer.types.ListActionData
import calllog.datasource.ProviderTask as FirewallTagTask
import logging.LogHelper
import app.providers.ServiceSupplier
import app.rx.RxHelper
import app.dispatch.Schedulers as AppSchedulers
import app.dravetix.SetAsDefaultModel
import app.tagdialog.ContactListSuppressListener
import java.util.Arrays
import java.util.stream.Collectors
import io.reactivex.rxjava3.core.Completable
import observer.CallbackObserver
import io.reactivex.rxjava3.core.Single

/**
 * Each instance serves one request code, and both callbacks branch on that same value, so a
 * handler built with code 0 casts its activity result to a permission map.
 */
class CallLogResultHandler(
    val fragment: CallLogFragment,
    val requestCode: Int
) : ContactListSuppressListener, ActivityResultCallback<Any?> {

    /**
     * Every branch dereferences intent with !!, so a null intent throws. Codes 2 to 5 have their
     * own branches, and any other code, including 0 and 1, is read as a call-to-show result.
     */
    override fun onIntentResult(intent: Intent?) {
        val tag = "CallLogFragment"
        when (requestCode) {
            2 -> {
                Logger2.log(tag, "handleMultiNumberResult : $intent")
                // If the result has no bundle under this key, the branch does nothing.
                val bundleExtra = intent!!.getBundleExtra("BUNDLE_EXTRA")
                if (bundleExtra != null) {
                    val multiNumberPosition = bundleExtra.getInt("KEY_MULTI_NUMBER_CLICK_POSITION")
                    fragment.viewManager!!.let {
                        // The row being changed is the adapter's last expanded position. The new
                        // number index is applied only when a layout exists for that row.
                        val expandedPosition = it.callLogAdapter.state.lastPosition
                        LogHelper.logValue(multiNumberPosition, "setMultiNumberPosition : ", "CallLogExpandViewManager")
                        val layout = it.getItemLayout(expandedPosition)
                        if (layout != null) {
                            it.callLogAdapter.state.setMultiNumberPosition(layout, expandedPosition, multiNumberPosition)
                        }
                    }
                    // The containsKey check is needed because Bundle.getLong returns 0 for a
                    // missing key, which would start a task for data id 0.
                    if (bundleExtra.containsKey("KEY_MULTI_NUMBER_CLICK_DATA_ID")) {
                        val presenter = fragment.presenter!!
                        val dataId = bundleExtra.getLong("KEY_MULTI_NUMBER_CLICK_DATA_ID")
                        val model = presenter.actionState
                        val callLogSource = model
                        val dataSources = callLogSource.modelSet
                        // The repository is created on first use
                        if (dataSources.setAsDefaultModel == null) {
                            val resolver = Logger2.appContext().contentResolver
                            dataSources.setAsDefaultModel = SetAsDefaultModel(PrimaryRepository(resolver), WelnetixSearchDataSource(resolver))
                        }
                        // The task for the chosen data id runs on the model's own scheduler and is
                        // observed on the main thread. Success reaches the model as ModelCallback
                        // kind 3, and failure as kind 2.
                        val dataSource = dataSources.setAsDefaultModel!!.createPrimaryTask(dataId)
                        val single = RxHelper.applySchedulers(callLogSource.scheduler, dataSource)
                            .observeOn(AppSchedulers.mainThread())
                        val onSuccess = ModelCallback(model, 3)
                        val onError = ModelCallback(model, 2)
                        single.subscribe(CallbackObserver(onSuccess, 1, onError))
                    }
                }
            }
            3 -> {
                Logger2.log(tag, "handleAddTagResult : $intent")
                val bundleExtra = intent!!.getBundleExtra("BUNDLE_EXTRA")
                if (bundleExtra != null) {
                    val phoneNumber = bundleExtra.getString("KEY_PHONE_NUMBER")
                    val tagName = bundleExtra.getString("KEY_TAG")

                    // Pending list updates are flushed before the tag is written.
                    fragment.presenter!!.flushUpdateList()
                    val presenter = fragment.presenter!!
                    val callLogSource = presenter.actionState
                    val tagUpdater = callLogSource.modelSet.getCallLogModel().commonModel
                    // tagName!! throws when the result carries no KEY_TAG, while a missing phone
                    // number is passed on as null.
                    val tagTask = TagUpdateTask(phoneNumber, tagUpdater, tagName!!, false)
                    val completable = Completable.fromAction(tagTask)
                    // The write runs on the background scheduler with no observer, so this method
                    // returns before the tag is stored.
                    completable.subscribeOn(AppSchedulers.background()).subscribe()

                    // The tag is copied for the firewall only when that package is installed as a
                    // system app.
                    if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
                        val dataSources = callLogSource.modelSet
                        // The firewall repository is created on first use
                        if (dataSources.firewallRepository == null) {
                            dataSources.firewallRepository = BlockingServices.createFirewallRepository()
                        }
                        val firewallRepository = dataSources.firewallRepository!!
                        // normalizeNumber keeps only dialable characters, so "(555) 123-4567" is
                        // stored as "5551234567" and matches however the number was formatted.
                        val normalizedNumber = PhoneNumberUtils.normalizeNumber(phoneNumber)
                        val firewallTask = FirewallTagTask(normalizedNumber, firewallRepository, tagName)
                        Completable.fromAction(firewallTask).subscribeOn(AppSchedulers.background()).subscribe()
                    }
                }
            }
            // Position 0 runs presenter action 61 and position 1 runs action 62, each after
            // logging its statistic. Any other position is ignored. Because getInt returns 0 for a
            // missing key, a result without a position is treated as position 0.
            4 -> {
                Logger2.log(tag, "handleAddToContactResult : $intent")
                val bundleExtra = intent!!.getBundleExtra(" BUNDLE_EXTRA")
                if (bundleExtra != null) {
                    val parcelable = bundleExtra.getParcelable<ListActionData>("KEY_DATA")
                    when (bundleExtra.getInt("KEY_CLICK_POSITION")) {
                        0 -> {
                            StatisticLogger.sendLog("101", "1837")
                            fragment.presenter!!.doAction(61, parcelable, null)
                        }
                        1 -> {
                            StatisticLogger.sendLog("101", "1838")
                            fragment.presenter!!.doAction(62, parcelable, null)
                        }
                    }
                }
            }
            5 -> {
                Logger2.log(tag, "handleDeleteCallLogResult : $intent")
                // The deleted ids become a Set<Long>, so duplicate ids in the array collapse into
                // one.
                val idList = Arrays
                    .stream(intent!!.getLongArrayExtra("KEY_DELETE_CALL_LOG_ID"))
                    .boxed()
                    .collect(Collectors.toSet())

                // Select mode and normal mode need different cleanup before the ids are removed
                // from the presenter.
                fragment.viewManager!!.apply {
                    if (callLogAdapter?.isSelectMode == true) {
                        searchController.run {
                            // The delete state is set first, so the expanded-item refresh below
                            // runs with deletion in effect.
                            deleteState = 1
                            if (adapter.hasExpandedInRange(
                                    recyclerView.getFirstVisiblePosition(),
                                    recyclerView.getLastVisiblePosition()
                                )
                            ) {
                                listener.refreshExpandedItem(true)
                            }
                            // The selection is reset to -1 both on the adapter and on the item
                            // listener, so neither side still points at a row that is being
                            // removed.
                            val clickListener = callLogItemListener as? ActionItemClickListener
                            if (clickListener != null) {
                                clickListener.callLogFragment?.viewManager?.let {
                                    it.callLogAdapter.setSelectedPosition(-1)
                                }
                                clickListener.selectedPosition = -1
                            }
                            // The adapter is collapsed and its state takes the current display
                            // list before the full redraw.
                            adapter.expanded = false
                            adapter.state.displayList = adapter.displayList
                            adapter.notifyDataSetChanged()
                            // Ids are removed only after the list has been reset. Then the
                            // selected set is emptied and the action mode ends.
                            presenter.removeIds(idList)
                            adapter.state.selectionState.selectedItems.clear()
                            endActionMode()
                        }
                    } else {
                        // Outside select mode, an expanded row is refreshed only when it lies
                        // between the first and last visible positions.
                        if (callLogAdapter.hasExpandedInRange(
                                recyclerView.getFirstVisiblePosition(),
                                recyclerView.getLastVisiblePosition()
                            )
                        ) {
                            refreshExpandedItem(true)
                        }
                        recyclerView.clearFocus()
                        presenter.removeIds(idList)
                    }
                }
            }
            else -> {
                Logger2.log(tag, "handleCallToShowResult : $intent")
                val callToShowData = intent!!.getParcelableArrayListExtra<CallToShowData>("BUNDLE_EXTRA")
                if (callToShowData != null) {
                    val callToShowModel = fragment.presenter!!.callToShowActionLazy.value
                    var simFilterType: SimSlot? = SimSlot.ALL

                    // The scan stops at the first selected category-1 entry, whose ordinal indexes
                    // SimSlot.values(). Every other entry sets the result to null, so no selection
                    // ends as null and becomes ALL below. For example, [cat 1 unselected ord 0,
                    // cat 1 selected ord 1] gives SimSlot.values()[1]. The ordinal must lie within
                    // the enum's range.
                    loop@ for (callToShowData_ in callToShowData) {
                        val category = callToShowData_.category
                        val ordinal = callToShowData_.ordinal
                        when (category) {
                            1 -> {
                                val selected = callToShowData_.isSelected
                                if (selected) {
                                    simFilterType = SimSlot.values()[ordinal]
                                    break@loop
                                }
                            }
                        }
                        simFilterType = null
                    }

                    simFilterType = simFilterType ?: SimSlot.ALL
                    val callLogSource = callToShowModel.actionState
                    callLogSource.filterSimType = simFilterType

                    var callTypeFilter: CallType? = CallType.ALL

                    // This loop works the same way for category 2 and selects the call type
                    // filter.
                    loop@ for (callToShowData_ in callToShowData) {
                        val category = callToShowData_.category
                        val ordinal = callToShowData_.ordinal
                        when (category) {
                            2 -> {
                                val selected = callToShowData_.isSelected
                                if (selected) {
                                    callTypeFilter = CallType.values()[ordinal]
                                    break@loop
                                }
                            }
                        }
                        callTypeFilter = null
                    }

                    callTypeFilter = callTypeFilter ?: CallType.ALL
                    callLogSource.filterType = callTypeFilter

                    // The filter type is stored even when it is INVALID, but only a valid type
                    // updates the keyword and reloads the list.
                    if (callTypeFilter != CallType.INVALID) {
                        val callLogFragment = callLogSource.view
                        if (callTypeFilter != CallType.ALL) {
                            // The keyword is the filterType of the first selected category-2 entry
                            // that has one, or null if no entry qualifies.
                            var filterValue = callToShowData.find {
                                it.category == 2 && it.isSelected && it.filterType != null
                            }?.filterType
                            callLogFragment.setSearchKeyword(filterValue)
                        } else {
                            callLogFragment.setSearchKeyword(null)
                        }

                        // Any expanded row is collapsed before the reload, so no expansion
                        // outlives its data.
                        callLogFragment.viewManager?.expandViewManager?.collapseCurrent(false)
                        callLogFragment.reloadCallLogs()
                    }
                }
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        val tag = "CallLogFragment"
        when (requestCode) {
            0 -> {
                val map = result as Map<String, Boolean>
                fragment.run {
                    Logger2.log(tag, "Permission granted$map")
                    // From Android 13 (TIRAMISU), audio access is requested as READ_MEDIA_AUDIO.
                    // Earlier versions use READ_EXTERNAL_STORAGE.
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        "android.permission.READ_MEDIA_AUDIO"
                    } else {
                        "android.permission.READ_EXTERNAL_STORAGE"
                    }
                    // pendingRefresh is set whenever the media permission was in the request,
                    // whether granted or denied. The media list loads only when access is granted
                    // and an item is expanded.
                    if (map.containsKey(permission)) {
                        if (true == map[permission]) {
                            val adapter = viewManager!!.callLogAdapter
                            val position = viewManager!!.getExpandedPosition()
                            val item = adapter.state.getItem(position)
                            if (item != null) {
                                presenter!!.loadMediaList(item.listActionData)
                            }
                        }
                        presenter!!.mediaPermissionHandler.pendingRefresh = true
                    }
                    // When READ_SMS is granted, the SMS reply toolbar action runs again.
                    if (true == map["android.permission.READ_SMS"]) {
                        onToolbarItemClicked(R.id.menu_sms_reply, null)
                    }
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                // Only RESULT_CANCELED is handled, and any other result code does nothing. The
                // expanded item's call log id is passed to CallLogTask kind 2 on the background
                // scheduler.
                if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                    fragment.run {
                        val adapter = viewManager!!.callLogAdapter
                        val position = viewManager!!.getExpandedPosition()
                        val item = adapter.state.getItem(position)
                        if (item != null) {
                            val callLogId = item.callLogId
                            val callLogSource = presenter!!.actionState
                            val callLogDao = callLogSource.modelSet.getCallLogModel()
                            val task = CallLogTask(callLogDao, callLogId, 2)
                            @Suppress("UNCHECKED_CAST")
                            val single = Single.fromCallable(task as java.util.concurrent.Callable<Any>)
                            single.subscribeOn(AppSchedulers.background()).subscribe()
                        }
                        // The toast is shown even when no item is expanded and no task was
                        // started.
                        showToast(R.string.contact_added)
                    }
                }
            }
        }
    }
}

/*
 * The firewall app's copy of a tag (request 3): the model set's firewall repository slot (AppServices keeps the blocked
 * logs' ContactsRepository in its `vibrator` slot, which it disposes on release) and the task that writes the memo onto
 * the blocked logs of the number (ProviderTask kind 0, the same three values: number, repository, tag).
 */
private var app.phone.AppServices.firewallRepository: calllog.datasource.ContactsRepository?
    get() = vibrator
    set(value) {
        // The setter replaces the stored repository and the getter reads it back, so the null
        // check in request 3 builds the repository once per holder.
        vibrator = value
    }
