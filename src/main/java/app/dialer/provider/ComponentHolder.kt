package app.dialer.provider

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import di.scoped.ScopedProvider

/**
 * The application component. DialerApplication builds it once (ComponentDispatcher kind 19 via
 * its injector) and hands it out from q(). The recent calls widget settings database, its DAO and
 * the DAO holder are each created on first get() and kept for the life of the process.
 * Hilt's managers reach it through the application (j50.b_2.generatedComponent()): it builds each activity's retained
 * component (AppBarObserver), over the saved-state holder Hilt gives.
 */
class ComponentHolder(@JvmField val appModule: ApplicationContextModule) :
    GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    @JvmField
    val databaseProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 3))

    @JvmField
    val daoProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 2))

    @JvmField
    val daoHolderProvider: ScopedProvider = scoped(WidgetDatabaseProvider(this, 1))

    private fun scoped(delegate: javax.inject.Provider<*>): ScopedProvider {
        val provider = ScopedProvider()
        // Not built until the first get(); the delegate is dropped once the value is kept.
        provider.instance = ScopedProvider.UNINITIALIZED
        provider.delegate = delegate
        return provider
    }

    /** No module of the app sets Hilt's fragment getContext() flag: the set is empty, and Hilt's default stands. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
        private var holder: SavedStateHandleHolder? = null

        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder =
            apply { this.holder = holder }

        override fun build(): ActivityRetainedComponent = AppBarObserver(
            this@ComponentHolder,
            checkNotNull(holder) { "${SavedStateHandleHolder::class.java.canonicalName} must be set" },
        )
    }
}
