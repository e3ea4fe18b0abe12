/*
 * Builds one view model per get call, picked by the index given at construction, and wires it from
 * models obtained through static factories and decorated service factories. Indexes 0 to 6 each
 * return a new view model; any other index throws AssertionError carrying that index, so callers
 * must pass only known ones. Several branches pass an object through Checks.checkProvided before
 * use. Nullable decorations are cast with as T?, so a null reaches that check instead of failing
 * at the cast. Index 6 gathers twelve models into one PopupTracker, which the storage view model
 * receives whole.
 */
package app.dialer.provider

import binding.ComponentProvider
import callscreen.BlockStatisticViewModel
import app.calllog6.CallHistoryModel
import client.Checks
import app.bootstrap.AppComponents
import contactlink.ContactLinkDisposable
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import core.AppStateHandler
import core.CoreModels
import coroutinecontext.CoroutineContextProvider
import coroutines.CoroutineDispatchers
import decorator.Decorator
import feature.FeatureFlags
import dateformat.CallDateFormatter
import grouptype.GroupListType
import grouplist.GroupListViewModel
import app.settings.HandlerFactory
import contract.ModelFactory
import dialer.ui.async.PreviewContactRepository
import observer.ObserverRegistry
import viewmodel.AppViewModel
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import core.PopupTracker
import dialer.ui.async.PreviewDialogViewModel
import tv.ProviderFactory
import repository.RepositoryMode
import app.factory2.ServiceProvider
import app.phone.AppServices
import session.SessionProvider
import calllog.SharedEventViewModel
import contacts.storage.StorageViewModel
import app.drawable.badge.LetterTileImageProvider
import app.dialer.contacts.DialerUtils
import app.trash.TrashModel
import app.calllog.history2.ViewUtils
import app.delegate.DelegatingHolder

/**
 * Creates the view model selected by [index].
 */
class ServiceFactory(componentHolder: ComponentHolder, actionMode: CallHistoryActionMode, val index: Int) : ComponentProvider {

