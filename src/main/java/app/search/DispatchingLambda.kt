/*
 * Wraps one of several small actions in a single no-argument function, chosen by the integer kind
 * and applied to the stored target. invoke casts the target to the type that kind expects, so a
 * kind paired with a target of another type throws ClassCastException. Some branches return a
 * value read from the target, such as a view, a flag, a dialog or a shared Flowable. The others
 * perform a side effect and return Unit. Any kind not listed, such as 4, 6 or 8, falls to the else
 * branch, which treats the target as a LetteringHelpDialogFragment.
 */
package app.search

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.common.DeviceSpec
import app.calllog.SwitchFunction
import app.calllog3.TabManager2 as TabViewManager
import app.phone.AppServices as PhoneCommonModelSet
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import me.CallbackAdapter
import app.contacts.sync.CmcSetting
import app.contacts.ui.clearHaze
import app.delegate.ContactCard
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.ui.ListenerDispatcher
import app.dialer.ui.TwoPaneManager
import app.fragment.ProfileCardPreviewFragment
import app.holder.CmcDataSource
import util.CloseUtils
import app.kids.ResultMapper
import app.lettering.LetteringHelpDialogFragment
import app.text.DebugLog
import dialer.TelephonyDataSource
import app.pair.GoogleContactsSyncSource
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import app.rallator.PreferenceWrapper
import app.tabpresenter.TabPresenter
import app.ui2.PermissionUtils
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexService
import com.samsung.android.dialer.calllog.view.widget.CallLogPhotoLayout
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView
import dialer.speeddial.SpeedDialPresenter
import dialpad3.DialpadSimDelegate
import app.device2.DeviceCapabilityModel
import motion.AnchoredRectAnimation
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared no-argument function whose behaviour is chosen by [kind], applied to [target].
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any
) : Function0<Any?> {
    /**
     * Each call re-runs its branch and nothing is cached, so the view branches repeat findViewById
     * and kind 0 builds a new Flowable every time.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val searchView = target as ContactSearchView
            // With BackpressureStrategy.LATEST, a slow subscriber receives only the newest item
            // that is still pending, and older undelivered items are dropped.
            val source = Flowable.create(SearchViewQueryListener(searchView), BackpressureStrategy.LATEST)
            // The result is RxJava's default buffer size, which publish below uses as its prefetch
            // amount.
            val bufferSize = Flowable.bufferSize()
            io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
            val atomic = AtomicReference<Any>()
            // One shared subscription to the search view's events: publish, connected while
            // anyone subscribes.
            source.publish(bufferSize).refCount()
        }
        1 -> {
            val photoLayout = target as CallLogPhotoLayout
            // Returns null if the layout has no child with this id.
            photoLayout.findViewById<ImageView>(R.id.image_call_log_photo)
        }
        2 -> {
            val presenter = target as RecentSearchPresenter
            val modelSet = presenter.modelSet as PhoneCommonModelSet
            // True only on a tablet where telephony is unavailable and the device is a secondary
            // continuity device. Because && short-circuits, a phone skips the two model casts
            // below.
            DeviceSpec.getInstance().isTablet
                    && (modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
                    && (modelSet.getContinuityModel() as CmcSetting).isSecondaryDevice()
        }
        3 -> {
            val photoView = target as ContactListPhotoView
            // The haze is cleared before the view is made visible, so the view does not appear in
            // its hazed state.
            photoView.clearHaze()
            photoView.setVisibility(View.VISIBLE)
            Unit
        }
        5 -> {
            (target as ProfileCardPreviewFragment).launchEditor()
            Unit
        }
        7 -> {
            val simDelegate = target as DialpadSimDelegate
            (simDelegate.injectData.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).javaClass
            val salesCode = CarrierFeatures.getSalesCode()
            "ATT" == salesCode || "APP" == salesCode || "LLA" == salesCode
        }
        9 -> {
            val twoPaneManager = target as TwoPaneManager
            twoPaneManager.activity.findViewById<RoundedCornerConstraintLayout>(R.id.two_pane_detail_empty_view)
        }
        10 -> {
            // The toast is shown only when the fragment still has an activity and that activity
            // was started with the fromDetail extra set to true. A missing extra counts as false.
            val fragment = (target as SpeedDialPresenter).view
            val activity = fragment.activity
            if (activity != null) {
                val intent = activity.intent
                if (intent != null && intent.getBooleanExtra("fromDetail", false)) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.speed_dial_assigned), Toast.LENGTH_SHORT).show()
                }
            }
            Unit
        }
        17 -> {
            val animation = target as AnchoredRectAnimation
            // Every listener is invoked, in list order, only while the animation is not running.
            // Listeners must not add to or remove from this list during the loop, because
            // iterating an ArrayList while it changes throws ConcurrentModificationException.
            if (!animation.running) {
                @Suppress("UNCHECKED_CAST")
                for (listener in animation.listeners as ArrayList<Function0<*>>) {
                    listener.invoke()
                }
            }
            Unit
        }
        19 -> {
            val service = target as CallLogBNRQuabeBexService
            // True only when both call log permissions are granted. Reading appContextLazy.value
            // creates the lazy context on first use.
            PermissionUtils.hasAllPermissions(
                service.appContextLazy.value,
                arrayOf("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG")
            )
        }
        20 -> {
            val presenter = target as TabPresenter
            (presenter.modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).javaClass
            // The model is cast first, and the branch returns the raw sales code string.
            CarrierFeatures.getSalesCode()
        }
        25 -> {
            val layout = target as FloatingGroupLayout
            layout.syncReferenceViewAppearWithBackground
        }
        // Kind 26 (built only by app.calllog5.TabViewManager, out of reach): DispatchingLambdaLegacyKinds.kt.
        else -> {
            val dialog = target as LetteringHelpDialogFragment
            // Returns the fragment's dialog, which is null until the fragment has created it.
            dialog.dialog
        }
    }
}
