/*
 * Adapts many unrelated callback interfaces onto one untyped target, and each method casts that
 * target to the one type its own role needs. The roles include a completable relay, a remote
 * worker's cleanup, place search clicks, toolbar menu callbacks, session readiness, font delivery,
 * a sweep action tracking event, AppCompat's window insets handling and a byte-chunk rope stack.
 * An instance only works for the methods that match what its target really is; any other method
 * fails its cast with a ClassCastException. No state lives here apart from the target, so all
 * caching and locking happens on the target's own fields.
 */
package app.dialer

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.work.multiprocess.RemoteListenableWorker
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import binding.ResultBinder
import bytes.ByteChunk
import bytes.RopeChunk
import capability.CapabilityCheckerImpl
import capability.CapabilityCheckers
import app.dialer.carrier.CarrierFeatureModel
import carrier.feature.CarrierFeatureDataSource as CarrierFeatureReader
import androidx.core.content.ContextCompat
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventCategory
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventType
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventValue
import app.Logger2 as Logger
import common.PackageNames
import completables.CompletableRelay
import connection.ServiceConnector
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import app.contactdata.ContactListDataSource as ContactListModel
import androidx.room.util.query as queryDatabase
import device.config.DeviceConfigurationModel as DefaultAppModel
import delegate.WindowDelegate
import dialogs.ContactPickerDialog
import dialogs.DialogLauncher
import dialogs.ListPickerDialog
import dialogs.PickerItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import expand.ExpandModelSet
import app.device2.DeviceCapabilityModel
import fonts.FontListener
import functional.ValueFunction
import app.dialer.misc.MappingFunction
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import java.io.InputStream
import mapping.EventValueMapper
import androidx.appcompat.view.menu.MenuBuilder
import menuactions.MenuHandler
import app.dialer.MetadataHeaderReader
import app.dialer.MetadataHeaderReader.StringArrayCollector
import network.NetworkModel
import parcel.WorkerResultParcel
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import picker.ContactCandidate
import places.PlaceItemEventListener
import presenter.PlaceSearchController
import io.reactivex.rxjava3.core.CompletableObserver
import placesearch.PlaceItemEventListener as PlaceSearchEventListener
import app.dialer.belvero.BelveRoFragment
import session.SessionController
import session.SessionEvent
import session.SessionListener
import shared.HolderTask
import app.sim2.SimModel
import androidx.room.util.newStringBuilder
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import dialer.FenmeVanConfig as TelephonyState
import text.TypefaceTarget
import toolbar.ToolbarMenuController
import analytics.events.TrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as SweepActionEvent
import app.voicemail.VoicemailIntentFactory as VisualVoiceMailModel
import app.phone.AppServices as ModelSet
import app.util.ConstantNames as VvmStatusNames
import app.tabconfig.ConfigChecker as VvmTabChecker
import widget.HostCallback
import androidx.work.Data
import androidx.work.Logger as WorkLogger
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Stack
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.function.Consumer
import java.util.regex.Matcher

