package app.profilecard.holder
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import analytics.tracker.SwitchThunk
import app.dialog.AlertDialogParams
import app.common.DeviceSpecHolder
import app.Logger2
import app.storage.StorageRepository
import app.dialog.DialogBuilder
import app.profile.AppModelSet
import app.contactdata.ContactListFilterModel
import app.ims.ImsUiManager
import app.phone.AppServices
import app.settings.SettingModel
import app.dialer.data.PreferenceModel
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanSupplier
import decorator.Decorator
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import app.search.listener.CallbackDispatcher
import app.storage.ImsUiListener
import app.storage.ServiceProvider
import app.storage.StorageAccountHelper
import app.storage.StoragePresenter
import app.storage.view.StorageView
import app.text.DebugLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.sem.semSetAnchor

/**
 * Shows the storage accounts as a list in a dialog. The presenter and adapter are created in
 * onCreateDialog, so the lifecycle callbacks below assume it has already run.
 */
class StorageFragment : DialogFragment(), StorageView {

    // The dialog's own members (presenter, adapter, lifecycle) are in StorageFragmentLegacyMembers.kt:
    // nothing constructs this fragment; only the companion's shared dependencies are read.

    companion object {
        /**
         * Shared by every instance for the life of the process. Each lazy builds its value on
         * first access, which is thread-safe by default.
         */
        @JvmField
        val dependencies: AppModelSet = AppModelSet().apply {
            // The account type model the account helper, the presenter and the adapter read (the
            // shared one ContactsComponents also hands out); the IMS UI manager (kind 8) is callHostLazy.
            accountModel = lazy { app.contacts.accounts.ServiceHolder.services }
            aidlHandler = lazy(ServiceProvider.provider3)
            reconnectHandler = lazy(ServiceProvider.provider7)
            subscriberRegistry = lazy(ServiceProvider.provider1)
            connectionMonitor = lazy(ServiceProvider.provider5)
            controller = lazy(ServiceProvider.provider12)
            carrierBaseUrl = lazy(ServiceProvider.provider10)
            preferenceModel = lazy(ServiceProvider.provider2)
            cloudBackupProvider = lazy(ServiceProvider.provider4)
            featureProvider = lazy(SwitchThunk(5, this))
            chnManager = lazy(ServiceProvider.provider13)
            permChecker = lazy(ServiceProvider.provider11)
            mainHandler = lazy(ServiceProvider.provider0)
            autoSyncActivator = lazy(ServiceProvider.provider6)
            removeManager = lazy(ServiceProvider.provider14)
            appNotifManager = lazy(ServiceProvider.provider9)
            // The models the account helper and the presenter read: the setting model (kind 10, the
            // one instance carrierBaseUrl holds, disposed with the view),
            // the IMS UI manager the presenter registers its listener with (kind 8), the contact
            // list data source of the shared model set, and the filter model over the account,
            // preference and setting models (FenmeVanSupplier's filter branch).
            settingLazy = lazy { carrierBaseUrl.value as SettingModel }
            callHostLazy = lazy { ServiceProvider.provider8() as ImsUiManager }
            dataSourceLazy = lazy { AppServices.shared.getContactListModel() }
            filterLazy = lazy {
                Decorator.decorate(
                    FenmeVanSupplier(accountModel.value!!, preferenceModel.value!!, settingLazy.value, 1)
                ) as ContactListFilterModel
            }
        }
        @JvmField
        var anchorView: View? = null
        /**
         * Passed to StorageAccountHelper and used as the adapter's displayMode, where 1 selects
         * the picker highlight colour.
         */
        @JvmField
        var simIndex: Int = 0
    }
}
