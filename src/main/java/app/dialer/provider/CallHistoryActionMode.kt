package app.dialer.provider

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.calllog6.CallHistoryModel
import app.calllog7.CallLogGroupModel
import app.delegate.DelegatingHolder
import app.di.factory.DependencyFactory
import app.settings.HandlerFactory
import app.util5.ParcelUtils
import callscreen.BlockStatisticViewModel
import calllog.SharedEventViewModel
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel
import app.peldevan.widget.ThemeProviderFactory
import app.places2.ListDataLoader
import app.places2.PlacesLocationModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.internal.LazyClassKeyMap
import decorator.Decorator
import javax.inject.Provider
import sharedstate.SharedRegistry
import tv.ProviderFactory

/**
 * The view model component (ServiceFactory's actionMode): one per view model that Hilt's factory creates for an
 * activity or fragment of this app, over the application component and the activity's retained component. It holds
 * the app's view models by class name, each built from the models the app shares, as ServiceFactory's kinds 0
 * (block statistics), 3 (the Finder's call log search) and 4 (the permission screen) build them, and the places map
 * pick screen's.
 */
class CallHistoryActionMode(
    @JvmField val componentHolder: ComponentHolder,
    @JvmField val retainedComponent: AppBarObserver,
    @JvmField val savedStateHandle: SavedStateHandle,
    @JvmField val viewModelLifecycle: ViewModelLifecycle,
) : ViewModelComponent, dagger.hilt.internal.GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(
        mapOf<String, Provider<ViewModel>>(
            BLOCK_STATISTIC to Provider {
                // The call log model the app shares, the blocked numbers' data source and the settings.
                val holder = DelegatingHolder(
                    SharedRegistry.photoLoader.value as CallLogGroupModel,
                    ParcelUtils.createRallaTorDataSource(),
                    HandlerFactory.createHandler(),
                    24,
                )
                BlockStatisticViewModel(holder)
            },
            SHARED_EVENT to Provider {
                val historyModel = Decorator.decorate(ProviderFactory(3)) as CallHistoryModel
                val lookupModel = Decorator.decorate(DependencyFactory(21)) as app.data.PhoneLookupModel
                SharedEventViewModel(historyModel, lookupModel)
            },
            PERMISSION to Provider { PermissionViewModel() },
            // The places event tracker, the location places are searched around and the device's theme.
            PLACES_SELECT_GOOGLE_MAP to Provider {
                PlacesSelectGoogleMapViewModel(ListDataLoader.get(), PlacesLocationModel.get(), ThemeProviderFactory.getThemeProvider())
            },
        )
    )

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    companion object {
        private const val BLOCK_STATISTIC = "callscreen.BlockStatisticViewModel"
        private const val SHARED_EVENT = "calllog.SharedEventViewModel"
        private const val PERMISSION = "com.samsung.android.dialer.main.viewmodel.PermissionViewModel"
        private const val PLACES_SELECT_GOOGLE_MAP = "com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel"

        /** The view models Hilt's factory asks this component for; any other class goes to the default factory. */
        @JvmStatic
        fun keySet(): Map<Class<*>, Boolean> =
            LazyClassKeyMap.of(mapOf(BLOCK_STATISTIC to true, SHARED_EVENT to true, PERMISSION to true, PLACES_SELECT_GOOGLE_MAP to true))

        /** The builder Hilt's factory gets: the saved-state handle and lifecycle of the view model being created. */
        @JvmStatic
        fun builder(componentHolder: ComponentHolder, retainedComponent: AppBarObserver): ViewModelComponentBuilder =
            object : ViewModelComponentBuilder {
                private var handle: SavedStateHandle? = null
                private var lifecycle: ViewModelLifecycle? = null

                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder =
                    apply { this.handle = handle }

                override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder =
                    apply { this.lifecycle = lifecycle }

                override fun build(): ViewModelComponent = CallHistoryActionMode(
                    componentHolder,
                    retainedComponent,
                    checkNotNull(handle) { "${SavedStateHandle::class.java.canonicalName} must be set" },
                    checkNotNull(lifecycle) { "${ViewModelLifecycle::class.java.canonicalName} must be set" },
                )
            }
    }
}
