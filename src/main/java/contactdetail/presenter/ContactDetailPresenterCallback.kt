/*
 * Turns two presenter events into work: a direct-call request becomes a Callee placed through the
 * session manager, and a loaded contact takes one of three paths. It opens the profile card
 * first-time screen, refreshes the SIM state and starts the card loaders, or reports failure and
 * closes the detail screen. accept stores the data on the presenter first, so every later step
 * reads it from there. The loader runs PresenterTask case 0 on the io scheduler and case 1 on the
 * main thread, and its subscription replaces an earlier one when communication data already
 * exists.
 */
package contactdetail.presenter

import android.content.Intent
import app.dispatch.Schedulers as AppSchedulers
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import app.contact.update.Callee
import calllog3.CallbackAdapter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import logging.LogUtils as LogUtil
import app.filter.ContactData2
import app.di2.ServiceContainer
import gesture.directcall.DirectCallCallback
import satellite.ntn.SatelliteCheckerBase as FeatureModelImpl
import io.reactivex.rxjava3.functions.Consumer
import app.contacts5.ContactsHelper
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel
import dialer.TelephonyDataSource as SubscriptionSource
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ContactDetailPresenterCallback(
    val presenter: ContactDetailPresenter,
) : DirectCallCallback, Consumer<Any> {
    override fun onCallRequest(phone: String?, origin: String) {
        val presenter = this.presenter

        LogUtil.i("ContactDetailPresenter", "makeCallForDirectCall : $origin")

        // The raw contact id goes with the call only when contact data is loaded and its isValid()
        // returns false; otherwise it is null. A null phone throws at phone!!.
        val callee: Callee = Callee(
            phone!!,
                    if (presenter.contactData != null &&
                        !presenter.contactData!!.isValid()) presenter.contactData!!.rawContactId
                    else
                        null,
            null,
            null,
            true,
            null
        )
        (presenter.modelHolder.target as ServiceContainer).sessionManager.placeCallWithDirectCall(callee, origin)
    }

    // 컨택터 상세 데이터 로드 시 수행 콜백
    override fun accept(o: Any) {
        val presenter = this.presenter
        // A null or non-ContactData2 argument throws at this cast.
        val data: ContactData2 = o as ContactData2

            LogUtil.i("ContactDetailPresenter", "[dts] onLoadFinished")
            // Stored before any branch, so a failed or temporary load also replaces the
            // presenter's previous contact data.
            presenter.contactData = data

            // error_case
            val isError = data.status == 2
            val view = presenter.view

            // Only a load whose status is not 2 and that is not temporary goes on; every other
            // case falls to the branch that finishes the fragment.
            if (!isError && !data.isTemporary()) {
                val container = presenter.modelHolder.target as ServiceContainer
                // The setting defaults to 1 when absent, so the first-time screen is due until the
                // write of 0 below.
                val permission = Settings.Global.getInt(
                    (container.notificationManager as SettingModelImpl).store.contentResolver,
                    "need_to_show_profile_card_ftu",
                    1
                ) == 1

                // The first-time screen opens only for the profile, with the job scheduler not
                // disabled and no profile card yet.
                val needToShowProfileCardFTU =
                    permission && !container.jobScheduler.isDisabled() && presenter.isProfile && !presenter.hasProfileCard()

                LogUtil.i("ContactDetailPresenter", "needToShowProfileCardFTU : $needToShowProfileCardFTU")
                if(needToShowProfileCardFTU) {
                    val ftuName = presenter.isProfile
                    val contactData = presenter.contactData
                    // A missing display name source is passed as 0.
                    val profileState = presenter.modelHolder.resolveDisplayName(
                        ftuName, contactData?.displayName, contactData?.sourceLabelValue, contactData?.displayNameSource ?: 0, false
                    )

                    // Throws if the presenter has no lookup URI yet; the data's own lookupUri is
                    // copied only further down, after this branch.
                    val lookupUri: Uri = presenter.lookupUri!!
                    val intent = Intent()
                    intent.setData(lookupUri)
                    intent.setClassName(
                        "com.samsung.android.app.contacts",
                        "com.samsung.android.contacts.profilecard.ftu.ProfileCardFtuActivity"
                    )
                    // 전달 데이터
                    intent.putExtra("KEY_DISPLAYED_NAME", profileState)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val fragment = view as ContactDetailFragment
                    // activity 단순 전환
                    LogUtil.i("ContactDetailFragment", "startProfileCardFTU")
                    fragment.launchIntent(intent)
                    // Writing 0 under need_to_show_profile_card_ftu makes the check above false on
                    // the next load, so the screen opens once.
                    container.notificationManager.store.putInt(
                        0,
                        "need_to_show_profile_card_ftu"
                    )
                    // The SIM state and loaders below are skipped on this pass.
                    return
                }

                // Cleared on a successful load; the failure branch reads it to decide whether to
                // show the toast.
                presenter.hasPendingUpdate = false
                val photoUri: Uri? = data.lookupUri
                // A data item with no lookup URI keeps the presenter's previous one.
                if (photoUri != null) {
                    presenter.lookupUri = photoUri
                }

                // Each SIM fact is written into the atomic holders of presenter.loadState before
                // the loaders are scheduled below.
                val hasMultipleSims = (container.contactCache as SimModel).isMultiSimInserted()

                val loadState = presenter.loadState
                (loadState.multiSimInserted.value as AtomicBoolean).set(hasMultipleSims)

                val sim1EnabledState = container.contactCache

                // Slot indices are 0 and 1.
                val isSim1Enabled = sim1EnabledState.isEnabledSim2(0)
                (loadState.sim1Enabled.value as AtomicBoolean).set(isSim1Enabled)

                val isSim2Enabled = sim1EnabledState.isEnabledSim2(1)
                (loadState.sim2Enabled.value as AtomicBoolean).set(isSim2Enabled)

                val isPrimarySlot = sim1EnabledState.isPhoneAccountNotTelephony()
                (loadState.manualSimSelect.value as AtomicBoolean).set(isPrimarySlot)

                val isPhoneAccountTWorldModelDmcMipsDip =
                    container.viewModelFactory.value.isChnSatelliteMode()
                (loadState.chnSatelliteMode.value as AtomicBoolean).set(isPhoneAccountTWorldModelDmcMipsDip)

                val preferredVoiceSlot = sim1EnabledState.getPreferredVoiceSimSlot()
                (loadState.preferredVoiceSlot.value as AtomicInteger).set(preferredVoiceSlot)

                val preferredSmsSimSlot: Int
                val preferredSmsSimSub: Int
                // With ask-always, subId -2 and slot -1 mark no default; otherwise a negative slot
                // falls back to 0, e.g. getSlotId returning -1 gives slot 0.
                if (sim1EnabledState.isSmsSimAskAlways()) {
                    preferredSmsSimSub = -2
                    preferredSmsSimSlot = -1
                } else {
                    val simInfo = sim1EnabledState.simInfo as SubscriptionSource
                    preferredSmsSimSub = simInfo.getDefaultSmsSubId()
                    val simNumberBySub = simInfo.getSlotId(preferredSmsSimSub)
                    preferredSmsSimSlot = if (simNumberBySub >= 0) simNumberBySub else 0
                }

                LogUtil.i("SimModel", "preferredSmsSimSlot slotId : $preferredSmsSimSlot, subId :$preferredSmsSimSub")
                val preferredSmsSlot = loadState.preferredSmsSlot.value as AtomicInteger
                preferredSmsSlot.set(preferredSmsSimSlot)

                LogUtil.v("ContactDetailPresenter", loadState.describeSimState())
                // A fresh empty map for this load, so no attributes carry over from the previous
                // contact.
                loadState.attributes = HashMap<Any?, Any?>()
                // Only after an earlier load has produced communication data is the previous
                // loader subscription disposed.
                if (presenter.presenterHelper.communicationData != null) {
                    presenter.disposeSafely(presenter.updateSubscription)
                }

                // fromAction runs PresenterTask case 0 on the io scheduler; on completion, case 1
                // runs on the main thread, and errors go to ContactActionLambda case 6 through
                // CallbackAdapter.
                val loadAction = PresenterTask(presenter, 0)
                val loadTask = Completable.fromAction(loadAction)
                val scheduledTask = loadTask.subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                val completeAction = PresenterTask(presenter, 1)
                val errorCallback = ContactActionLambda(presenter, 6)
                val errorConsumer = CallbackAdapter(17, errorCallback)
                val observer = CallbackCompletableObserver(errorConsumer, completeAction)
                scheduledTask.subscribe(observer)
                // Kept so the next load can dispose it, and added to compositeDisposable so
                // disposing the presenter's disposables also ends it.
                presenter.updateSubscription = observer

                presenter.compositeDisposable.add(observer)
            } else {
                LogUtil.e("ContactDetailPresenter", "[dts] Failed to load contact")
                // Only status 2 carries an exception to log.
                if (isError) {
                    LogUtil.e("ContactDetailPresenter", "Error: ${data.exception}")
                }

                if (data.isTemporary()) {
                    val fragment = view as ContactDetailFragment
                    // The toast is skipped for an embedded fragment and while an update is
                    // pending.
                    if (!fragment.isEmbedded && !presenter.hasPendingUpdate) {
                        Toast.makeText(
                            fragment.getHostContext(),
                            R.string.contact_not_available_for_details,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                val fragment = view as ContactDetailFragment
                // An embedded fragment also reports the failure to the view bridge before
                // finishOrReturn.
                if (fragment.isEmbedded) {
                    presenter.viewBridge.onLoadFailed()
                }
                fragment.finishOrReturn()
        }
    }
}
