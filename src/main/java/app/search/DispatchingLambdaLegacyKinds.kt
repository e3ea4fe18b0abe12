/*
 * Runs one action, chosen by kind, against a target that each branch casts to the type it expects,
 * and returns that action's result. Kind 4 reads the two SIM slot names from global settings. Kind
 * 21 builds a stream over preference changes. Kind 28 registers a lifecycle observer. The other
 * kinds build a helper object from the target.
 */
package app.search

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.provider.Settings
import android.widget.ImageView
import android.widget.Toast
import app.common.DeviceSpec
import app.calllog.SwitchFunction
import app.calllog5.TabViewManager
import app.phone.AppServices as PhoneCommonModelSet
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import me.CallbackAdapter
import app.contacts.sync.CmcSetting
import app.contacts.ui.clearHaze
import app.delegate.ContactCard
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.provider.ProviderDelegate
import app.dialer.ui.ListenerDispatcher
import app.dialer.ui.TwoPaneManager
import app.fragment.ProfileCardPreviewFragment
import app.holder.CmcDataSource
import util.CloseUtils
import app.kids.ResultMapper
import app.lettering.LetteringHelpDialogFragment
import app.lifecycle.owner.LifecycleObserverAdapter
import app.lifecycle.owner.LifecycleOwnerHolder
import app.text.DebugLog
import dialer.TelephonyDataSource
import app.pair.GoogleContactsSyncSource
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import app.sim.SimStateNotifier
import app.rallator.PreferenceWrapper
import app.tabpresenter.TabPresenter
import app.ui2.PermissionGuideHolder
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
import device.DeviceCapabilityModel
import motion.AnchoredRectAnimation
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

// Kinds 4, 8, 11, 21 and 28 of DispatchingLambda are constructed by nothing here, and their bodies name classes or members that exist nowhere.
internal class DispatchingLambdaLegacyKinds(
    val kind: Int,
    val target: Any
) {
    /**
     * A target of the wrong type throws ClassCastException rather than returning null. Only a kind
     * that matches no branch returns null.
     */
    fun invoke(): Any? = when (kind) {
        4 -> {
            // Index 0 holds slot 1, index 1 slot 2. An entry stays null when its setting is
            // absent.
            val simNames = arrayOfNulls<String>(2)
            // simInfo must be a TelephonyDataSource. Both settings are read through that data
            // source's content resolver.
            val dataSource = (target as SimStateNotifier).simInfo as TelephonyDataSource
            simNames[0] = Settings.Global.getString(dataSource.contentResolver, "select_name_1")
            DebugLog.log("simSlot1Name: ", simNames[0], "TelephonyDataSource")
            simNames[1] = Settings.Global.getString(dataSource.contentResolver, "select_name_2")
            DebugLog.log("simSlot2Name : ", simNames[1], "TelephonyDataSource")
            // Returns the array itself, so a caller must check each entry for null before using
            // the name.
            simNames
        }
        8 -> {
            val provider = target as ProviderDelegate
            // A new dispatcher is built around the same provider on every invoke, so earlier
            // results are not reused.
            ListenerDispatcher(0, provider)
        }
        11 -> SuggestAppBarView.createLazyValue(target as SuggestAppBarView)
        21 -> {
            val cmcDataSource = target as CmcDataSource
            // Each invoke starts from a fresh observeChanges call on the preference wrapper behind
            // prefsLazy.
            val changes = (cmcDataSource.prefsLazy.value as PreferenceWrapper).observeChanges()
            val firstMapper = ResultMapper(18)
            val firstCallback = CallbackAdapter(24, firstMapper)
            val emptyConsumer = Functions.emptyConsumer()
            val emptyAction = Functions.EMPTY_ACTION
            // doOnNext passes each change to firstCallback as a side effect and forwards the
            // change unaltered. The map step below then turns it into the value the caller
            // receives.
            val chained = changes.doOnNext(firstCallback)
            val secondMapper = ResultMapper(16)
            val secondCallback = CallbackAdapter(25, secondMapper)
            // Nothing is subscribed here. The two callbacks run only once the caller subscribes to
            // the returned stream.
            chained.map(secondCallback)
        }
        28 -> {
            val owner = target as LifecycleOwnerHolder
            // Each invoke registers a new adapter instance.
            owner.lifecycle.addObserver(LifecycleObserverAdapter(0, owner))
            // Returns Unit, so this kind gives a non-null result even though its work is only the
            // registration.
            Unit
        }
        // From DispatchingLambda (built only by app.calllog5.TabViewManager's preInflatedViews, out of reach).
        26 -> {
            val tabViewManager = target as TabViewManager
            // Each invoke builds a new holder from the manager's current activity.
            PermissionGuideHolder(tabViewManager.activity)
        }
        else -> null
    }
}
