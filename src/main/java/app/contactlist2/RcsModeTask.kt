/*
 * Runs one of two RCS setup steps for a profile binder, chosen by mode. Mode 0 copies the IMS
 * manager's RCS capability pair into the list ui model, where the selection presenter's RCS checks
 * read fields of the same names. Any other mode loads dual-RCS state from the data source's
 * repository on the helper's scheduler and delivers the result on the main thread.
 */
package app.contactlist2

import app.contacts.sync.CmcSetting
import app.factory3.CommonUtils
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import datasource.DualRcsRepository
import app.dispatch.Schedulers
import app.ims.ImsUiManager
import app.data.ContactLoadHandler
import app.profile.ProfileBinder as PresenterHelper
import tasks.TaskCallable
import app.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * mode is fixed at construction: 0 selects the capability step, and every other value selects the
 * repository load.
 */
class RcsModeTask(
    private val presenter: PresenterHelper,
    private val mode: Int
) : Action {
    override fun run() {
        when (mode) {
            0 -> {
                val helper = presenter
                val serviceLocator = (helper.uiModel as ContactListUiModel).components
                // Skipped only when CMC is enabled and this is a secondary device; in that case
                // the ui model keeps its previous values.
                if (!(serviceLocator.getCmcSetting() as CmcSetting).isCmcEnabled() ||
                    !(serviceLocator.getCmcSetting() as CmcSetting).isSecondaryDevice()
                ) {
                    val view = helper.presenter as ContactListPresenter
                    val uiModel = view.model

                    val rcsFeature: Int
                    val rcsCap: Int

                    // Outside the initial load both values become -10000, which fails the
                    // positive-phase check and makes every number count as not RCS-enabled.
                    if (view.isInitialLoad) {
                        val rcsPair = (uiModel.components.imsManager() as ImsUiManager)
                            .decoratedUiFactory.getRcsCapabilityPair()
                        // Both parts of the pair are cast to Int, so a part of any other type
                        // throws ClassCastException.
                        rcsFeature = rcsPair.first as Int
                        rcsCap = rcsPair.second as Int
                        Logger2.debug("ContactListUiModel", "setRcsMode - mRcsFeature : $rcsFeature")
                        Logger2.debug("ContactListUiModel", "setRcsMode - mRcsNeededCapability : $rcsCap")
                    } else {
                        rcsFeature = -10000
                        rcsCap = -10000
                    }

                    uiModel.minPhase = rcsFeature
                    uiModel.maxPhase = rcsCap
                    // Recomputed on every run, together with the phase values.
                    uiModel.isAttRcsPhase2 = uiModel.isAttRcsPhase2Enabled()
                }
            }
            else -> {
                val helper = presenter
                val disposables = helper.disposables as CompositeDisposable
                val dataSource = (helper.uiModel as ContactListUiModel).components.getContactListDataSource()

                Logger2.debug("DualRcsServiceUtil", "getDualRcsServiceState currentActiveSim : 0")
                Logger2.debug("DualRcsServiceUtil", "getDualRcsServiceState dualRcsServiceState : false")
                val repository = dataSource.dualRcsRepository as DualRcsRepository
                // The callable runs at subscription on the helper's scheduler. Success goes to
                // SecondInfoResultConsumer(helper, 1) and errors go to ContactLoadHandler(22,
                // helper).
                val callable = TaskCallable(22, repository)
                val source = Single.fromCallable(callable)
                val single = CommonUtils.subscribeOnScheduler(helper.scheduler as Schedulers, source)
                    .h(Schedulers.mainThread())
                val observer = ConsumerSingleObserver(
                    SecondInfoResultConsumer(helper, 1),
                    ContactLoadHandler(22, helper)
                )
                single.l(observer)
                // Added to the helper's disposables, so disposing them cancels the pending load or
                // drops its result.
                disposables.c(observer)
            }
        }
    }
}

// The RxJava 3 members this file calls under their obfuscated names:
// h = Single.observeOn, l = Single.subscribe(observer), c = CompositeDisposable.add.
private fun <T> Single<T>.h(scheduler: io.reactivex.rxjava3.core.Scheduler): Single<T> = observeOn(scheduler)

private fun <T> Single<T>.l(observer: io.reactivex.rxjava3.core.SingleObserver<in T>) = subscribe(observer)

private fun CompositeDisposable.c(disposable: io.reactivex.rxjava3.disposables.Disposable): Boolean = add(disposable)
