/*
 * Produces a kids-API PendingIntent for one phone number of the contact shown by a detail
 * presenter. call() handles only type 0 and returns null for every other type. createPendingIntent
 * wraps the phone item in a one-element conversation array, describing it by a tel URI, its label
 * and a number type mapped from the contact phone type. It places that array in a filter config
 * under the menu presenter's display name. It then starts the kids client call with three
 * listeners on the main-thread executor and returns the task's result through AppUtils.awaitTask,
 * cast to PendingIntent.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.app.PendingIntent
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Pair
import app.calllog.util.AppUtils
import calllog.CallLogInfo
import app.screening.CallScreeningModel
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingBackupModel
import concurrency.BlockingTask
import app.contact.data.PhoneDataItem
import app.dialer.functions.SwitchFunction
import jsonutil.JsonConverter
import listeners.TaskListener
import app.Logger2 as DialerLog
import logging.LogUtils
import app.dialer.data.PreferenceModel as AirplaneSettingsStore
import app.contactinfo.RelationCardGenerator
import relationship.RelationshipQuery
import app.settings.restore.RecentCallsBackupHelper
import rallator.RallaTorModel
import rallator.RallaTorRequest
import systemsettings.SystemSettingsHelper
import app.history.ActionWrapper
import java.util.concurrent.Callable

// Kind 0 (the kids-API PendingIntent) is constructed by nothing here; moved unchanged from ContactTaskCallable.
// (Kind 1, the settings backup JSON, is back in ContactTaskCallable: BackupDialerSetting constructs it.)
internal class ContactTaskCallableLegacyKinds(val type: Int, val target: Any, val argument: Any) {
    /**
     * Both target and argument must be of the types type 0 casts them to.
     */
    fun call(): Any? {
        when(this.type) {
            0 -> {
                val presenter = (this.target as ContactDetailPresenter)
                val phoneDataItem = (this.argument as PhoneDataItem)
                return createPendingIntent(presenter, phoneDataItem)
            }
        }
        return null
    }

    private fun createPendingIntent(contactDetailPresenter: ContactDetailPresenter, phoneDataItem: PhoneDataItem): PendingIntent {
        val phoneDataItemArr = arrayOf(phoneDataItem)
        val appDependencies = contactDetailPresenter.deps
        val profileName = contactDetailPresenter.menuPresenter.getDisplayName()
        val kidsClientHolder = appDependencies.dependencies.kidsRepository.client
        // The array has exactly one entry, built from the single phone item.
        val nConversationSet: Array<com.google.android.gms.kids.j_2> = Array(1) { index ->
            phoneDataItemArr[index].let {
                val conversationItem = com.google.android.gms.kids.j_2()
                // A null data value yields a tel URI with an empty number part.
                conversationItem.a = Uri.fromParts("tel", it.getDataValue(it.dataKind) ?: "", null)
                conversationItem.c = it.getLabel()
                // Maps the contact phone type to the number type of the kids API
                conversationItem.b = when (it.getPhoneType()) {
                    2 -> 2
                    1 -> 3
                    3 -> 4
                    12 -> 5
                    7 -> 6
                    // Unlisted phone types fall to 0, so for example phone type 3 becomes 4 but
                    // type 4 becomes 0.
                    0 -> 1
                    else -> 0
                }
                conversationItem
            }
        }
        // The filter holds one entry pairing the display name from the menu presenter with the
        // conversation array.
        val filterConfig = com.google.android.gms.kids.i().apply { a = arrayOf(com.google.android.gms.kids.e_2().apply { a = profileName; b = nConversationSet }) }
        val api = kidsClientHolder.api
        val executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD
        // The awaited result is cast to PendingIntent, so a task result of any other type throws a
        // ClassCastException here.
        return AppUtils.awaitTask(api.e(com.google.android.gms.internal.kids.c_2(0, api, filterConfig), com.google.android.gms.internal.kids.b_2.c).apply {
            c(executor, ActionWrapper(3, SwitchFunction(0x1d)))
            b(executor, TaskListener(0x11))
            a(executor, TaskListener(0x12))
        }) as PendingIntent
    }


}
