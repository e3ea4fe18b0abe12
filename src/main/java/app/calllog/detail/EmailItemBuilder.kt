/*
 * Turns one email record into a detail-list row. The row gets date and time from the record's
 * timestamp, a direction-plus-address-type label, the subject as content, and an intent aimed at
 * the first activity that answers the email category. The direction chosen from the mailbox type
 * is also stored in emailType, which the intent sends as an extra, so the label step has to run
 * before the intent is built.
 */
package app.calllog.detail

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import android.text.format.DateFormat
import com.samsung.android.dialer.R
import app.Logger2
import dateformat.CallDateFormatter
import app.dateutil.DateUtil
import app.calllog4.BaseEmail
import call.history.CallLogItem
import app.factory3.CommonUtils

class EmailItemBuilder(context: Context, val email: BaseEmail) :
    ItemBuilder<CallLogItem, BaseEmail>(
        context
    ) {

    /**
     * Starts at 0. Mailbox type 5 sets it to 1 and type 0 sets it to 2; other mailbox types leave
     * the previous value.
     */
    var emailType: Int = 0

    override fun C0(): CallLogItem {
        val context = this.b
        val timeStamp = email.timeStamp
        val timeZone = DateUtil.utcTimeZone

        val item = CallLogItem(3, email.id)
        item.dateText = CallDateFormatter.formatDate(timeStamp)
        item.iconResId = R.drawable.contacts_logs_detail_ic_email
        item.timeText =
            CallDateFormatter.formatTime(timeStamp, DateFormat.is24HourFormat(context))
        val mailboxType = email.mailboxType
        val string: String = when (mailboxType) {
            5 -> {
                emailType = 1
                context.getString(R.string.sent_email)
            }
            0 -> {
                emailType = 2
                context.getString(R.string.received_email)
            }
            else -> ""
        }
        var addressType = email.type
        var labelString = email.label
        // Address type 0 with a non-empty label keeps the record's own label. Every other case
        // replaces it with the label mapped from the address type.
        if (0 == addressType && !TextUtils.isEmpty(labelString)) {
            // use custom label
        } else {
            labelString = when (addressType) {
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> context.getString(R.string.email_type_label_other)
                ContactsContract.CommonDataKinds.Email.TYPE_WORK -> context.getString(R.string.email_type_label_work)
                ContactsContract.CommonDataKinds.Email.TYPE_HOME -> context.getString(R.string.email_type_label_home)
                else -> context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(addressType))
            }
        }

        // A null label becomes empty, and the "/" is passed even when the direction or the label
        // is empty.
        item.typeLabel = CommonUtils.joinThree(string, "/", labelString ?: "")
        item.content = email.subject
        val openIntent = Intent(Intent.ACTION_VIEW, null).apply {
            addCategory("samung.android.intent.category.APP_EMAIL")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Only the first resolved activity is used. With none, the intent keeps no component and
        // no extras but is still attached.
        val activityInfoList = Logger2.getInstance().getPackageManager()
            .queryIntentActivities(openIntent, 0)
        if (activityInfoList.isNotEmpty()) {
            val activityInfo = activityInfoList[0].activityInfo
            openIntent.component = ComponentName(activityInfo.packageName, activityInfo.name)
                .also {
                    openIntent.putExtra("MESSAGE_ID", email.id)
                    openIntent.putExtra("EmailHistory", true)
                    openIntent.putExtra("EmailType", emailType)
                }
        }
        item.intent = openIntent
        item.isExternalLog = true
        return item
    }
}
