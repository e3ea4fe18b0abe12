/*
 * Builds the detail row for one message entry of the call history: icons, SIM name, CMC flag, spam
 * type, a description, the message text and a click intent. The description joins a direction text
 * with the number's type label. historyModelSet supplies the SIM model, the continuity model and
 * the block-list data source through casts that throw if it holds other types. isAutoBlockedLog
 * runs a provider query each time it is called. buildItem calls it once for the icon and again
 * when choosing the intent.
 */
package app.calllog.viewitem
import com.samsung.android.dialer.R

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.CallLog.Calls
import android.provider.ContactsContract
import android.text.TextUtils
import app.calldata.BaseCallLog
import app.calls.state.CallHistoryState
import app.sim2.FeatureProvider
import app.common.LockTaskUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.contact.ContinuityModel
import app.contacts.prefs.ContactsDefaults
import app.data.constants.CallLogContract
import app.place.review.CallUtils
import app.regex.StringUtils
import app.sim2.SimModel
import app.util3.AppUtils
import app.util4.ModelNameUtils
import app.viewitem.BaseViewItem
import app.renlato.RenlaToModel
import call.history.CallLogItem

class MessageLogViewItem(
    context: Context,
    val callLog: BaseCallLog,
    val historyModelSet: CallHistoryState,
    val iconIds: IntArray
) : BaseViewItem(4, context) {
    public override fun buildItem(): CallLogItem {
        val logItem = callLog
        val detailData = CallLogItem(4, logItem.id)

        detailData.relativeDate = AppUtils.formatRelativeDate(logItem.date)

        val logType = logItem.type

        // The blocked check comes first, so a blocked incoming or outgoing message shows the
        // blocked icon. Types other than incoming and outgoing get 0.
        val iconId = when {
            isAutoBlockedLog() -> R.drawable.ic_call2_notification_blocked
            logType == Calls.INCOMING_TYPE -> R.drawable.ic_navbar_recent_inbound
            logType == Calls.OUTGOING_TYPE -> R.drawable.ic_navbar_recent_outbound
            else -> 0
        }
        detailData.iconRes = iconId

        val phoneIcon = logItem.simCardIdForIcon

        // simCardIdForIcon indexes iconIds directly. -1 means no icon, and any other value must
        // lie within iconIds.
        detailData.subIconRes = if (phoneIcon != -1) iconIds[phoneIcon] else 0

        val simCardId = logItem.simCardId
        detailData.simName = if (simCardId == -1) "" else (historyModelSet.settings as SimModel).getSimName2(simCardId)

        detailData.timeText = AppUtils.formatTimeOfDay(
            logItem.date,
            ContactsDefaults.is24HourFormat(context)
        )

        // Both the feature and a non-empty CMC device on the entry are needed.
        detailData.showCmcIcon =
            FeatureProvider.provideFeatures().isCmcSupported &&
                    !TextUtils.isEmpty(logItem.secCMCDevice)

        detailData.spamType = CallUtils.getOpStyleSpamType(logItem.number)

        // Direction text, naming the other CMC device when the message came through one
        val continuityModel = historyModelSet.themeManager as ContinuityModel
        val isCmcActive = continuityModel.isCmcActive()
        val cmcDevice = logItem.secCMCDevice
        val myDeviceId = continuityModel.continuityDataSource.getMyDeviceId()
        Logger2.debug("ContinuityModel", "getMyDeviceId : $myDeviceId")
        Logger2.info("MessageLogViewItemHelper", "isCmcActive:$isCmcActive, my device:$myDeviceId")
        // The other device is named only when CMC is active, the entry has a device id, and that
        // id differs from this device's id. Otherwise the plain direction text is used. Voicemail
        // shares the outgoing texts, and a logType of 200 picks the alternative plain strings.
        // That same value later selects the subject over the content.
        val directionText: String = if (isCmcActive && !cmcDevice.isNullOrEmpty() && cmcDevice != myDeviceId) {
            val deviceName = continuityModel.getDeviceName(cmcDevice)
            when (logType) {
                // An empty device name falls back to the string that has no device placeholder.
                Calls.INCOMING_TYPE -> if (deviceName.isEmpty()) {
                    context.getString(2131953392)
                } else {
                    context.getString(2131953391, deviceName)
                }
                Calls.OUTGOING_TYPE, Calls.VOICEMAIL_TYPE -> if (deviceName.isEmpty()) {
                    context.getString(2131953394)
                } else {
                    context.getString(2131953393, deviceName)
                }
                else -> ""
            }
        } else {
            when (logType) {
                Calls.INCOMING_TYPE -> context.getString(if (logItem.logType == 200) 2131952933 else 2131952932)
                Calls.OUTGOING_TYPE, Calls.VOICEMAIL_TYPE -> context.getString(if (logItem.logType == 200) 2131953085 else 2131953084)
                else -> ""
            }
        }

        val numberType = logItem.cachedNumberType
        val numberLabel = logItem.cachedNumberLabel ?: ""
        // A number that is an email address is labelled with email types. Any other number uses
        // the platform phone label, which can return the cached custom label.
        var typeLabel = if (CallUtils.isEmailAddress(logItem.number)) {
            when (numberType) {
                ContactsContract.CommonDataKinds.Email.TYPE_HOME -> context.getString(R.string.email_home)
                ContactsContract.CommonDataKinds.Email.TYPE_WORK -> context.getString(R.string.email_work)
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> context.getString(R.string.email_other)
                else -> context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(numberType))
            }
        } else {
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                context.resources,
                numberType,
                numberLabel
            ).toString()
        }
        // A custom phone type shows its own label instead of the generic "custom" text
        val customTypeId = Resources.getSystem().getIdentifier("phoneTypeCustom", "string", "android")
        // The platform's generic custom text appears only when no custom label was shown. In that
        // case the label becomes empty, so the description then carries only the direction text.
        if (context.resources.getString(customTypeId) == typeLabel) {
            typeLabel = if (numberLabel.isEmpty()) "" else numberLabel
        }

        // The slash is added only when both parts are non-empty. For example, "Received" with an
        // empty type label gives just "Received".
        detailData.descriptionText = ModelNameUtils.concatStringsThree(
            directionText,
            if (directionText.isNotEmpty() && typeLabel.isNotEmpty()) "/" else "",
            typeLabel
        )

        // A deleted message shows no detail text.
        detailData.detailValue = if (logItem.deletedMessage) {
            null
        } else {
            if (logItem.logType == 200
            ) {
                logItem.messageSubject
            } else {
                logItem.messageContent
            }
        }

        detailData.statusCode = logItem.logType

            detailData.callId = logItem.id

        // The number is preferred. cnapName is used only when the number is null or empty.
        var callerName = if (!logItem.number.isNullOrEmpty()) logItem.number else logItem.cnapName

        // For a group message the member list in secCustom2 replaces the caller, with its commas
        // turned into "||".
        if ("group_message" == logItem.secCustom1 && !logItem.secCustom2.isNullOrEmpty()) {
            callerName = StringUtils.replaceAll(logItem.secCustom2!!, ",", "||")
        }

        var intent: Intent? = null
        if (!callerName.isNullOrEmpty()) {
            // The order matters. Plain commas become "P" and semicolons become "W" before "||"
            // becomes ";". So a single "111,22" gives "111P22", while a group's "111,222" (already
            // "111||222") ends as "111;222".
            val vaildString =
                StringUtils.replaceAll(
                    StringUtils.replaceAll(
                        StringUtils.replaceAll(callerName, ",", "P"),
                        ";",
                        "W"
                    ), "||", ";"
                )
            // The spam-view action depends on logType. An unlisted logType leaves the intent
            // without an action or msgId, but it is still returned with from_expand.
            if (isAutoBlockedLog()) {
                val vipIntent = Intent()
                val action = when (logItem.logType) {
                    200 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_MMS_NOTIFICATION"
                    250 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_FT"
                    300 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_SMS"
                    350 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_IM"
                    1250, 1300 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_SMS"
                    else -> null
                }
                if (action != null) {
                    Logger2.info("RenlaToModel", "getIntentForRenlaToMsg : $action")
                    vipIntent.setAction(action)
                    vipIntent.putExtra("msgId", logItem.messageId)
                }
                // Lock-task mode other than 0 adds NEW_TASK.
                if (LockTaskUtil.getLockTaskMode() != 0) {
                    vipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                vipIntent.putExtra("from_expand", true)
                intent = vipIntent
            } else if (StringUtils.isSameText(
                    "Chatbot", callLog.secCustom1, true
                ) && !callLog.secCustom2.isNullOrEmpty()
            ) {
                // A chatbot entry sends to secCustom2 with "sip:" removed rather than to the
                // transformed caller string.
                intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("smsto", StringUtils.replaceAll(callLog.secCustom2!!, "sip:", ""), null)
                )
                intent.putExtra("SmsEntry", true)
            } else {
                intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("smsto", vaildString, null)
                )
                intent.putExtra("SmsEntry", true)
            }
        }
        // Stays null when there is no caller name, so the row then has no click intent.
        detailData.clickIntent = intent
        detailData.sourceCallLog = callLog

        return detailData
    }

    /**
     * True only when the firewall package is a system app and the call-log row with this entry's
     * id has reject_flag 1. A null cursor, no matching row, or a non-system firewall all give
     * false.
     */
    fun isAutoBlockedLog(): Boolean {
        var autoRejected = false
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            val blockListDataSource = (historyModelSet.renlaToModel as RenlaToModel).blockListDataSource
            val projection = arrayOf("reject_flag")
            // The selection selects the single row by id, so the date sort order does not change
            // the result.
            val selection = "_id=${callLog.id}"
            val cursor = blockListDataSource.contentResolver.query(
                CallLogContract.CONTENT_URI,
                projection,
                selection,
                null,
                "date DESC"
            )
            val rejectFlag = cursor?.use {
                if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow("reject_flag")) else 0
            } ?: 0
            Logger2.info("BlockListProviderDataSource", " === isAutoBlockedLog ===  autoRejected = 0")
            autoRejected = rejectFlag == 1
        }
        return autoRejected
    }
}
