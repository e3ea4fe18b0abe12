package app.dialer.dispatch

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import app.action.ListActionData
import app.Logger2
import app.ui2.PermissionUtils
import app.ui2.ToastRunnable
import app.callsettings.CallSettingsFeatureKey
import app.calllog7.CallLogActionImpl
import java.io.File
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.dialer.functions.LazyDatabaseProperty
import java.lang.reflect.Constructor
import kotlin.jvm.internal.Ref
import contacts.workutil.reportAction
import app.rallator.PrefChangeListener
import app.rallator.PreferenceWrapper
import app.observer.ContentObserverDataSource

/** Deferred actions; [kind] selects which one runs on [invoke]. */
class TaskThunk(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    /**
     * The scope is not stored; only the resolver and uri string are used, as kind 5.
     */
    constructor(scope: kotlinx.coroutines.CoroutineScope, resolver: ContentResolver, uri: String) : this(5, resolver, uri)

    /**
     * Each branch casts first and second to the types that kind expects, so a mismatched pair
     * throws ClassCastException here.
     */
    override fun invoke(): Any? = when (kind) {
        1 -> {
            val receiver = first as ContentObserverDataSource
            val observer = second as DataChangeObserver
            receiver.resolver.unregisterContentObserver(observer)
            Unit
        }

        5 -> {
            val resolver = first as ContentResolver
            val uri = second as String
            // Any failure, such as a missing file or denied access, yields null. The caller owns
            // closing a returned stream.
            runCatching {
                resolver.openInputStream(Uri.parse(uri))
            }.getOrNull()
        }

        // The preferences file of the named datastore: datastore/<name>.preferences_pb in the
        // app's files folder.
        7 -> File(
            (first as Context).applicationContext.filesDir,
            "datastore/" + (second as LazyDatabaseProperty).name + ".preferences_pb"
        )

        11 -> {
            (first as (AppBarModel<*>) -> Any?)(second as AppBarModel<*>)
            Unit
        }

        20 -> {
            val data = first as ListActionData
            val receiver = second as CallLogActionImpl
            // Reported before handling, so the report stands even if the handler throws.
            reportAction("101", data)
            receiver.injectData.handler.handle(data)
            Unit
        }

        // The other kinds are built by nothing here; they are in TaskThunkLegacyKinds.kt.
        else -> throw IllegalArgumentException("TaskThunk kind $kind")
    }
}

/** Kind 1: the kept observer source (app.observer) names its resolver contentResolver. */
private val ContentObserverDataSource.resolver: ContentResolver get() = contentResolver

/**
 * Kind 20: the scope hands data actions to its host, the list fragment, whose onActionWithData receives
 * them. The prepare task is null here, so the host does not run this thunk again.
 */
private val app.calllog7.CallLogScope.handler: calllog.ui.CallLogBaseFragment get() = view
private fun calllog.ui.CallLogBaseFragment.handle(data: ListActionData) = onActionWithData(data, null)
