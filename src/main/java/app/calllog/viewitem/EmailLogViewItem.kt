/*
 * Builds the expandable detail row for one email in the call history, with relative date, time of
 * day, a mail icon, a description and the email subject. The description joins a mailbox label
 * with the address type label. The click intent views the email in the first activity that answers
 * an email-app category. buildItem writes emailType while choosing the mailbox label, and that
 * branch runs before the intent is filled, so the "EmailType" extra carries this build's value.
 */
package app.calllog.viewitem
import com.samsung.android.dialer.R

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import app.calldata.BaseEmail
import app.common.PackageManagerUtil
import app.contacts.prefs.ContactsDefaults
import app.util3.AppUtils
import app.util4.ModelNameUtils
import app.viewitem.BaseViewItem
import call.history.CallLogItem

class EmailLogViewItem(
    context: Context,
    val emailItem: BaseEmail
) : BaseViewItem(4, context) {
    /**
     * 1 for mailbox type 5 and 2 for mailbox type 0. Any other mailbox type leaves it unchanged,
     * so it keeps 0 or the value from an earlier build.
     */
    var emailType = 0

    public override fun buildItem(): CallLogItem {
        val logItem = emailItem
        val detailData = CallLogItem(3, logItem.id)

        detailData.relativeDate = AppUtils.formatRelativeDate(logItem.timeStamp)

        detailData.iconRes = R.drawable.ic_navbar_mail

        // The 24-hour setting is read on each build, so the time text follows the current
        // preference.
        detailData.timeText = AppUtils.formatTimeOfDay(
            logItem.timeStamp,
            ContactsDefaults.is24HourFormat(context)
        )

        val emailLabel: String

        when (logItem.mailboxType) {
            5 -> {
                emailLabel = context.getString(R.string.detail_email)
                emailType = 1
            }

            0 -> {
                emailLabel = context.getString(R.string.detail_sent)
                emailType = 2
            }

            else -> emailLabel = ""
        }

        val labelType = logItem.type
        val phoneLabelType = logItem.label

        // The stored label is used only for a custom type that has a non-empty label. Every other
        // case maps the type number: home, work and other use this app's strings, and anything
        // else, including custom with an empty label, uses the platform's email type label.
        val phoneLabelString: String = if (labelType != ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM
            || TextUtils.isEmpty(phoneLabelType)
        ) {
            when (labelType) {
                ContactsContract.CommonDataKinds.Email.TYPE_HOME -> context.getString(R.string.email_home)
                ContactsContract.CommonDataKinds.Email.TYPE_WORK -> context.getString(R.string.email_work)
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> context.getString(R.string.email_other)
                else -> context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(labelType))
            }
        } else {
            phoneLabelType
        }

        // For example, mailbox type 0 with a work address joins "Sent", "/" and the work label.
        detailData.descriptionText = ModelNameUtils.concatStringsThree(
            emailLabel, "/", phoneLabelString
        )
        detailData.detailValue = logItem.subject
        val intent = Intent(Intent.ACTION_VIEW, null)
        intent.addCategory("samung.android.intent.category.APP_EMAIL")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val packageManager = PackageManagerUtil.packageDataSource
        // Only the first matching activity is used. With no match the intent keeps no component or
        // extras but is still set as the click intent.
        val appList = packageManager.queryIntentActivities(intent, 0)
        if (appList.isNotEmpty()) {
            val resolveInfo = appList[0]

            intent.setComponent(
                ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name
                )
            )
            intent.putExtra("MESSAGE_ID", logItem.id)

            intent.putExtra("EmailHistory", true)

            intent.putExtra("EmailType", emailType)
        }

        detailData.clickIntent = intent
        detailData.isExpandable = true
        return detailData
    }
}
