/*
 * Adapts one function object to several unrelated callbacks, choosing the behaviour by kind and
 * casting target and argument to the types that kind needs. The kinds store a cache key into a
 * one-slot array, test a call log's timestamp against a set, forward a still-reachable view to a
 * consumer, register a broadcast receiver for carrier changes, or refresh the keypad tone switch
 * from system settings.
 */
package app.dialer.support2

import android.content.IntentFilter
import android.graphics.PointF
import android.provider.Settings
import android.util.Pair
import android.view.View
import app.common.FloatingFeatureUtil
import app.Logger2
import app.block.CommunicationViewItemGenerator
import app.calllog.viewitem.AdditionalInfo
import app.calllog4.CallLogViewItem
import app.calllog7.CallLogDisposableHolder
import app.dialer.dispatch.EventReceiver
import app.dialpad3.DialpadToneModel
import app.factory.CacheKey
import dialer.TelephonyDataSource
import app.model4.FilterState
import app.settings.SettingModel
import com.samsung.android.dialer.search.activity.BelveRoActivity
import kotlin.Function1
import app.listener2.ValueListener
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.Unit
import java.lang.ref.WeakReference
import java.util.function.Consumer

/**
 * The type of target depends on kind; a mismatched pair fails with ClassCastException only when
 * invoked.
 * Kinds 1-4 and 8-12, constructed by nothing, stand in ActionDispatcherLegacyKinds.kt; here they fall to else.
 */
class ActionDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            // Puts the argument into slot 0 of the target array, so whoever holds the array can
            // read the key after the call; an empty array throws ArrayIndexOutOfBoundsException.
            0 -> {
                (this.target as Array<CacheKey?>)[0] = o as CacheKey?
                return Unit
            }
            5 -> {
                val set = this.target as Set<Any?>
                val item = o as CallLogViewItem
                // contains compares with equals, so the set must hold values of the same boxed
                // type as timestamp; a set holding the item objects themselves would always give
                // false.
                return set.contains(item.timestamp)
            }
            7 -> {
                val consumer = this.target as Consumer<View>
                // The view is held weakly; once it has been collected, get() returns null and the
                // consumer is not called.
                val view = (o as WeakReference<*>).get() as View?
                if (view != null) {
                    consumer.accept(view)
                }
                return Unit
            }
            13 -> {
                val receiver = this.target as EventReceiver
                // The argument is only cast and never used; a non-null value of another type still
                // throws ClassCastException.
                o as Disposable?
                Logger2.info("CarrierFeatureModel", "start subscribe!!!")
                // Every call builds a fresh filter for the one carrier-changed action and
                // registers the receiver again on the application context.
                val filter = IntentFilter()
                filter.addAction("com.samsung.carrier.action.CARRIER_CHANGED")
                // 2 = Context.RECEIVER_EXPORTED
                Logger2.appContext().registerReceiver(receiver, filter, 2)
                return Unit
            }
            else -> {
                val toneModel = this.target as DialpadToneModel
                o as String?
                toneModel.settings.setDtmfToneEnabled(Settings.System.getInt((toneModel.appContext as SettingModel).store.contentResolver, "dtmf_tone", 1) == 1)
                return Unit
            }
        }
    }
}

/** The keypad tone switch follows the system "dtmf_tone" setting (the tone source's on/off). */
private fun dialpad.tone.ToneDataSource.setDtmfToneEnabled(enabled: Boolean) = setEnabled(enabled)
