package app.tab

import io.reactivex.rxjava3.functions.Action as CleanupTask
import android.text.TextUtils
import app.contactlist2.ContactListSwipeActionPresenterHelper
import app.contact.update.CallModelUiManager
import calllog4.CallLogsModel
import calllog4.VoicemailMarkTask
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo
import app.text.DebugLog
import observers.ClearRequest
import railtab.RailTabAdapter
import io.reactivex.rxjava3.core.Completable as ObservableTask
import app.dialer.main.DialtactsAppBarManager as TabItem

// kind selects which of the three tasks this instance runs
class TabViewTask(val target: Any, val data: Any, val param: Int, val kind: Int) :
    CleanupTask {
    /**
     * kind picks the work: 0 applies a voicemail count to the tab badge, 1 acts on a swiped
     * contact, and any other value pushes a list into the call log cursor provider. target and
     * data are cast to the types that kind expects, so a mismatched pair throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val presenter = target as TabViewPresenter
                val vmCount = data as Int
                DebugLog.logWithNumber("onVoiceMailCheckCompleted : ", vmCount, "TabViewPresenter")
                if (vmCount > 0) {
                    // When param is 3 the count goes into the tab title instead of the badge, and
                    // the new voicemails are marked.
                    if (param != 3) {
                        val manager = presenter.tabViewManager
                        val tlp: RailTabAdapter? = manager.railTabAdapter
                        // The rail adapter may be absent, but the tab layout badge is still set.
                        if (tlp != null) {
                            tlp.voicemailCount = vmCount
                            tlp.refresh()
                        }
                        manager.tabLayout.setVoiceMailBadgeText(vmCount)
                        return
                    } else {
                        val manager = presenter.tabViewManager
                        val tabController: TabItem? = manager.tabController
                        tabController?.setQuantityTitle(R.plurals.new_voice_mail_count, vmCount)
                        val callLogModel: CallLogsModel =
                            presenter.modelSet.getCallLogModel()
                        val observable: ObservableTask =
                            ObservableTask.fromAction(VoicemailMarkTask(callLogModel, 0))
                        val request = ClearRequest(1)
                        observable.subscribe(request)
                        // This blocks until the mark task finishes, so the badge and notification
                        // are cleared only after marking.
                        request.await()
                        presenter.tabViewManager.clearVoiceMailBadge()
                        presenter.removeRemainingVoiceMailNotification()
                        return
                    }
                } else {
                    // A count of zero or less clears the badge and any leftover voicemail
                    // notification.
                    val manager = presenter.tabViewManager
                    manager.clearVoiceMailBadge()
                    presenter.removeRemainingVoiceMailNotification()
                    return
                }
            }
            1 -> {
                val swipePresenter = target as ContactListSwipeActionPresenterHelper
                val contactInfo = data as ContactInfo
                // The swipe config is set to this contact first so that the call or message below
                // uses its data.
                swipePresenter.setSwipeConfig(
                    null,
                    contactInfo.contactId,
                    swipePresenter.mRawContactId, contactInfo.displayName, contactInfo.phoneticName
                )
                // param 0 places a call and 1 sends a message. Both are skipped when the number is
                // null or empty, and other values only update the config.
                if (param == 0) {
                    if (!TextUtils.isEmpty(swipePresenter.mPhoneNumberToCall)) {
                        val uiModel = swipePresenter.getUiModel()
                        val newInstance = swipePresenter.buildCallRequest()
                        val contactId = contactInfo.contactId
                        val simHandle = swipePresenter.getPreferredSimForContact(contactId)
                        val numberList = swipePresenter.mNumberList
                        val manager: CallModelUiManager = uiModel.serviceLocator.callModelUiManager
                        manager.placeCallWithNumberList(newInstance, simHandle, numberList)
                    }
                } else if (param == 1) {
                    if (!TextUtils.isEmpty(swipePresenter.mMessageNumber)) {
                        swipePresenter.sendMessage()
                    }
                }
            }
            else -> {
                val model = target as CallLogsModel
                val list = data as ArrayList<*>
                model.cursorProvider.update(param, list)
            }
        }
    }
}
