package dialer.contacts

import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import app.Logger2
import app.dialer.util.ColorUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
import decorator.Decorator
import app.calendar.InflateCallback as InflateListener
import javax.inject.Provider
import app.rallator.PreferenceWrapper
import app.resources.ResourcesHolder
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.settings.SettingListenerModel

/**
 * kind picks the behaviour of every method; a kind with no branch of its own in a method takes
 * that method's else branch.
 */
// The RxJava roles take non-null values (RxJava 3's type parameters are @NonNull).
// notifyListener (kinds 17-20) and apply's cursor-mapping branch stand in MultiCallbackLegacyKinds.kt.
class MultiCallback(@JvmField val kind: Int) :
    Consumer<Any>,
    Function<Any, Any>,
    Function0<Any?>,
    Provider<Any?>,
    Predicate<Any>,
    InflateListener {

    /** The owner the kind works on (the photo loader reads its ContactDataSource here). */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) : this(kind) {
        this.target = target
    }

    private fun onIndexChanged(param: Int) {}

    /**
     * Kind 10 ignores inflation; every other kind logs only the call log item layout.
     */
    override fun onInflated(layoutResId: Int) {
        when (kind) {
            10 -> {}
            else -> if (layoutResId == R.layout.list_item_call_log) {
                Logger2.info("CallLogListViewManager", "list_item_call_log inflated")
            }
        }
    }

    /**
     * Kinds 2, 4 and 5 only cast the argument and do nothing else; the else branch requires a
     * Throwable.
     */
    override fun accept(o: Any) {
        when (kind) {
            2 -> {
                o as BackgroundSyncData?
            }
            4 -> {
                o as Int?
            }
            5 -> {
                o as Int?
            }
            14 -> Logger2.errorWithCause("DialpadWidgetSearchListImpl", "onLoadError : ", o as Throwable)
            // Kind 17 hands the item to the function it wraps (DrasaNorFragment's add-tag stream).
            17 -> (target as Function1<Any?, *>).invoke(o)
            else -> Logger2.debug("DialpadModel", "search : " + (o as Throwable).message)
        }
    }

    /**
     * Kinds 0, 1, 11 and 12 turn an error into a fallback value: false, an empty string and Uri
     * pair, or an empty string.
     */
    // Kinds 3 and 6 of apply, constructed by nothing, stand in MultiCallbackLegacyKinds.kt.
    override fun apply(o: Any): Any {
        return when (kind) {
            0 -> {
                Logger2.error("ContactListDataSource", "listenChange - error:" + (o as Throwable).message)
                false
            }
            1 -> {
                o as Throwable
                Pair("", Uri.EMPTY)
            }
            11 -> {
                val throwable = o as Throwable
                Logger2.info("BrivaRexModel", "hasNewFeatureBadgeBlockingGet : $throwable")
                false
            }
            12 -> {
                o as Throwable
                ""
            }
            else -> throw IllegalArgumentException("MultiCallback apply kind $kind")
        }
    }

    /** The supplier role as a Kotlin function: the same value as [get]. */
    override fun invoke(): Any? = get()

    override fun get(): Any? {
        return when (kind) {
            24 -> {
                // Clears every entry in STATUS_LOGGING_PREFS and saves before the wrapper is
                // returned.
                val preferences = PreferenceWrapper("STATUS_LOGGING_PREFS")
                val editor = preferences.edit()
                (editor.rawEditor as SharedPreferences.Editor).clear()
                editor.save()
                preferences
            }
            // The settings repository (app.settings.SettingsRepository, the SettingListenerModel SettingModel streams through).
            25 -> ColorUtils.createSettingsRepository()
            // The app's resources holder, as app.service2.ServiceFactory kind 8 builds it.
            else -> ResourcesHolder().apply { resources = Logger2.context().resources }
        }
    }

    /**
     * Every kind keeps only items with a non-empty number; a null number counts as empty.
     */
    override fun test(o: Any): Boolean {
        val item = o as PhoneNumberItem
        val empty = when (kind) {
            15 -> TextUtils.isEmpty(item.number)
            else -> TextUtils.isEmpty(item.number)
        }
        return !empty
    }
}

/** Kind 24: the wrapper's editor (PreferenceWrapper names it edit2) and the raw SharedPreferences.Editor it wraps. */
private fun PreferenceWrapper.edit(): app.callhistory.CardActionListener = edit2()

private val app.callhistory.CardActionListener.rawEditor: Any?
    get() = editor
