/*
 * Turns one message log record into a detail-list row. The override fills date, time, icons, SIM
 * name and color, a direction-and-number-type label, the message body and an open intent. The
 * label comes from joinPhoneNumberType and the icon from getCallTypeIcon. Both the icon and the
 * intent branch on the isAutoBlocked getter, which queries the message log provider on every read,
 * so one build runs that query twice. The model set supplies the continuity, SIM and message-data
 * models, and simColors is indexed by the record's icon SIM id.
 */
package app.calllog.detail

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.text.format.DateFormat
import app.callhistory.CallHistoryModelSet
import app.cache.CallHistoryUtils
import app.cache.DialerUtils
import app.holder.CmcDataSource
import com.samsung.android.dialer.R
import app.common.LockTaskUtil
import app.Logger2
import app.contacts.sync.CmcSetting as ContinuityModelImpl
import dateformat.CallDateFormatter
import app.dateutil.DateUtil
import app.calllog4.BaseCallLog
import call.history.CallLogItem
import provider.uris.CallLogUris
import app.sim2.SimModel
import logging.LogFormatter
import app.factory3.CommonUtils

class CallLogItemBuilder(
    context: Context, val callLog: BaseCallLog,
    callHistoryModelSet: CallHistoryModelSet, simColors: IntArray?
) : ItemBuilder<CallLogItem, BaseCallLog?>(
    context
) {

    /**
     * Stored in init so that the helper methods and the getter can reach the models and colors.
     */
    val callHistoryModelSet: CallHistoryModelSet
    val simColors: IntArray?

    init {
        this.callHistoryModelSet = callHistoryModelSet
        this.simColors = simColors
    }

    override fun C0(): CallLogItem {
        val context = this.b
        val timeStamp = callLog.date

        val item = CallLogItem(4, callLog.callLogId)
        item.dateText = CallDateFormatter.formatDate(timeStamp)
        item.iconResId = getCallTypeIcon(context, callLog)
        item.roamingIconResId = CallHistoryUtils.getRoamingIconResId(callLog)
        item.imsIconInfo = CallHistoryUtils.getImsIconInfo(
            callLog.logType,
            ""
        )
        val simId = callLog.simCardIdForIcon
        // A SIM id of -1 gives color 0. Any other id requires simColors to be non-null and the id
        // to be a valid index into it.
        item.simColor = if (simId != -1) simColors!![simId] else 0
        // Call type 2 gets the green text and icon colors. Every other type gets the sub text
        // color for both.
        item.textColorResId =
            if (callLog.callType == 2) R.color.list_item_green_text_color else R.color.list_item_sub_text_color
        item.iconColorResId =
            if (callLog.callType == 2) R.color.list_item_green_icon_color else R.color.list_item_sub_text_color
        val from = getSimTypeLabel(
            context, callLog
                .simCardId
        )
        item.simName = from
        val timeZone = DateUtil.utcTimeZone
        item.timeText = CallDateFormatter.formatTime(timeStamp, DateFormat.is24HourFormat(context))
        // The CMC flag needs both the model's enabled state and a non-empty device field on the
        // record.
        item.isCmcLog = callHistoryModelSet.cmcModel.isCmcEnabled() && !TextUtils.isEmpty(
            callLog
                .secCmcDevice
        )
        item.specialNumberType = DialerUtils.getSpecialNumberType(callLog.number)
        item.typeLabel = joinPhoneNumberType(context, callLog)
        // Hidden content gives a null body. Log types 200 and 1650 read mmsContents, and all other
        // types read contents.
        item.content = if (callLog.isContentHidden) {
            null
        } else if (callLog.logType != 200 && callLog.logType != 1650) {
            callLog.contents
        } else {
            callLog.mmsContents
        }
        item.logType = callLog.logType
        item.logId = callLog.callLogId
        // A non-empty number wins over the address. Group threads with recipients replace both
        // with the recipient list, turning commas into "||" so they survive the comma step below.
        var address = if (!callLog.number.isNullOrEmpty()) callLog.number else callLog.address
        if ("group_message" == callLog.threadType) {
            val recipients = callLog.recipients
            if (!recipients.isNullOrEmpty()) {
                // For example, recipients 111,222 become 111||222 here and 111;222 in dialAddress.
                // A single number 123,456 becomes 123P456.
                address = recipients.replace(",", "||")
            }
        }
        var openIntent: Intent? = null
        // Without any address the intent stays null.
        if (!address.isNullOrEmpty()) {
            // Dial pause/wait characters become P/W and recipients are separated by ';'
            val dialAddress = address.replace(",", "P").replace(";", "W").replace("||", ";")
            // Blocked records open a spam view of the message instead of a compose screen, and
            // dialAddress is not used on this branch.
            if (isAutoBlocked) {
                val logType = callLog.logType
                val messageId = callLog.messageId
                openIntent = Intent()
                // Log types without a mapping leave the intent with no action and no msgId. It is
                // still returned, carrying the from_expand extra.
                val action = when (logType) {
                    200 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_MMS_NOTIFICATION"
                    250 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_FT"
                    300 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_SMS"
                    350 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_IM"
                    1250, 1300, 1600 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_SMS"
                    1650 -> "com.samsung.mms.spam.ACTION_VIEW_SPAM_MMS_NOTIFICATION"
                    else -> null
                }
                if (action != null) {
                    Logger2.i("RenlaToModel", "getIntentForRenlaToMsg : $action")
                    openIntent.setAction(action)
                    openIntent = openIntent.putExtra("msgId", messageId)
                }
                // In lock task mode the spam view is started as a new task.
                if (LockTaskUtil.getLockTaskMode() != 0) {
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                openIntent.putExtra("from_expand", true)
            } else {
                val chatbotAddress = callLog.recipients
                // Chatbot threads, matched in any letter case, compose to the recipients with
                // "sip:" removed, so sip:abc becomes abc. All other records compose to
                // dialAddress.
                if ("Chatbot".equals(callLog.threadType, ignoreCase = true) && !chatbotAddress.isNullOrEmpty()) {
                    val uri = Uri.fromParts("smsto", chatbotAddress.replace("sip:", ""), null)
                    openIntent = Intent(Intent.ACTION_SENDTO, uri)
                    // Both compose branches start in a new task, clear activities above the
                    // target, and mark the intent with SmsEntry.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    openIntent.putExtra("SmsEntry", true)
                } else {
                    val uri = Uri.fromParts("smsto", dialAddress, null)
                    openIntent = Intent(Intent.ACTION_SENDTO, uri)
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    openIntent.putExtra("SmsEntry", true)
                }
            }
        }
        item.intent = openIntent
        item.callLog = callLog
        return item
    }

    private fun getCallTypeIcon(context: Context, callRecord: BaseCallLog): Int {
        val callType = callRecord.callType
        var resId = 0
        // A blocked record gets the blocked icon whatever its type. Otherwise type 1 gets the
        // received icon, type 2 the sent icon, and any other type 0.
        if (isAutoBlocked)
            resId = R.drawable.phone_logs_detail_ic_blocked_msg
        else {
            resId = when (callType) {
                1 -> R.drawable.phone_recents_ic_calltype_received_msg
                2 -> R.drawable.phone_recents_ic_calltype_sent_msg
                else -> 0
            }
        }
        return resId
    }

    val isAutoBlocked: Boolean
        /**
         * Whether the firewall marked this message as auto-rejected.
         */
        get() {
            // The provider is only read when a specific package is installed; otherwise the getter
            // returns false. Only a reject_flag of exactly 1 gives true.
            if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
                val dataSource = callHistoryModelSet.renlaToModel.value.queryHelper
                val projection = arrayOf("reject_flag")
                val selection = LogFormatter.concat(callLog.callLogId.toLong(), "_id=")
                val cursor = dataSource.resolver.query(
                    CallLogUris.MESSAGE_LOG_URI, projection, selection, null, "date DESC"
                )
                // use closes the cursor. A null cursor or an empty result gives 0. The throwing
                // column lookup relies on reject_flag being in the projection.
                val rejectFlag = cursor?.use {
                    if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow("reject_flag")) else 0
                } ?: 0
                val autoRejected = rejectFlag == 1
                Logger2.i("BlockListProviderDataSource", " === isAutoBlockedLog ===  autoRejected = 0")
                if (autoRejected) return true
            }
            return false
        }

    private fun getSimTypeLabel(context: Context, simCardId: Int): String {
        // A card id of -1 gives an empty name and skips the SIM model.
        return if (simCardId == -1) "" else callHistoryModelSet.simModel.getSimName(simCardId)
    }

    private fun joinPhoneNumberType(context: Context, callLog: BaseCallLog): String {
        val callType = callLog.callType
        val continuityModel = callHistoryModelSet.cmcModel
        val isCmcActive = continuityModel.isCmcActive()
        val cmcDevice = callLog.secCmcDevice
        // The cast requires the continuity model's data source to be a CmcDataSource; any other
        // type throws ClassCastException.
        val myDeviceId = (continuityModel.dataSource as CmcDataSource).myDeviceId
        Logger2.d("ContinuityModel", "getMyDeviceId : $myDeviceId")
        Logger2.i("MessageLogViewItemHelper", "isCmcActive:$isCmcActive, my device:$myDeviceId")

        // Messages handled on another connected device name that device
        val callTypeVal: String = if (isCmcActive && !cmcDevice.isNullOrEmpty() && cmcDevice != myDeviceId) {
            val deviceName = continuityModel.getDeviceName(cmcDevice)
            // Type 1 reads as received, and types 2 and 4 read as sent. An empty device name falls
            // back to the "remotely" strings.
            when (callType) {
                1 -> if (deviceName.isEmpty()) {
                    context.getString(R.string.type_message_received_remotely)
                } else {
                    context.getString(R.string.type_message_received_from, deviceName)
                }
                2, 4 -> if (deviceName.isEmpty()) {
                    context.getString(R.string.type_message_sent_remotely)
                } else {
                    context.getString(R.string.type_message_sent_from, deviceName)
                }
                else -> ""
            }
        } else if (callType == 1) {
            // Log types 200 and 1650 use the multimedia strings here and in the sent branch below.
            val logType = callLog.logType
            context.getString(
                if (logType != 200 && logType != 1650) R.string.received_message
                else R.string.received_multimedia_message
            )
        } else if (callType == 2 || callType == 4) {
            val logType = callLog.logType
            context.getString(
                if (logType != 200 && logType != 1650) R.string.sent_message
                else R.string.sent_multimedia_message
            )
        } else {
            ""
        }

        val numberType = callLog.cachedNumberType
        val numberLabel = callLog.cachedNumberLabel ?: ""
        // Email-shaped numbers map the cached type to the email labels. Other numbers use the
        // platform phone type label, which receives the cached custom label.
        var typeLabel: String = if (DialerUtils.isValidEmail(callLog.number)) {
            when (numberType) {
                ContactsContract.CommonDataKinds.Email.TYPE_HOME -> context.getString(R.string.email_type_label_home)
                ContactsContract.CommonDataKinds.Email.TYPE_WORK -> context.getString(R.string.email_type_label_work)
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> context.getString(R.string.email_type_label_other)
                else -> context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(numberType))
            }
        } else {
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, numberType, numberLabel).toString()
        }
        // A custom phone type shows its own label instead of the generic one
        val identifier = Resources.getSystem().getIdentifier("phoneTypeCustom", "string", "android")
        // On a match the cached label replaces the generic custom text, so a cached label "Boat"
        // shows as Boat. With no cached label the type part is empty.
        if (context.resources.getString(identifier) == typeLabel) {
            typeLabel = if (numberLabel.isEmpty()) "" else numberLabel
        }

        // The separator is empty unless both the direction and the type part are non-empty.
        return CommonUtils.joinThree(
            callTypeVal,
            if (callTypeVal.isNotEmpty() && typeLabel.isNotEmpty()) "/" else "",
            typeLabel
        )
    }
}
