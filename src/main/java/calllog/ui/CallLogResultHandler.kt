/*
 * Receives results from launched screens and permission or activity requests for the call log
 * fragment, and dispatches on kind. deliverResult handles add-tag and add-to-contact results, the
 * call filter dialog, a multi-number choice and the additional content toggles. The filter and
 * content branches write the new values to the injected models and then restart call log loading.
 * onActivityResult handles a permission map for kind 5 and an ActivityResult for any other kind.
 * Both act on the row at the adapter's expanded position and skip that step when
 * fragment.viewManager is null.
 */
package calllog.ui

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.addtocontacts.dialog.ResultListener
import app.calllog.history2.CallbackAdapter
import app.calllog7.CallLogActionCallback
import app.calllog7.InjectDataHolder
import app.calllog7.SimInfoObserver
import app.dialer.data.AdditionalContentData
import app.dialer.data.CallToShowData
import app.dispatch.Schedulers as SchedulerProvider
import app.rx.RxHelper as SchedulerHelper
import app.Logger2
import calllog4.CallLogFetcher
import calllog4.CallLogGroup
import calllog4.SimSlot
import com.samsung.android.dialer.R
import app.text.DebugLog
import io.reactivex.rxjava3.core.Single
import decorator.Decorator
import app.connection.ModelSupplier
import settings.SettingsModelImpl
import app.dravetix.SetAsDefaultModel
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

