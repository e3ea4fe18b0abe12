/*
 * Sends RxJava results and change notifications to a CallHistoryPresenter, with the handler chosen
 * by kind. Kind 0 turns a loaded call log into a view item, and several kinds pass errors on. Kind
 * 3 resolves group calls. The remaining kinds react to contact, SIM, network, block and setting
 * changes by requesting contact info, reloading history or updating the header. For a group call
 * whose contact data is available, kind 3 starts a background load, and its mapped result comes
 * back through a new instance of kind 0. The two kinds therefore chain.
 */
package callhistory
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single

import android.net.Uri
import app.calllog4.BaseCallLog
import app.contacts.list.TaskCallable as GroupCallLogLoader
import app.data.constants.EventCategory
import common.FeatureConfig
import app.Logger2
import calllog.ui.CallHistoryFragment
import lambdas.CallLogListFunction
import calllog3.FunctionAdapter as RxFunctionAdapter
import rxutil.RxSchedulers
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.MultiModeHolder
import app.sim2.SimModel
import app.place.review.RallaTorUtils
import app.telephony.TelephonyModel

public class PresenterResultCallback(
    public val presenter: CallHistoryPresenter,
    public val kind: Int
) : (Any?) -> Unit {

    public override fun invoke(value: Any?) {
        val presenter: CallHistoryPresenter = this.presenter
        when (this.kind) {
            0 -> presenter.createViewItem(value as BaseCallLog)
            // Kinds 1, 2, 4, 6, 11 and 14 share one path: the value is cast to Throwable and
            // passed with the presenter to CallHistoryPresenter.onError.
            1, 2, 4, 6, 11, 14 -> CallHistoryPresenter.onError(presenter, value as Throwable)
            3 -> {
                val baseCallLog = value as BaseCallLog
                // A group call with no group entries can't be shown, so the error is logged and
                // the fragment calls handleBack instead of building an item.
                if (presenter.isGroupCall && baseCallLog.groupCallLogList.isEmpty()) {
                    Logger2.error("CallHistoryPresenter", "Cannot find group call log info.")
                    (presenter.view as CallHistoryFragment).handleBack()
                } else if (presenter.isGroupCall && (presenter.isContactDb || presenter.isDetailsLoaded)) {
                    // Each group entry is copied into a new BaseCallLog that carries only the
                    // contact, number, cached name, type, label, photo, lookup, rallaTorData and
                    // secRecord fields set below.
                    val items = ArrayList<BaseCallLog>()
                    for (baseCallLog2 in baseCallLog.groupCallLogList) {
                        baseCallLog2 as BaseCallLog // calllog4 keeps the group's entries as a list of Any
                        items.add(BaseCallLog().apply {
                            contactId = baseCallLog2.contactId
                            cachedName = baseCallLog2.cachedName
                            data1 = baseCallLog2.data1
                            number = baseCallLog2.number
                            cachedNumberType = baseCallLog2.cachedNumberType
                            cachedNumberLabel = baseCallLog2.cachedNumberLabel
                            cachedMatchedNumber = baseCallLog2.cachedMatchedNumber
                            cachedNormalizedNumber = baseCallLog2.cachedNormalizedNumber
                            cachedPhotoUri = baseCallLog2.cachedPhotoUri
                            cachedLookupUri = baseCallLog2.cachedLookupUri
                            rallaTorData = baseCallLog2.rallaTorData
                            secRecord = baseCallLog2.secRecord
                        })
                    }
                    val dataModel = presenter.dataModel
                    val callLogModel = dataModel.historyModel
                    // The loader call is wrapped in a Single that is subscribed on the presenter's
                    // scheduler and observed on the main scheduler.
                    val loader = GroupCallLogLoader(callLogModel, baseCallLog, 1)
                    val source = Single.fromCallable(loader as java.util.concurrent.Callable<Any>)
                    val single = RxSchedulers.subscribeOn(presenter.scheduler, source).observeOn(AppSchedulers.main())
                    // The mapper combines the loaded result with items through CallLogListFunction
                    // kind 14. On success, the mapped log goes to a kind 0 callback, which calls
                    // createViewItem.
                    val mapper = RxFunctionAdapter(15, CallLogListFunction(presenter, 14, items))
                    val onSuccess = RxFunctionAdapter(16, PresenterResultCallback(presenter, 0))
                    // Errors from this load go to RxJava's ON_ERROR_MISSING consumer, not to the
                    // presenter's onError.
                    val onError = Functions.ON_ERROR_MISSING
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    // A NullPointerException is rethrown unchanged, and throwIfFatal rethrows
                    // fatal errors. Any other failure is wrapped in a NullPointerException whose
                    // cause is the original error.
                    try {
                        single.subscribe(MultiModeHolder(5, observer, mapper, false))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e)
                        val nullPointerException = NullPointerException("subscribeActual failed")
                        nullPointerException.initCause(e)
                        throw nullPointerException
                    }
                    // Earlier entries are cleared before the new observer is added, so this group
                    // load is the only one held in disposables.
                    val disposables = presenter.disposables
                    disposables.clear()
                    disposables.add(observer)
                } else {
                    presenter.createViewItem(baseCallLog)
                }
            }
            5 -> {
                // Only a presenter with a lookup URI requests contact info here. Kind 7 covers the
                // case where lookupUri is empty.
                if (presenter.lookupUri != Uri.EMPTY) {
                    Logger2.info("CallHistoryPresenter", "contact of lookupUri changed")
                    presenter.requestContactInfo()
                }
            }
            7 -> {
                Logger2.info("CallHistoryPresenter", "contact changed")
                // isContactDb is set here, and kind 3 reads it when it decides whether to rebuild
                // group entries.
                presenter.isContactDb = true
                if (presenter.lookupUri == Uri.EMPTY) {
                    presenter.requestContactInfo()
                }
            }
            8 -> {
                Logger2.info("CallHistoryPresenter", "Airplane mode changed")
                presenter.updateHeaderItem()
            }
            9 -> {
                Logger2.info("CallHistoryPresenter", "block number changed")
                presenter.requestContactInfo()
            }
            10 -> {
                Logger2.info("CallHistoryPresenter", "call log blocked changed")
                presenter.reloadHistoryItems(true)
            }
            12 -> {
                Logger2.info("CallHistoryPresenter", "call log changed")
                // isCallLogCached is reset first, so the contact and history requests that follow
                // see it as false.
                presenter.isCallLogCached = false
                presenter.requestContactInfo()
                presenter.reloadHistoryItems(true)
                val dataModel = presenter.dataModel
                // Number info is requested only when all of these hold: the lookup is enabled, bit
                // 0 of features is set, isFromVip is false, the device is not roaming while
                // FeatureConfig is enabled, and bit 0x20 of the block checker flags is clear. For
                // example, features 3 passes the bit test and features 2 fails it.
                if (dataModel.getNumberInfoLookup().isRallaTorEnabled() && (presenter.historyItem.features and 1) == 1 &&
                    !presenter.isFromVip &&
                    !(FeatureConfig.instance.enabled && dataModel.telephonyModel.isNetworkRoaming()) &&
                    (presenter.blockDataChecker.flags and 0x20) == 0
                ) {
                    dataModel.requestNumberInfo(presenter.scheduler, presenter.number)
                }
            }
            13 -> {
                Logger2.info("CallHistoryPresenter", "call log vip changed")
                presenter.requestContactInfo()
                presenter.reloadHistoryItems(true)
            }
            15 -> {
                val z2 = value as Boolean?
                Logger2.info("CallHistoryPresenter", "CarrierFeature changed : $z2")
                // !! throws on a null value. Only true triggers a reload, and false is passed to
                // reloadHistoryItems.
                if (z2!!) {
                    presenter.reloadHistoryItems(false)
                }
            }
            16 -> {
                val eventCategory: EventCategory = value as EventCategory
                Logger2.info("CallHistoryPresenter", "cmc activation changed. type = $eventCategory")
                // Only LINE_INFO and ACTIVATION refresh SIM and line info before the reload. Other
                // categories are only logged.
                if (eventCategory == EventCategory.LINE_INFO || eventCategory == EventCategory.ACTIVATION) {
                    val simModel = presenter.dataModel.simModel
                    simModel.refreshSimInfo()
                    simModel.refreshLineInfo()
                    presenter.reloadHistoryItems(false)
                }
            }
            17 -> {
                Logger2.info("CallHistoryPresenter", "sim icon changed")
                presenter.requestContactInfo()
                presenter.reloadHistoryItems(false)
            }
            18 -> {
                Logger2.info("CallHistoryPresenter", "show message setting changed")
                presenter.reloadHistoryItems(false)
            }
            19 -> {
                Logger2.info("CallHistoryPresenter", "sim state changed")
                val simModel2 = presenter.dataModel.simModel
                simModel2.refreshSimInfo()
                simModel2.refreshLineInfo()
                presenter.requestContactInfo()
                presenter.reloadHistoryItems(false)
            }
            20 -> {
                val z3 = value as Boolean?
                Logger2.info("CallHistoryPresenter", "SpamCallEnabled changed : $z3")
                if (z3!!) {
                    presenter.requestContactInfo()
                }
            }
            else -> {
                // Any kind not listed above casts the value to a non-null Boolean. When it is
                // true, the fragment's selection helper is refreshed, and selectionHelper!! throws
                // if the helper is null.
                if (value as Boolean) {
                    (presenter.view as CallHistoryFragment).selectionHelper!!.refresh()
                }
            }
        }
    }
}
