/*
 * Runs one single-argument action on the target it was built with, chosen by kind. Kinds 1 to 3
 * hand a point, float or int to a ValueListener. Kinds 4 and 12 pass an error on. Kinds 8 and 9
 * set a field, and kind 10 records a read under a lock. Kind 11 applies a filter keyword. Kind 6
 * fetches store versions of five packages and returns an UpdateStatus, while every other listed
 * kind returns Unit and an unknown kind throws IllegalArgumentException.
 */
package app.dialer.support2

import android.content.IntentFilter
import android.graphics.PointF
import android.provider.Settings
import android.util.Pair
import android.view.View
import app.common.FloatingFeatureUtil
import app.Logger2
import app.brivarex.BrivaRexModel
import app.badge.UpdateStatus
import app.brivarex.VersionCodeConsumer
import app.block.CommunicationViewItemGenerator
import app.calllog.viewitem.AdditionalInfo
import app.calllog4.CallLogViewItem
import app.calllog7.CallLogDisposableHolder
import app.dialer.dispatch.EventReceiver
import app.dialer.provider2.PhoneNumberItemFactory
import app.dialpad3.DialpadToneModel
import app.factory.CacheKey
import dialer.TelephonyDataSource
import app.model4.FilterState
import app.settings.SettingModel
import com.samsung.android.dialer.search.activity.BelveRoActivity
import kotlin.Function1
import g0.x_2
import app.listener2.ValueListener
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.Unit
import app.state.snapshot.p_2
import java.lang.ref.WeakReference
import java.util.function.Consumer

// Kinds 1-4 and 8-12 of ActionDispatcher are constructed by nothing here; this file stays out of the build.
internal class ActionDispatcherLegacyKinds(@JvmField val kind: Int, @JvmField val target: Any?) : Function1<Any?, Any?> {

    /**
     * Each branch casts the target and the argument first, so a mismatched pair fails with
     * ClassCastException before any side effect.
     */
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            1 -> {
                val listener = this.target as ValueListener
                // The casts to non-null PointF, Float and Int make a null argument throw in kinds
                // 1 to 3 instead of reaching the listener.
                listener.invoke(o as PointF)
                return Unit
            }
            2 -> {
                val listener = this.target as ValueListener
                listener.invoke(o as Float)
                return Unit
            }
            3 -> {
                val listener = this.target as ValueListener
                listener.invoke(o as Int)
                return Unit
            }
            // A null error is passed on as is, since the cast allows null.
            4 -> {
                (this.target as CallLogDisposableHolder).onError(o as Throwable?)
                return Unit
            }
            8 -> {
                val generator = this.target as CommunicationViewItemGenerator
                // The number may be null and is stored as given; a generator without a view item
                // throws at the !!.
                val pnl = o as String?
                generator.viewItem!!.pnl = pnl
                return Unit
            }
            9 -> {
                val info = this.target as AdditionalInfo
                val enable = o as Boolean?
                val reportInfo = info.reportInfo
                // A null flag throws here, before the report info is changed.
                reportInfo.showSpamPhishingReport = enable!!
                return Unit
            }
            10 -> {
                val observer = this.target as p_2
                // Creating the reads set and recording into it happen in one synchronized block,
                // so no other holder of that monitor sees c set before f.j has been called with
                // it.
                synchronized(observer.g) {
                    val scopeMap = observer.i!!
                    val scope = scopeMap.b!!
                    val token = scopeMap.d
                    var reads = scopeMap.c
                    // On the first call c is null, so a new x_2 is stored in c and handed to f.j
                    // with the scope; later calls reuse it.
                    if (reads == null) {
                        reads = x_2()
                        scopeMap.c = reads
                        scopeMap.f.j(scope, reads)
                    }
                    scopeMap.c(o, token, scope, reads)
                }
                return Unit
            }
            11 -> {
                val activity = this.target as BelveRoActivity
                val state = o as FilterState
                // The adapter gets the same keyword twice, as its query and then as its filter.
                activity.logAdapter.setQuery(state.keyword)
                activity.logAdapter.filter(state.keyword)
                return Unit
            }
            12 -> {
                val factory = this.target as PhoneNumberItemFactory
                val err = o as Throwable?
                val observer = factory.pendingQuery
                // With no pending query the error is dropped.
                observer?.onError(err)
                return Unit
            }
            // Kind 6 was constructed only by app.badge.BrivaRexModel, which is out of reach.
            6 -> {
                val m = this.target as BrivaRexModel
                val pair = o as Pair<*, *>
                // Both pair elements must be non-null strings; they go unchanged to every fetch.
                val first = pair.first as String
                val second = pair.second as String
                val telephony = m.simInfo as TelephonyDataSource
                // One operator code, from the SIM slot of the default data subscription, serves
                // all five fetches.
                val simOperator = telephony.getSimOperator(telephony.getSlotId2(telephony.getDefaultDataSubId()))
                // Each fetch gets its own VersionCodeConsumer index: 2 here, then 3, 4, 0 and 1.
                val appsCode = m.fetchVersion("com.samsung.android.dialer", simOperator, first, second, VersionCodeConsumer(m, 2))
                val inCallCode = m.fetchVersion(FloatingFeatureUtil.getInCallUiPackageName(), simOperator, first, second, VersionCodeConsumer(m, 3))
                val teleAppCode = m.fetchVersion("com.samsung.android.app.telephonyui", simOperator, first, second, VersionCodeConsumer(m, 4))
                val assistCode = m.fetchVersion("com.samsung.android.callassistant", simOperator, first, second, VersionCodeConsumer(m, 0))
                val esim = m.fetchVersion("com.samsung.android.app.telephonyui.esimclient", simOperator, first, second, VersionCodeConsumer(m, 1))
                // The status keeps the results in fetch order, not consumer index order.
                val status = UpdateStatus(appsCode, inCallCode, teleAppCode, assistCode, esim)
                val preferenceStore = m.updatePrefs
                // The check time and boot count are saved only after all five fetch calls return.
                preferenceStore.putLong(System.currentTimeMillis(), "update_check_time_for_dialer")
                // An unset boot_count is saved as 0.
                preferenceStore.putInt(Settings.Global.getInt((m.settingModel as SettingModel).store.contentResolver, "boot_count", 0), "checked_boot_count")
                Logger2.info("BrivaRexModel", "check store version completed")
                Logger2.debug("BrivaRexModel", "Check store version: $status")
                return status
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
