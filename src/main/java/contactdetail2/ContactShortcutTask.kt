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
        2 -> {
            val list = owner as List<*>
            val glanceWidget = extra as RecentCallsGlanceWidget
            val scope = p1 as androidx.glance.appwidget.lazy.LazyListScope
            // At most 100 rows are shown; a trailing item is added when the list is longer.
            val shown = list.take(100)
            val size = shown.size
            val itemContent = androidx.compose.runtime.internal.composableLambdaInstance(33490014, true, WidgetItemsContent(shown, glanceWidget))
            for (index in 0 until size) {
                shown[index]
                // Row index of the list's items(count) content, bound to this row.
                val row = { item: Any?, c: Any?, changed: Any? ->
                    itemContent.invoke(item, index, c as androidx.compose.runtime.Composer, changed as Int)
                    Unit
                }
                lazyItem(scope, Long.MIN_VALUE, androidx.compose.runtime.internal.composableLambdaInstance(19676320, true, row))
            }
            // This tests the full list rather than the shown rows, so the trailing item appears
            // only when rows were actually cut off.
            if (list.size > 100) {
                val moreContent = RecentCallsItemContent(glanceWidget, 4)
                lazyItem(scope, Long.MIN_VALUE, androidx.compose.runtime.internal.composableLambdaInstance(1188962281, true, moreContent))
            }
            Unit
        }
        // Kinds 0, 1 (and its constructor), 4 and the old default are constructed by nothing here:
        // ContactShortcutTaskLegacyKinds.kt.
        else -> throw IllegalArgumentException("ContactShortcutTask: unknown kind $kind")
    }

    /**
     * LazyListScope.item(itemId, content). The compiled method takes the composable content as a
     * Function3 (scope, composer, changed), which Kotlin code without the Compose compiler cannot
     * call directly, so it is looked up by that signature.
     */
    private fun lazyItem(scope: androidx.glance.appwidget.lazy.LazyListScope, itemId: Long, content: Any) {
        androidx.glance.appwidget.lazy.LazyListScope::class.java
            .getMethod("item", java.lang.Long.TYPE, kotlin.jvm.functions.Function3::class.java)
            .invoke(scope, itemId, content)
    }
}
