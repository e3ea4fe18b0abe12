/*
 * Turns a swipe on a dialpad search result into an action request and keeps the swipe row's labels
 * and icons in step with the chosen SIM slot. contactInfo holds the row being acted on.
 * callBackSwipe writes the slot into the presenter's search-swipe object's currentSimSlot, and
 * sendSwipeAction later reads currentSimSlot to pick the action type. Both action methods hand an
 * ActionData to the binding's ActionHelper. onLoadError restyles the row through callBackSwipe
 * with slot -1.
 */
package app.dialpad3
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.net.Uri
import android.provider.ContactsContract
import dialpad3.DialpadImplCommon as ArrayUtils
import app.Logger2
import app.common.StatisticLogger
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialpad.state.ContactRow
import app.dialpad5.DialpadFragment
import app.dialer.presenter.DialpadPresenter
import app.ims.ImsUiManager
import app.phone.AppServices
import dialpad3.DialpadPresenterInjectData as DialpadBinding
import app.sim2.SimModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import swipe.SwipeCommonHelper

class DialpadSearchSwipeImpl(injectData: DialpadBinding) : ArrayUtils() {
    /**
     * Row read by sendSwipeAction, sendDefaultAction and callBackSwipe; when null, sendSwipeAction
     * does nothing beyond its statistic log, and the other two pass a null number.
     */
    var contactInfo: ContactRow? = null
    /**
     * Starts at -1, which sendSwipeAction treats like any slot other than 0 or 1; callBackSwipe
     * sets it on the presenter's search-swipe object.
     */
    var currentSimSlot: Int = -1
    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    val injectData: DialpadBinding
    /**
     * Read only by the simSlot getter.
     */
    var selectedSimSlot: Int = 0

    init {
        this.injectData = injectData
    }

    override fun onLoadError(thr: Throwable) {
        Logger2.error("DialpadSearchSwipeImpl", "onLoadError : " + thr.message)
        // On a load failure the swipe row is still restyled, using slot -1 for the slot-dependent
        // label and icon lookups.
        callBackSwipe(-1)
    }

