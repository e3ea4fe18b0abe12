package app.bootstrap

import account.sync.AccountSyncContract
import app.lifecycle.Disposable
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import blocker.BlockerHolder
import cache.CacheModel
import callstate.CallStateModel
import common.LazyUtils
import contacts.ContactsModel
import datamodel.ContactDataModelImpl
import dialer.DialerSession
import dialerui.DialerUiModel
import display.DisplayModel
import factories.ComponentSupplier
import interaction.InteractionModel
import launchmodel.LaunchModel
import playback.VoiceDisposable
import proto.ProtoStore
import queue.QueueModel
import recents.RecentsModel
import recents.RecentsModelImpl
import roamingsettings.RoamingSettingsModel
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialDataSource
import app.suppliers.ContactSearchSource
import app.store.SettingsStore
import settings.SettingsStoreImpl
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import state.StateObserver
import app.settings.SubscriptionHolder
import app.settings.SubscriptionHolder as SubscriptionHolderImpl
import app.settings.SuspendMarker
import supportmodel.SupportModelImpl
import sync.SyncControllerImpl
import syncsource.SyncSourceImpl
import voice.VoiceController

/**
 * Holds the app's lazily created components and disposes them together.
 */
class AppComponents : Disposable {

    /**
     * The numbers choose branches in ComponentSupplier, ServiceFactory and SettingsFactory. If a
     * number changes, the cast in the matching getter or in dispose fails only when that value is
     * first read, not at construction.
     */

    val suspendMarkerLazy = LazyUtils.createLazy(ServiceFactory(3))
    val contactSearchSourceLazy = LazyUtils.createLazy(SettingsFactory(6))

    val simModelLazy = LazyUtils.createLazy(SettingsFactory(8))

    /**
     * Each getter reads its lazy and casts the result. A slot that yields the wrong type shows up
     * as a ClassCastException on the first call.
     */

    fun getSimModel(): SimModel = simModelLazy.value as SimModel

    /**
     * The profile-sharing service (the mobile service's profile model, the one the contact list's
     * components hand out as accounts()) under the name the contact list's birthday-sharing tip reads
     * it (SettingsFlagCallable kind 0: supported, and birthday sharing on).
     */
    fun getAudioRouter(): app.dialer.support2.ProfileModel = welnetix.search.getProfileModel()

    /** The app settings model (its store's content resolver holds the list's global tip settings). */
    fun getSettingsBackend(): Any = app.phone.AppServices.shared.getSettingModel()

    /**
     * Reads every listed lazy's value, so a component that was never used is built here just to be
     * torn down. Teardown runs top to bottom, from the contacts model to the contact search
     * source. Reordering changes which components are still live while each one is disposed.
     */
    override fun dispose() {
        getSimModel().dispose()
        (suspendMarkerLazy.value as SuspendMarker).dispose()
        contactSearchSourceLazy.value as ContactSearchSource
        // The other components' teardown moved aside with their lazies (AppComponentsLegacyMembers.kt).
    }

    companion object {
        /**
         * The main screen's coordinator corners for the active tab (AppBarManager, on a tab change):
         * none on tablets or on the keypad tab (0); otherwise the bottom pair (12) rounded over the
         * tab colour, as the app bar manager's own tab change does. [animate] is taken for the
         * callers; the corners are set at once.
         */
        @JvmStatic
        fun updateRoundedCorners(
            activity: android.app.Activity,
            coordinatorLayout: com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout,
            activeTab: Int?,
            animate: Boolean
        ) {
            if (app.common.DeviceSpec.getInstance().isTabletUi(activity) || activeTab != null && activeTab == 0) {
                coordinatorLayout.setRoundedCorners(0)
            } else {
                coordinatorLayout.setRoundedCornerColor(12, activity.getColor(com.samsung.android.dialer.R.color.tab_color_2))
                coordinatorLayout.setRoundedCorners(12)
            }
        }
    }
}