    override fun get(): Any? {
        when (index) {
            0 -> {
                BlockStatisticViewModel.executor
                val statisticsM = CallDateFormatter.create()
                val blockSettings = com.google.protobuf.b2_2.l()
                val handler = HandlerFactory.createHandler()
                // The date formatter, block settings and handler go into one DelegatingHolder, and
                // the block statistics view model receives only that holder.
                val delegating = DelegatingHolder(statisticsM, blockSettings, handler, 24)
                return BlockStatisticViewModel(delegating)
            }
            1 -> {
                AppStateHandler.createDialerModel()
                Checks.checkProvided(com.bumptech.glide.d_2.u())
                ObserverRegistry.createStatusModel()
                AppServices.createAccountTypeModel()
                Checks.checkProvided(AppComponents.createViewSource())
                AppServices.createSmsModel()
                HandlerFactory.createHandler()
                ObserverRegistry.createObserver()
                ListConverter.createConverter()
                Checks.checkProvided(SessionProvider.createSession())
                CoreModels.createListModel()
                DialerUtils.createDecoratedInstance()
                com.bumptech.glide.d_2.t()
                com.bumptech.glide.c_2.i(
                    AppServices.createAccountTypeModel(),
                    ObserverRegistry.createObserver(),
                    HandlerFactory.createHandler()
                )
                AppStateHandler.createTelephonyModel()
                FeatureFlags.createScamModel()
                com.bumptech.glide.e_2.h()
                // GroupListViewModel is built from a letter tile image provider and
                // RepositoryMode.NONE, which passes through Checks.checkProvided first.
                val letterTileImageProvider = LetterTileImageProvider(15)
                val repositoryMode = RepositoryMode.NONE
                Checks.checkProvided(repositoryMode)
                val groupListType = GroupListType.GROUP_LIST
                return GroupListViewModel(letterTileImageProvider, repositoryMode)
            }
            2 -> {
                val o = Decorator.decorate(ServiceProvider(25))
                // A plain as cast: if the decorated object is not a ContactLinkDisposable, a
                // ClassCastException ends the branch before any view model is created.
                val contactLink = o as ContactLinkDisposable
                AppServices.createAccountTypeModel()
                ViewUtils.createUxProvider()
                HandlerFactory.createHandler()
                AppServices.createSmsModel()
                com.bumptech.glide.e_2.h()
                Checks.checkProvided(AppStateHandler.createSettingsModel())
                val appViewModel = AppViewModel()
                CoroutineDispatchers.defaultDispatcher
                CoroutineContextProvider.instance
                ArrayList<Any>()
                androidx.lifecycle.f0_2()
                androidx.lifecycle.f0_2()
                androidx.lifecycle.f0_2()
                ArrayList<Any>()
                return appViewModel
            }
            3 -> {
                val o = Decorator.decorate(ProviderFactory(3))
                // Same pattern as index 2: the decorated provider must be a CallHistoryModel, and
                // it is paired with the lookup model from e_2.i() in the shared event view model.
                val historyModel = o as CallHistoryModel
                val model = com.bumptech.glide.e_2.i()
                return SharedEventViewModel(historyModel, model)
            }
            // PermissionViewModel needs no dependencies, so this index does no setup.
            4 -> return PermissionViewModel()
            5 -> {
                val entity = com.bumptech.glide.d_2.t()
                val provider = ViewUtils.createUxProvider()
                val handler = HandlerFactory.createHandler()
                // The preview repository combines the entity from d_2.t(), the UX provider and a
                // handler; the dialog view model sees only that repository.
                val multiTypeHandler = PreviewContactRepository(entity, provider, handler)
                return PreviewDialogViewModel(multiTypeHandler)
            }
            6 -> {
                val dialerModel = AppStateHandler.createDialerModel()
                val callLookUp = com.bumptech.glide.d_2.u()
                // callLookUp must pass Checks.checkProvided before it is stored in the tracker.
                Checks.checkProvided(callLookUp)
                val statusModel = ObserverRegistry.createStatusModel()
                val plusModel = AppServices.createAccountTypeModel()
                Checks.checkProvided(AppComponents.createViewSource())
                val smsModel = AppServices.createSmsModel()
                val handler = HandlerFactory.createHandler()
                val observer = ObserverRegistry.createObserver()
                ListConverter.createConverter()
                // This model gets its own account type model, observer and handler calls, which
                // are separate calls from the ones whose results are stored as plusModel, observer
                // and handler.
                val fenmeVanModel = com.bumptech.glide.c_2.i(
                    AppServices.createAccountTypeModel(),
                    ObserverRegistry.createObserver(),
                    HandlerFactory.createHandler()
                )
                val telephonyModel = AppStateHandler.createTelephonyModel()
                FeatureFlags.createScamModel()
                val dataModel = com.bumptech.glide.e_2.h()
                // The cast is to the nullable TrashModel?, so a missing decoration yields null
                // rather than a cast failure, and the following check sees it.
                val trashModel = Decorator.decorate(ModelFactory(8)) as TrashModel?
                Checks.checkProvided(trashModel)
                val provider = ViewUtils.createUxProvider()
                // The tracker is filled field by field after construction, and StorageViewModel
                // receives it only after all twelve assignments.
                val popupTracker = PopupTracker(0)
                popupTracker.dialerModel = dialerModel
                popupTracker.callLookUp = callLookUp
                popupTracker.statusModel = statusModel
                popupTracker.accountTypeModel = plusModel
                popupTracker.smsModel = smsModel
                popupTracker.handler = handler
                popupTracker.observer = observer
                popupTracker.fenmeVanModel = fenmeVanModel
                popupTracker.telephonyModel = telephonyModel
                popupTracker.dataModel = dataModel
                popupTracker.trashModel = trashModel
                popupTracker.uxProvider = provider
                return StorageViewModel(popupTracker)
            }
            else -> throw AssertionError(index)
        }
    }
}
