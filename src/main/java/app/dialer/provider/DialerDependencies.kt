package app.dialer.provider

import backup.BackupHelper
import app.callduration.CallLogViewHolder
import model.carrier.CarrierMatchModel
import client.Checks
import app.bootstrap.AppComponents
import contactmodel.ServiceFactory2
import contacts.ContactsEntryPoint
import core.AppStateHandler
import core.CoreModels
import decorator.Decorator
import dependency.DependencyListener
import app.dispatch.DependencyFactory
import feature.FeatureFlags
import app.settings.HandlerFactory
import app.util5.TaggedHolder
import belvero.SearchUiCallbacks
import lifecycle.LifecycleHook
import listener.ProviderListener
import main.CoverScreenListener
import module.ModuleCallback
import observer.ObserverRegistry
import app.dialer.ui.PermissionState
import belvero.ui.ActionItem
import coverscreen.CoverScreenSearchInjector
import recentcalls.widget.settings.ContactListModel
import recentcalls.RecentSettingsProvider
import app.phone.AppServices
import session.SessionProvider
import app.common.SearchContext
import app.common.SharedLazy
import app.dialer.contacts.DialerUtils
import playback.VoiceDisposable
import androidx.fragment.app.Fragment
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * Holds the component dependencies and builds the view model provider map
 * and the call log view holder from them.
 */
class DialerDependencies(val factoryModule: ComponentHolder, val params: AppBarObserver) :
    TabLayout2, ProviderListener, PermissionState, CoverScreenListener, SearchUiCallbacks,
    RecentSettingsProvider, ContactsEntryPoint, DependencyListener, ModuleCallback, LifecycleHook,
    CoverScreenSearchInjector, ActionItem, ContactListModel,
    ActivityComponent, FragmentComponent, GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint {

    val self: DialerDependencies = this

    /**
     * The dependencies the cover-screen contact search and the contact search activity are injected
     * with (ActivityInjector modes 1 and default): the call-log view holder this component builds,
     * which CoverScreenBelveRoActivity keeps as its contactRepository.
     */
    fun buildAppDependencies(): CallLogViewHolder = createCallLogViewHolder()

    /**
     * Subscriptions passed through checkProvided must be non-null or creation fails here. The
     * others are assigned without a check.
     */
    fun createCallLogViewHolder(): CallLogViewHolder {
        val contactSubscription = AppStateHandler.createTelephonyModel()
        val callLogSubscription = com.bumptech.glide.d_2.u()
        Checks.checkProvided(callLogSubscription)
        val smsSubscription = AppServices.createSmsModel()
        val scamSubscription = FeatureFlags.createScamModel()
        val featureSubscription = HandlerFactory.createHandler()
        val spamSubscription = AppServices.createAccountTypeModel()
        // The decorated result is cast nullable, so a null passes the cast and is then rejected by
        // checkProvided.
        val badgeSubscription = Decorator.decorate(DependencyFactory(6)) as CarrierMatchModel?
        Checks.checkProvided(badgeSubscription)
        val networkSubscription = FeatureFlags.createNetworkModel()
        val sessionSubscription = SessionProvider.createSession()
        Checks.checkProvided(sessionSubscription)
        val voiceSubscription = Decorator.decorate(ServiceFactory2(24)) as VoiceDisposable?
        Checks.checkProvided(voiceSubscription)
        val recordSubscription = CoreModels.createRecordModel()
        Checks.checkProvided(recordSubscription)
        val viewSubscription = AppComponents.createViewSource()
        Checks.checkProvided(viewSubscription)
        val messageSubscription = com.bumptech.glide.d_2.t()
        // Forces the shared lazy value. A value of any other type throws ClassCastException on the
        // cast.
        val value = SharedLazy.lazyValue.value
        val extraA = value as SearchContext
        // extraB's dialer model (a type in no package) is read by nothing: it stands in DialerDependenciesLegacyMembers.kt.
        val extraB: Any? = null
        val toolsSubscription = DialerUtils.createDecoratedInstance()
        val extraC = ObserverRegistry.createObserver()

        // All seventeen fields are set before the holder is returned.
        val holder = CallLogViewHolder()
        holder.contactSubscription = contactSubscription
        holder.callLogSubscription = callLogSubscription
        holder.smsSubscription = smsSubscription
        holder.scamSubscription = scamSubscription
        holder.featureSubscription = featureSubscription
        holder.spamSubscription = spamSubscription
        holder.badgeSubscription = badgeSubscription
        holder.networkSubscription = networkSubscription
        holder.sessionSubscription = sessionSubscription
        holder.voiceSubscription = voiceSubscription
        holder.recordSubscription = recordSubscription
        holder.viewSubscription = viewSubscription
        holder.messageSubscription = messageSubscription
        holder.extraA = extraA
        holder.extraB = extraB
        holder.toolsSubscription = toolsSubscription
        holder.extraC = extraC
        return holder
    }

    /**
     * The component of each fragment the activity's fragments ask for (BlockStatisticFragmentBase, InjectableFragment):
     * a DialerDependencies of its own over the same application and retained components, as their injection casts it.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        private var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }

        override fun build(): FragmentComponent {
            checkNotNull(fragment) { "${Fragment::class.java.canonicalName} must be set" }
            return DialerDependencies(factoryModule, params)
        }
    }

    /**
     * Hilt's view model factory for this activity or fragment (createViewModelProviders in the first form): the view
     * models of CallHistoryActionMode's key set come from a view model component over the application and retained
     * components; any other view model from the default factory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            CallHistoryActionMode.keySet(),
            CallHistoryActionMode.builder(factoryModule, params),
        )
}

/** The holder's seventeenth slot, which CallLogViewHolder names additionalSubscription (the decorated dialer utils). */
private var CallLogViewHolder.toolsSubscription: Any?
    get() = additionalSubscription
    set(value) {
        additionalSubscription = value
    }

/*
 * The holder's factories that only this file calls (the type the call site uses; where the call site
 * names none, the type dispose3 casts the slot to).
 * - sms slot: a SIM model of the caller's own (the search swipe helper reads smsSubscription as app.sim2.SimModel for
 *   isMultiSimInserted), built as FeatureFlags.createNetworkModel builds its own.
 * - view slot: a device capability model of the caller's own (ServiceSupplier 23, as ImsManagerDependencyFactory builds
 *   it; the swipe helper reads viewSubscription for hasVoiceCapability).
 */
internal fun AppServices.Companion.createSmsModel(): app.sim2.SimModel =
    Decorator.decorate(app.providers.ServiceSupplier(20)) as app.sim2.SimModel

internal fun AppComponents.Companion.createViewSource(): app.device2.DeviceCapabilityModel =
    Decorator.decorate(app.places.factory.ServiceSupplier(23)) as app.device2.DeviceCapabilityModel