    fun sendSwipeAction(direction: Int, photoType: Int, photoId: Long) {
        StatisticLogger.sendLog("113", "1329")
        val info = contactInfo
        if (info != null) {
            // Stays an empty string unless photoType is positive.
            var contactName: String? = ""
            val photoUri: String?
            if (photoId > 0) {
                val contactId = info.contactId
                if (contactId > 0) {
                    val displayPhotoUri = Uri.withAppendedPath(
                        Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_URI,
                            contactId.toString()
                        ),
                        "display_photo"
                    )
                    Logger2.info("DialerUtil", "Photo uri : " + displayPhotoUri.toString())
                    photoUri = displayPhotoUri.toString()
                } else {
                    photoUri = null
                }
            } else {
                photoUri = ""
            }
            if (photoType > 0) {
                contactName = info.displayName
            }
            Logger2.info("DialpadSearchSwipeImpl", "contactId : $photoType")
            Logger2.info("DialpadSearchSwipeImpl", "photoUri : " + photoUri)
            val actionHelper = injectData.actionHelper as ActionHelper
            DebugLog.logWithInt(currentSimSlot, "currentSimSlot : ", "DialpadSearchSwipeImpl")
            val appServices = injectData.appServices as AppServices
            // directionType stays 10 when direction is neither 0 nor 1, and msgType starts at 12
            // for the branches that never overwrite it.
            var directionType = 10
            var msgType = 12
            // With the notification manager enabled, an always-ask preferred SIM forces 99;
            // otherwise direction alone decides: 0 gives 12, 1 gives 13 and anything else gives
            // 10.
            if (appServices.notificationManager.isEnabled()) {
                if (((appServices.pagerStore as SimModel).isPreferredSimAlwaysAsk())) {
                    msgType = 99
                } else {
                    if (direction == 0) {
                        directionType = 12
                    } else if (direction == 1) {
                        directionType = 13
                    }
                    msgType = directionType
                }
            } else {
                // Otherwise slot 0 keeps 12 and slot 1 gives 13. Any other slot, such as the
                // initial -1, falls back to the direction: slot -1 with direction 1 gives 13, and
                // with direction 2 gives 10.
                val slot: Int = currentSimSlot
                if (slot != 0) {
                    if (slot != 1) {
                        if (direction != 0) {
                            if (direction == 1) {
                                directionType = 13
                            }
                        } else {
                            directionType = 12
                        }
                        msgType = directionType
                    } else {
                        msgType = 13
                    }
                }
            }
            DebugLog.logWithInt(msgType, "actionType : ", "DialpadSearchSwipeImpl")
            val actionData: ActionData =
                ActionData(phoneNumber = info.phoneNumber)
            // Only directions 2 to 4 are recorded as matchedIndex; 0 and 1 leave it unset.
            if (direction == 2 || direction == 3 || direction == 4) {
                actionData.matchedIndex = direction
            }
            // contactId carries photoType, not the row's contactId.
            actionData.contactId = photoType
            actionData.photoUri = photoUri
            actionData.contactName = contactName
            actionHelper.handleAction(msgType, actionData)

            val fragment = injectData.view as DialpadFragment
            // After the action, a visible keypad has its input popup dismissed and its dial string
            // cleared.
            if (fragment.keypadVisible) {
                fragment.dismissInputPopup()
                fragment.setDialString(null)
            }
        }
    }

    fun sendDefaultAction() {
        StatisticLogger.sendLog("113", "1330")
        val actionHelper = injectData.actionHelper as ActionHelper
        val info = contactInfo
        var number: String? = null
        if (info != null) {
            number = info.phoneNumber
        }
        // Action type 20 is sent even when there is no row, with a null phone number.
        actionHelper.handleAction(20, ActionData(phoneNumber = number))
    }

    // Maps the selected slot to 0 or 1, and anything else to -1
    val simSlot: Int
        get() {
            var result: Int
            ModelNameUtils.logInfoWithInt(selectedSimSlot, "getSimSlot : ", "DialpadSearchSwipeImpl")
            val slot: Int = selectedSimSlot
            if (slot != 0) {
                result = 1
                if (slot != 1) {
                    result = -1
                }
            } else {
                result = 0
            }
            return result
        }

    fun callBackSwipe(simSlot: Int) {
        DebugLog.logWithInt(simSlot, "callBackSwipe simSlot : ", "DialpadSearchSwipeImpl")
        val fragment = injectData.view as DialpadFragment
        val info = contactInfo
        var number: String? = null
        if (info != null) {
            // Uses the row's number property, while sendSwipeAction uses phoneNumber.
            number = info.number
        }
        val searchListViewManager = fragment.searchListViewManager
        // Both values are non-null asserted, so a fragment without a search list manager or swipe
        // callback throws here.
        val swipeCallback = searchListViewManager!!.swipeCallback!!
        val presenter = swipeCallback.presenter
        val rightLabel: String?
        if (number == null || number.length == 0) {
            rightLabel = swipeCallback.rightLabel
        } else {
            val searchSwipe = (presenter as DialpadPresenter).getDialpadSearchSwipe()
            searchSwipe.currentSimSlot = simSlot
            rightLabel =
                ((searchSwipe.injectData.appServices as AppServices).bitmapPool as ImsUiManager)
                    .getCallLabel(simSlot, null)
        }
        swipeCallback.style.rightText = rightLabel
        swipeCallback.style.leftText = swipeCallback.leftLabel
        val dialpadPresenterContractPresenter = presenter as DialpadPresenter
        val imsUiManager =
            dialpadPresenterContractPresenter.dependencies.bitmapPool as ImsUiManager
        val drawable = imsUiManager.getCallInterface(simSlot).getCallDrawable(imsUiManager.context, simSlot)
        // A null call drawable leaves the previous right icon in place.
        if (drawable != null) {
            SwipeCommonHelper.setIconBounds(drawable)
            swipeCallback.style.rightIcon = drawable
        }
        val resources = swipeCallback.context!!.resources
        val callHost =
            dialpadPresenterContractPresenter.dependencies.bitmapPool
        val isMsgViaSimSupportedSimSlot =
            dialpadPresenterContractPresenter.dialButtonImpl.simSettings.getMsgViaSimSupportedSimSlot()
        // The left icon is the message icon for the number and the message-via-SIM slot; its
        // drawable is non-null asserted.
        val drawable2 = resources.getDrawable(
            (callHost as ImsUiManager).getMessageIcon(
                number,
                0,
                isMsgViaSimSupportedSimSlot
            ).iconResId,
            null
        )!!
        SwipeCommonHelper.setIconBounds(drawable2)
        swipeCallback.style.leftIcon = drawable2
    }
}
