/*
 * Receives results for the list fragment, with type choosing how each one is handled. Through
 * onActivityResult, type 0 treats the result as a permission map and any other type as an
 * ActivityResult. Through onResult, type 2 handles a multi-number pick and any other type handles
 * an added tag. A type paired with the wrong result shape throws ClassCastException. Call-log,
 * number, tag and firewall work runs on the io scheduler, and only the multi-number load keeps its
 * subscription.
 */
package app.dialer.search2

import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import android.telephony.PhoneNumberUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import calllog.datasource.CallLogCallable
import calllog.CallLogTagRepository
import calllog4.TagUpdateTask as CallLogTagUpdater
import calllogitem.CallLogItemController
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import app.Logger2 as Logger
import app.common.PackageManagerUtil
import io.reactivex.rxjava3.functions.Consumer
import firewall.FirewallTagAction
import firewallfactory.FirewallModels
import app.reflect.DialerHelper
import app.tagdialog.ContactListSuppressListener
import io.reactivex.rxjava3.core.Completable
import observer.CallbackObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Single
import app.rx.RxHelper as SchedulerUtils
import app.dialer.misc.ChangeHandler
import app.dialer.misc.BelveRoPresenter
import app.dialer.belvero.BelveRoFragment

class ResultCallback(val fragment : BelveRoFragment, val type: Int) : ActivityResultCallback<Any?>, ContactListSuppressListener {
    override fun onActivityResult(obj: Any?) {
        when(type) {
            0 -> {
                val map = obj as Map<*, *>
                // The permission checked depends on the platform level: API 33 and later uses
                // audio media access, older levels use external storage.
                val s = if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO" else "android.permission.READ_EXTERNAL_STORAGE"
                // The fragment records that an answer came whenever the permission is in the map,
                // granted or not. Only a TRUE value runs action 76 on the current row.
                if (map.containsKey(s)) {
                    fragment.isPermissionResultReceived = true
                }
                if (java.lang.Boolean.TRUE == map[s]) {
                    Logger.info("BelveRoFragment", "permission granted $s")
                    val actionData = fragment.currentListItem().actionData
                    val presenter: BelveRoPresenter = fragment.presenter
                    presenter.onActionItemClicked(76, actionData, null)
                }
            }
            else -> {
                val activityResult = obj as ActivityResult
                // Only a result code of 0, Activity.RESULT_CANCELED, starts the call-log update,
                // using the id of the latest entry of the current row.
                if (activityResult.resultCode == 0) {
                    val listItem = fragment.currentListItem()
                    val presenter = fragment.presenter
                    val entryId = listItem.callLog.latestEntry().id
                    val callLogModel = presenter.repository.callLogModel()
                    val callable = CallLogCallable(callLogModel, entryId, 2)
                    val single = Single.fromCallable(callable)
                    // Fire and forget: the subscription is not kept, and the callable's result is
                    // dropped.
                    single.subscribeOn(AppSchedulers.io()).subscribe()
                }
            }
        }
    }

    override fun onResult(intent: Intent) {
        when(type) {
            2 -> {
                val bundle: BaseBundle? = intent.getBundleExtra("BUNDLE_EXTRA")
                if (bundle != null) {
                    val clickPosition = bundle.getInt("KEY_MULTI_NUMBER_CLICK_POSITION")
                    // The row is found by the position stored when it was clicked. If that row is
                    // not laid out, the controller step is skipped, but the data load below still
                    // runs.
                    val layout: CallLogItemLayout? = fragment.findCallLogItemLayout(fragment.clickedItemPosition)
                    if (layout != null) {
                        val viewHolder: DialerHelper = fragment.getViewManager.callLogViewHolder()
                        val itemType = fragment.clickedItemType
                        (viewHolder.controller as CallLogItemController).onMultiNumberClicked(layout, itemType, clickPosition)
                    }
                    // getLong gives 0 for a missing key, so this presence check keeps the load
                    // from running for an id that was never sent.
                    if (bundle.containsKey("KEY_MULTI_NUMBER_CLICK_DATA_ID")) {
                        val presenter = fragment.presenter
                        val dataId = bundle.getLong("KEY_MULTI_NUMBER_CLICK_DATA_ID")
                        val dataSingle = presenter.models.dataModels.numberModel.loadByDataId(dataId)
                        val scheduledSingle =
                            SchedulerUtils.applySchedulers(presenter.schedulers, dataSingle).observeOn(AppSchedulers.mainThread())
                        // Outcomes go to ChangeHandler kinds 4 and 5 on the main thread. The
                        // observer joins the presenter's disposables, so it is cancelled along
                        // with them.
                        val observer = CallbackObserver(
                            Consumer<Any> { ChangeHandler(presenter, 4).invoke(it) },
                            1,
                            Consumer<Any> { ChangeHandler(presenter, 5).invoke(it) }
                        )
                        scheduledSingle.subscribe(observer)
                        presenter.disposables.add(observer)
                    }
                }
            }
            else -> {
                Logger.info("BelveRoFragment", "handleAddTagResult : $intent")
                val bundle: BaseBundle? = intent.getBundleExtra("BUNDLE_EXTRA")
                if (bundle != null) {
                    val string : String? = bundle.getString("KEY_PHONE_NUMBER")
                    val tag : String? = bundle.getString("KEY_TAG")
                    val presenter = fragment.presenter
                    val repository = presenter.repository
                    val tagRepository = repository.callLogModel().tagRepository as CallLogTagRepository
                    // The bundle must hold both the number and the tag; a missing one throws
                    // NullPointerException before anything is scheduled.
                    val tagUpdater = CallLogTagUpdater(string!!, tagRepository, tag!!, true)
                    val tagCompletable = Completable.fromAction(tagUpdater)
                    tagCompletable.subscribeOn(AppSchedulers.io()).subscribe()
                    if (PackageManagerUtil.isAppInstalled("com.sec.android.app.firewall")) {
                        // The firewall model is created once and kept on the repository for later
                        // tags.
                        if (repository.firewallModel == null) {
                            repository.firewallModel = FirewallModels.create()
                        }
                        val firewallModel = repository.firewallModel
                        // normalizeNumber keeps digits and a leading plus, so (555) 123-4567
                        // becomes 5551234567 before the firewall is tagged.
                        val normalizeNumber = PhoneNumberUtils.normalizeNumber(string)
                        val firewallAction = FirewallTagAction(normalizeNumber, firewallModel, tag)
                        Completable.fromAction(firewallAction).subscribeOn(AppSchedulers.io()).subscribe()
                    }
                }
            }
        }
    }
}