// The kind selects which launcher result this instance handles
class CallLogResultHandler(
    val fragment: CallLogFragment,
    val kind: Int,
) : ResultListener, ActivityResultCallback<Any> {

    override fun deliverResult(intent: Intent) {
        when (kind) {
            0 -> fragment.handleAddTagResult(intent)
            1 -> {
                Logger2.debug("CallLogFragment", "handleCallToShowResult : $intent")
                val bundleList =
                    intent.getParcelableArrayListExtra(
                        "BUNDLE_EXTRA",
                        CallToShowData::class.java
                    )
                // A null list leaves all filters unchanged and triggers no reload.
                bundleList?.let { list ->
                    val presenter = fragment.presenter.contactCallbackImpl.value as SimInfoObserver
                    val callLogEnabled = presenter.dataStore

                    // The SIM filter comes from the first selected category-1 entry whose ordinal
                    // maps to a SimSlot. If no entry matches, it falls back to SimSlot.ALL.
                    val simSlot = list
                        .firstNotNullOfOrNull {
                            if ((it.category == 1) && it.isSelected) SimSlot.byValue[it.ordinal] else null
                        }
                        ?: SimSlot.ALL

                    callLogEnabled.filterSimType = simSlot

                    val callLogView = callLogEnabled.view

                    // Same lookup for category 2, falling back to CallLogGroup.ALL.
                    val callLogGroup = list
                        .firstNotNullOfOrNull {
                            if ((it.category == 2) && it.isSelected) CallLogGroup.byValue[it.ordinal] else null
                        }
                        ?: CallLogGroup.ALL

                    callLogEnabled.filterType = callLogGroup

                    // An INVALID group is still stored, but no filter text is sent and loading is
                    // not restarted.
                    if (callLogGroup != CallLogGroup.INVALID) {
                        if (callLogGroup != CallLogGroup.ALL) {
                            // The text comes from the first selected category-2 entry, which can
                            // differ from the entry that set the group when an earlier ordinal had
                            // no mapping. A missing filterType gives an empty string.
                            val filterText =
                                list.firstOrNull {
                                    (it.category == 2) && it.isSelected
                                }?.filterType ?: ""
                            callLogView.onFilterTextChanged(filterText)
                        } else {
                            callLogView.onFilterTextChanged("")
                        }
                        // Loading restarts only after both filters and the text are set, so the
                        // reload sees the new values.
                        callLogView.restartCallLogLoading()
                    }
                }
            }

            2 -> fragment.handleAddTagResult(intent)
            3 -> {
                Logger2.debug("CallLogFragment", "handleMultiNumberResult : $intent")
                val extra = intent.getBundleExtra("BUNDLE_EXTRA")
                extra?.let { bundle ->
                    val position =
                        bundle.getInt("KEY_MULTI_NUMBER_CLICK_POSITION")

                    val viewManager = fragment.viewManager
                    viewManager?.apply {
                        val expandManager = listBinder
                        val expandedPosition = expandManager.callLogAdapter.controller.expandedPosition
                        DebugLog.logWithValue("setMultiNumberPosition : ", position, "CallLogExpandViewManager")
                        // With no expanded row, or none on screen, there is no layout and the
                        // multi-number position is not updated.
                        val layout = expandManager.itemFinder.getItemLayout(expandedPosition)
                        if (layout != null) {
                            expandManager.callLogAdapter.controller
                                .updateMultiNumberPosition(layout, expandedPosition, position)
                        }
                    }

                    // The key is checked first because getLong would otherwise return 0 as a data
                    // id.
                    if (bundle.containsKey("KEY_MULTI_NUMBER_CLICK_DATA_ID")) {
                        fragment.presenter.run {
                            val dataId = bundle.getLong("KEY_MULTI_NUMBER_CLICK_DATA_ID")
                            val actionImpl = getActionImpl()
                            val callLogViewModel = actionImpl.injectData
                            val modelSet = callLogViewModel.modelSet
                            val schedulers = callLogViewModel.schedulers
                            // The set-as-default model is created on first use
                            if (modelSet.setAsDefaultModel == null) {
                                Logger2.info("PhoneCommonModelSet", "create model getSetAsDefaultModel")
                                modelSet.setAsDefaultModel =
                                    Decorator.create(ModelSupplier(25)) as SetAsDefaultModel
                            }
                            // setAsDefault runs under the view model's schedulers, and its result
                            // is delivered on the main thread.
                            val task = SchedulerHelper
                                .applySchedulers(schedulers, modelSet.setAsDefaultModel.setAsDefault(dataId))
                                .h(SchedulerProvider.mainThread())
                            // Success is routed to action callback 2 and failure to callback 3 on
                            // the same action object.
                            val onSuccess = CallLogActionCallback(actionImpl, 2)
                            val successConsumer = CallbackAdapter(20, onSuccess)
                            val onError = CallLogActionCallback(actionImpl, 3)
                            val errorConsumer = CallbackAdapter(21, onError)
                            task.subscribe(ConsumerSingleObserver(successConsumer, errorConsumer))
                        }
                    }
                }
            }

            4 -> fragment.handleAddToContactResult(intent)
            7 -> {
                Logger2.debug("CallLogFragment", "handleAdditionalContentResult : $intent")
                val contentList =
                    intent.getParcelableArrayListExtra(
                        "BUNDLE_EXTRA",
                        AdditionalContentData::class.java
                    )
                // A null list writes nothing and skips the reload.
                contentList?.let { list ->
                    val viewModel =
                        (fragment.presenter.presenterImpl.value as InjectDataHolder).injectData
                    for (item in list) {
                        val type = item.type
                        val enabled = item.enabled
                        // Settings are stored as 1 or 0. Ordinal 1 also writes the same value as a
                        // boolean preference.
                        val flag = if (enabled) 1 else 0
                        when (type.ordinal) {
                            0 -> {
                                (viewModel.modelSet.settingModel as SettingsModelImpl).store
                                    .putSettingValue(flag, "show_message_logs")
                            }

                            1 -> {
                                viewModel.modelSet.dialerPreferenceModel.putBoolean(
                                    "show_blocked_call_pref",
                                    flag != 0
                                )
                                (viewModel.modelSet.settingModel as SettingsModelImpl).store
                                    .putSettingInt(flag, "dialer_show_blocked_calls_in_recents")
                            }

                            2 -> {
                                (viewModel.modelSet.settingModel as SettingsModelImpl).store
                                    .putSettingInt(flag, "unified_call_log_enabled")
                            }

                            else -> {
                                // An unexpected ordinal throws here. Items before it stay written,
                                // later items are not, and the reload is skipped.
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                    // One reload runs after every item has been written, not one per item.
                    viewModel.view.restartCallLogLoading()
                }
            }

            else -> fragment.handleAddToContactResult(intent)
        }
    }

    override fun onActivityResult(result: Any) {
        when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val permissions = result as Map<String, Boolean>
                Logger2.debug("CallLogFragment", "Permission granted $permissions")
                // Only an explicit true for READ_MEDIA_AUDIO counts. A missing or false entry does
                // nothing.
                if (permissions["android.permission.READ_MEDIA_AUDIO"] == true) {
                    val viewManager = fragment.viewManager
                    viewManager?.let { manager ->
                        val adapter = manager.adapter
                        val expandedPosition = manager.getExpandedPosition()
                        val item = adapter.controller.getItemAt(expandedPosition)
                        item?.let {
                            fragment.run {
                                // Request code 92 plays the row's recording. Any other code is
                                // passed on to sharing as the share type.
                                if (permissionRequestCode == 92) {
                                    presenter.playRecording(it.listActionData)
                                } else {
                                    presenter.shareCallLogItems(permissionRequestCode, it.listActionData)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                val activityResult = result as ActivityResult
                // A result code of 0 is Activity.RESULT_CANCELED. Any other result does nothing.
                if (activityResult.resultCode == 0) {
                    val viewManager = fragment.viewManager
                    viewManager?.let { manager ->
                        val adapter = manager.adapter
                        val expandedPosition = manager.getExpandedPosition()
                        val item = adapter.controller.getItemAt(expandedPosition)

                        item?.let {
                            val logId = it.callLogGroup.getGroupLog().id
                            val logsModel =
                                fragment.presenter
                                    .getActionImpl()
                                    .injectData
                                    .modelSet
                                    .callLogModel

                            // The fetch for the expanded row's group log id runs on the io
                            // scheduler, and its result is not observed.
                            val task: Single<*> = Single.fromCallable(CallLogFetcher(logsModel, logId, 2))
                            task.subscribeOn(SchedulerProvider.io()).subscribe()
                        }
                    }

                    // The error message is shown for every canceled result, even when viewManager
                    // is null or no row is expanded.
                    fragment.onItemPositionChanged(
                        R.string.call_note_error_message
                    )
                }
            }
        }
    }
}
