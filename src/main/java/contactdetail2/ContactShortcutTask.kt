package contactdetail2

import dialpad4.ActionRunnable
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.PersistableBundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.b1_2
import com.samsung.android.dialer.R
import app.filter.ContactData2
import app.contactinfo.ContactCardPresenter
import app.contactdata.ContactLookupCallable
import app.contactdata.ContactQueryCallable
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.actions.ContactDetailUiModel
import app.di.ContactDetailContract
import app.text.DebugLog
import app.widget.recent2.RecentCallsGlanceWidget
import app.widget.recent2.RecentCallsItemContent
import app.widget.recent2.WidgetItemsContent
import app.common.DeviceSpec
import app.common.EsimUtil
import app.Logger2
import io.reactivex.rxjava3.core.Flowable

/**
 * Single-argument callback whose behaviour is selected by [kind].
 */
class ContactShortcutTask(
    val kind: Int,
    val owner: Any?,
    val extra: Any?,
) : (Any?) -> Any {
    /**
     * The kind chosen at construction fixes the types of owner, extra and p1; a kind paired with
     * other types fails with ClassCastException on the casts in its branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any = when (kind) {
        3 -> {
            val presenter = owner as ContactCardPresenter
            val result = extra as (Any?) -> Any?
            Logger2.d(presenter.getLogTag(), "[dts] onSuccess")
            result(p1)
            Unit
        }
        // Kinds 0, 1 (and its constructor), 2 (the glance widget rows, with lazyItem), 4 and the old default are
        // constructed by nothing here: ContactShortcutTaskLegacyKinds.kt.
        else -> throw IllegalArgumentException("ContactShortcutTask: unknown kind $kind")
    }
}