// The callbacks of ContextHolder whose targets are constructed by nothing here (library internals or classes under no name): out of the build.
internal class ContextHolderLegacyKinds(
    val target: Any
) :
    CompletableObserver,
    PlaceItemEventListener,
    HostCallback,
    MenuBuilder.Callback,
    SessionListener,
    FontListener,
    ValueFunction,
    TrackEvent,
    OnApplyWindowInsetsListener {

    /**
     * The sweep event serves as the target, so every tracking getter below reads its details; the
     * event's text is logged once on creation.
     */
    constructor(name: SweepActionEvent) : this(name as Any) {
        Logger.detail("KtListSweepActionMessageKtTrackEvent", name.toString())
    }

    /**
     * Disposing the relay's composite first cancels every subscription onSubscribe added, so
     * nothing upstream can still emit once downstream has been told the work is complete.
     */
    override fun onComplete() {
        val relay = target as CompletableRelay
        (relay.disposables as CompositeDisposable).dispose()
        (relay.downstream as CompletableObserver).onComplete()
    }

    /**
     * The input must be a ByteArray, and the parsed value must be a WorkerResultParcel, or the
     * casts throw.
     */
    override fun apply(input: Any?): Any? {
        val result = com.bumptech.glide.c_2.T(input as ByteArray, WorkerResultParcel.CREATOR) as WorkerResultParcel
        WorkLogger.get().debug(RemoteListenableWorker.t, "Cleaning up")
        // The connector the remote worker holds; its connection is torn down before the parsed
        // result is handed back.
        val connector: ServiceConnector = (target as RemoteListenableWorker).r
        // Unbinding and clearing happen under the connector's lock, so a concurrent cleanup sees
        // the null connection and skips a second unbindService.
        synchronized(connector.lock) {
            val serviceConnection = connector.connection
            if (serviceConnection != null) {
                connector.context.unbindService(serviceConnection)
                connector.connection = null
            }
        }
        return result.result
    }

    /**
     * Each upstream disposable is collected into the relay's composite, which onComplete and
     * onError dispose.
     */
    override fun onSubscribe(item: Disposable) {
        ((target as CompletableRelay).disposables as CompositeDisposable).add(item)
    }

    /**
     * The click goes through the presenter's place search listener, and its fragment starts the
     * activity.
     */
    override fun onAddAMissingPlaceClick(url: String, urlConnectionBundles: Map<String, String>) {
        val presenter = (target as BelveRoFragment).presenter
        var intent: Intent? = null
        val listener: PlaceSearchEventListener = presenter.placeSearchEventListener
        Logger.info("BelveRoPresenter.PlaceItemEventListener", "onAddAMissingPlaceClick")
        val fragment = listener.fragment as BelveRoFragment
        // An empty url opens nothing at all.
        if (!TextUtils.isEmpty(url)) {
            val context: Context? = fragment.context
            // A package name launches that app's launch intent with the MAIN action; when there is
            // no context, no package manager or no launch intent, nothing starts.
            if (PackageNames.isPackageName(url)) {
                if (context != null && context.packageManager != null) {
                    intent = context.packageManager.getLaunchIntentForPackage(url)
                }
                if (intent != null) {
                    intent.setAction("android.intent.action.MAIN")
                    fragment.startActivity(intent)
                }
            } else {
                // Any other url opens as a VIEW intent, and each entry of urlConnectionBundles
                // becomes a string in the bundle passed under the browser headers extra.
                val viewIntent = Intent("android.intent.action.VIEW")
                viewIntent.setData(Uri.parse(url))
                viewIntent.addFlags(268435456)
                val bundle = Bundle()
                for ((key, value) in urlConnectionBundles) {
                    bundle.putString(key, value)
                }
                viewIntent.putExtra("com.android.browser.headers", bundle)
                fragment.startActivity(viewIntent)
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean =
        (target as ToolbarMenuController).handleItemSelected(item.itemId)

    /**
     * All tracking getters read the same details object of the sweep event target, so they always
     * describe one event.
     */
    override fun getEventName(): String = (target as SweepActionEvent).details.eventName

    override fun getEventDetail(): String = (target as SweepActionEvent).details.eventDetail

    /**
     * Ready order: the session tracker is reset, the stopwatch is stopped, and only then is the
     * event posted to the controller's handler.
     */
    override fun onSessionReady(event: SessionEvent) {
        (target as SessionController).session.tracker.reset()
        val stopwatch = (target as SessionController).stopwatch
        // The stopwatch is checked and stopped under its own monitor, so a concurrent start or
        // stop cannot interleave with this one.
        synchronized(stopwatch) {
            if (stopwatch.running) {
                stopwatch.stop()
            }
        }
        (target as SessionController).handler.post(HolderTask(this, 7, event))
    }

    /**
     * List updates are ignored in every role.
     */
    override fun onListUpdated(list: List<*>) = Unit

    /**
     * The place list is cleared and refreshed even when offline; the toast only adds a notice
     * first.
     */
    override fun onTryAgainClick(
        textView: TextView,
        n: String
    ) {
        val presenter = (target as BelveRoFragment).presenter
        val listener: PlaceSearchEventListener = presenter.placeSearchEventListener
        Logger.info("BelveRoPresenter.PlaceItemEventListener", "onTryAgainClick")
        if (!(listener.networkModel as NetworkModel).monitor.isConnected()) {
            val fragment: Fragment = listener.fragment as BelveRoFragment
            Toast.makeText(fragment.requireContext(), fragment.resources.getString(2131952695), 0).show()
        }
        val controller = listener.searchController as PlaceSearchController
        val binder: ResultBinder = controller.binder
        // Dropping the pending result and passing null to updatePlaces empties the shown places
        // before the controller refreshes.
        binder.pending = null
        (binder.host as BelveRoFragment).updatePlaces(null)
        controller.refresh()
    }

    override fun getEventId(): String = (target as SweepActionEvent).details.eventId

    override fun getEventValue(): TrackEventValue =
        EventValueMapper.toEventValue((target as SweepActionEvent).details.eventValue)

    override fun onError(e: Throwable) {
        val relay = target as CompletableRelay
        (relay.disposables as CompositeDisposable).dispose()
        (relay.downstream as CompletableObserver).onError(e)
    }

    /**
     * Only the handler registered under the controller's active key hears the mode change; without
     * one, nothing happens.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val controller = target as ToolbarMenuController
        val handler = controller.handlers[controller.activeKey] as MenuHandler?
        if (handler != null) {
            handler.onModeChange()
        }
    }

    // Pushes a chunk onto the rope stack, merging smaller neighbours by length thresholds.
    @Suppress("UNCHECKED_CAST")
    fun insert(sVal: ByteChunk) {
        // A flat chunk is placed on the stack, and a rope chunk is split into its leaves by the
        // else branch. The stack top always holds the bytes just before the new chunk, so every
        // merge puts the popped chunk on the left to keep byte order.
        if (sVal.isFlat()) {
            val size = sVal.size()
            val thresholds = RopeChunk.minLengths
            // Arrays.binarySearch returns -(insertion point) - 1 on a miss, so the two steps below
            // turn that into insertion point - 1. The index then names the largest threshold not
            // above size; for thresholds 1,2,3,5,8 and size 4 it returns -4, becomes 2 (threshold
            // 3), and nextThreshold is 5.
            var index = Arrays.binarySearch(thresholds, size)
            if (index < 0) {
                index++
                index = -index - 1
            }
            val nextThreshold = thresholds[index + 1]
            val s = target as Stack<ByteChunk>
            // Merging only happens when the top chunk is shorter than the next threshold;
            // otherwise the chunk is simply pushed.
            if (!s.isEmpty() && s.peek().size() < nextThreshold) {
                val threshold = thresholds[index]
                var acc: ByteChunk = s.pop()
                // Shorter chunks under the top are folded in first, so acc covers everything below
                // size's own threshold before the new chunk is joined on the right.
                while (!s.isEmpty() && s.peek().size() < threshold) {
                    val temp = s.pop()
                    acc = RopeChunk(temp, acc)
                }
                var rope = RopeChunk(acc, sVal)
                while (!s.isEmpty()) {
                    val lengths = RopeChunk.minLengths
                    // The same search runs on the rope's growing total size, and slot is raised by
                    // one, so a deeper chunk is absorbed only while it is shorter than the
                    // threshold above the rope's size.
                    var slot = Arrays.binarySearch(lengths, rope.totalSize)
                    if (slot < 0) {
                        slot++
                        slot = -slot - 1
                    }
                    slot++
                    val limit = lengths[slot]
                    if (s.peek().size() >= limit) {
                        break
                    }
                    val temp = s.pop()
                    rope = RopeChunk(temp, rope)
                }
                s.push(rope)
                return
            }
            s.push(sVal)
        } else {
            // Only RopeChunk counts as non-flat; any other ByteChunk type throws.
            if (sVal !is RopeChunk) {
                val typeName = sVal.javaClass.toString()
                // 49 is the length of the fixed message prefix, so the builder is sized for prefix
                // plus type name.
                val length = typeName.length + 49
                val message = StringBuilder(length).append("Has a new type of ByteString been created? Found ").append(typeName).toString()
                throw IllegalArgumentException(message)
            }
            // Left before right keeps the leaves in byte order on the stack.
            insert(sVal.left)
            insert(sVal.right)
        }
    }

    override fun getTrackingKey(): String = (target as SweepActionEvent).trackingKey

    fun isCapabilitySupported(): Boolean {
        val model = target as ExpandModelSet
        // The checker is created on first use and kept on the model, so later calls reuse the same
        // instance.
        if (model.capabilityChecker == null) {
            model.capabilityChecker = CapabilityCheckers.create()
        }
        return (model.capabilityChecker as CapabilityCheckerImpl).isSupported()
    }

    /**
     * The action mode bar's margins and a status guard view are adjusted to the system insets, and
     * the top inset may be consumed before the insets go on to the view. For example, with a
     * system top of 63, the bar shown, no content padding, no overlay and keepTopInset false: the
     * bar's top margin and guard height become 63, top becomes 0, and the view gets insets with a
     * top of 0.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: InsetsSnapshot): InsetsSnapshot {
        val originalTop = windowInsets.systemTop()
        val delegate = target as WindowDelegate
        var top = windowInsets.systemTop()
        var guardHeight = top
        val modeView = delegate.actionModeView
        val showGuard: Boolean
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            val changed: Boolean
            // Margins are only computed while the action mode bar is shown; a hidden bar just has
            // its top margin cleared.
            if (delegate.actionModeView.isShown) {
                // Both rects are created once and reused on later insets passes.
                if (delegate.tempRect1 == null) {
                    delegate.tempRect1 = Rect()
                    delegate.tempRect2 = Rect()
                }
                val baseInsets = delegate.tempRect1
                val computedInsets = delegate.tempRect2
                baseInsets.set(
                    windowInsets.systemLeft(),
                    windowInsets.systemTop(),
                    windowInsets.systemRight(),
                    windowInsets.systemBottom()
                )
                val subDecor = delegate.subDecor
                val fitMethod = ViewReflection.computeFitSystemWindowsMethod
                // The hidden method fills computedInsets and may adjust baseInsets; when it is
                // missing or fails, baseInsets keeps the raw system insets.
                if (fitMethod != null) {
                    try {
                        fitMethod.invoke(subDecor, baseInsets, computedInsets)
                    } catch (e: Exception) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                    }
                }
                val newTop = baseInsets.top
                val newLeft = baseInsets.left
                val newRight = baseInsets.right
                val rootView = delegate.subDecor
                val registry: WeakHashMap<*, *> = ViewCompat.registry
                val rootWindowInsets = ViewCompat.getRootWindowInsets(rootView)
                // The guard's side margins follow the root window's system insets, and are 0 when
                // the view has no root insets yet.
                val leftInset = rootWindowInsets?.systemLeft() ?: 0
                val rightInset = rootWindowInsets?.systemRight() ?: 0
                val marginsChanged: Boolean
                if (layoutParams.topMargin == newTop && layoutParams.leftMargin == newLeft
                    && layoutParams.rightMargin == newRight
                ) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = newTop
                    layoutParams.leftMargin = newLeft
                    layoutParams.rightMargin = newRight
                    marginsChanged = true
                }
                val context = delegate.context
                // The guard is only created when there is a top inset and none exists yet; after
                // that its size just follows the top margin and side insets.
                if (newTop > 0 && delegate.statusGuardView == null) {
                    delegate.statusGuardView = View(context)
                    delegate.statusGuardView.visibility = 8
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = leftInset
                    params.rightMargin = rightInset
                    delegate.subDecor.addView(delegate.statusGuardView, -1, params)
                } else {
                    val guard = delegate.statusGuardView
                    if (guard != null) {
                        val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != leftInset || guardParams.rightMargin != rightInset) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = leftInset
                            guardParams.rightMargin = rightInset
                            delegate.statusGuardView.layoutParams = guardParams
                        }
                    }
                }
                guardHeight = layoutParams.topMargin
                val guard = delegate.statusGuardView
                val hasGuard = guard != null
                // A colour is chosen only while the guard's visibility is not 0, as right after
                // creation. A system UI visibility flag picks which of the two colour resources is
                // used.
                if (hasGuard && guard.visibility != 0) {
                    val guardView = delegate.statusGuardView
                    guardView.setBackgroundColor(
                        if ((guardView.windowSystemUiVisibility and 0x2000) != 0) {
                            ContextCompat.getColor(context, 2131099649)
                        } else {
                            ContextCompat.getColor(context, 2131099648)
                        }
                    )
                }
                // A guard now covers the status bar area, so outside overlay mode the top inset is
                // consumed unless the delegate keeps it.
                if (!delegate.overlayActionMode && hasGuard && !delegate.keepTopInset) {
                    top = 0
                }
                delegate.ensureSubDecor()
                val contentView = delegate.window.findViewById<View>(android.R.id.content)
                // Content padding on a side already accounts for that inset, so the bar's margin
                // on that side is reset to 0.
                if (contentView is ContentFrameLayout) {
                    if (contentView.paddingTop != 0) {
                        layoutParams.topMargin = 0
                    }
                    if (contentView.paddingRight != 0) {
                        layoutParams.rightMargin = 0
                    }
                    if (contentView.paddingLeft != 0) {
                        layoutParams.leftMargin = 0
                    }
                }
                showGuard = hasGuard
                changed = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showGuard = false
                changed = true
            } else {
                showGuard = false
                changed = false
            }
            // Layout params are only reassigned when something changed, which avoids a needless
            // relayout.
            if (changed) {
                delegate.actionModeView.layoutParams = layoutParams
                val guard = delegate.statusGuardView
                if (guard != null) {
                    val guardParams = guard.layoutParams
                    // The guard height follows the action-mode top margin, even when the inset was
                    // consumed.
                    if (guardParams.height != guardHeight) {
                        guardParams.height = guardHeight
                        delegate.statusGuardView.layoutParams = guardParams
                    }
                }
            }
        } else {
            showGuard = false
        }
        // The guard shows only when the bar is shown and a guard exists; in every other case it is
        // hidden.
        val statusGuard = delegate.statusGuardView
        if (statusGuard != null) {
            statusGuard.visibility = if (!showGuard) 8 else 0
        }
        // New insets are built only when the top was consumed; the left, right and bottom values
        // pass through unchanged.
        val newInsets = if (originalTop != top) {
            val left = windowInsets.systemLeft()
            val right = windowInsets.systemRight()
            val bottom = windowInsets.systemBottom()
            val builder: WindowInsetsCompat.Builder = WindowInsetsCompat.Builder(windowInsets)
            builder.setSystemWindowInsets(Insets.of(left, top, right, bottom))
            builder.build()
        } else {
            windowInsets
        }
        return ViewCompat.onApplyWindowInsets(view, newInsets)
    }

    override fun getEventType(): TrackEventType = TrackEventType.MESSAGE

    override fun getEventCategory(): TrackEventCategory = TrackEventCategory.ASSIST

    fun notifyFragments() {
        (target as androidx.fragment.app.v_2).p.N()
    }

    /**
     * Only a typeface that applyTypeface accepts triggers refresh(false).
     */
    override fun onFontRetrieved(typeface: Typeface) {
        val textTarget = target as TypefaceTarget
        if (textTarget.applyTypeface(typeface)) {
            textTarget.refresh(false)
        }
    }

    override fun getScreenName(): String = (target as SweepActionEvent).details.screenName

    /**
     * The items are copied into an ArrayList because the bundle only takes that type; the consumer
     * receives the choice.
     */
    fun showListDialog(view: View, title: String, items: List<String>, consumer: Consumer<*>) {
        val fragment = target as Fragment
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putStringArrayList("items", ArrayList(items))
        DialogLauncher.show(fragment, ListPickerDialog::class.java, bundle, view, consumer)
    }

    /**
     * Each candidate becomes a PickerItem; null titles or subtitles become "", and hasBadge is
     * true when any badge equals that one drawable id.
     */
    fun showContactPickerDialog(view: View, list: ArrayList<ContactCandidate>, displayName: String, consumer: Consumer<*>) {
        val fragment = target as Fragment
        val bundle = Bundle()
        val pickerItems = ArrayList<PickerItem>(list.size)
        for (candidate in list) {
            val id = candidate.id
            val row = candidate.row
            val title = row.title as String?
            val titleText = title ?: ""
            val subtitle = row.subtitle as String?
            val subtitleText = subtitle ?: ""
            // The badges must be Numbers, or the cast throws.
            val hasBadge = row.badges.any { (it as Number).toInt() == 2131231170 }
            pickerItems.add(PickerItem(id, titleText, subtitleText, hasBadge))
        }
        bundle.putString("key_title", displayName)
        bundle.putParcelableArrayList("key_items", pickerItems)
        DialogLauncher.show(fragment, ContactPickerDialog::class.java, bundle, view, consumer)
    }
}

// The system window insets of the AppCompat window, read side by side as the insets listener uses them.
private fun InsetsSnapshot.systemLeft(): Int = systemWindowInsetLeft

private fun InsetsSnapshot.systemTop(): Int = systemWindowInsetTop

private fun InsetsSnapshot.systemRight(): Int = systemWindowInsetRight

private fun InsetsSnapshot.systemBottom(): Int = systemWindowInsetBottom

/**
 * View.computeFitSystemWindows(Rect, Rect) is hidden, so it is looked up once by reflection (as
 * AppCompat's ViewUtils does). Null when the platform doesn't have it.
 */
private object ViewReflection {
    /**
     * Looked up once when the object is first used, and made accessible if needed, so each insets
     * pass can reuse the same Method.
     */
    val computeFitSystemWindowsMethod: java.lang.reflect.Method? = try {
        val method = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
        if (!method.isAccessible) {
            method.isAccessible = true
        }
        method
    } catch (e: NoSuchMethodException) {
        Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
        null
    }
}
