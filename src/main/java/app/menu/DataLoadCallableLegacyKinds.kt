package app.menu

import android.net.Uri
import android.telephony.CarrierConfigManager
import app.Logger2
import app.common.FloatingFeatureUtil
import app.brivarex.BrivaRexModel
import app.badge.UpdateStatus
import app.phone.AppServices as PhoneCommonModelSet
import app.contact.data.PhoneDataItem
import app.contactinfo.ContactCardPresenter
import app.contactlist2.ContactListMenuPresenter
import app.datasource.DialpadModel
import app.history.RecentsFetcher
import logging.LogFormatter
import app.profile3.ProfileWrapper
import app.settings.RecipientLimitCache
import app.settings.SubscriptionHolder
import com.samsung.android.dialtacts.model.data.CallLogCursor
import provider.uris.CallLogUris
import java.util.concurrent.Callable

// Kinds 1 (the group-call count) and 3 (recents) of DataLoadCallable are constructed by nothing here (ruling 16);
// this file stays out of the build.
internal class DataLoadCallableLegacyKinds(private val kind: Int, private val source: Any?) : Callable<Any?> {
    override fun call(): Any? = when (kind) {
            1 -> {
                val cursor = (source as ProfileWrapper).delegate.contentResolver.query(
                    CallLogUris.groupMemberCountUri,
                    arrayOf("_id"),
                    "sec_groupid IS NOT NULL  AND sec_groupid!=\"0\"",
                    null,
                    "date DESC")
                if (cursor != null) {
                    // `use` closes the cursor even when it has no rows. The count is read only
                    // after `moveToFirst` succeeds, so an empty cursor gives 0.
                    val count = cursor.use { if (it.moveToFirst()) it.count else 0 }
                    // True when at least one call-log row has a group id that is set and not "0".
                    count >= 1
                } else false
            }
            3 -> (source as RecentsFetcher).fetchRecents()
        else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
    }
}
