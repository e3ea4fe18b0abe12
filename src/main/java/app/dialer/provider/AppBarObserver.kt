package app.dialer.provider

import android.app.Activity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent

/**
 * The activity-retained component (DialerDependencies' params): one per activity across configuration changes, built by
 * the application component (ComponentHolder.retainedComponentBuilder) when Hilt's ActivityRetainedComponentManager
 * first asks for it and kept in the activity's retained view model. It builds the activity's component, a
 * DialerDependencies over the application component and itself, and owns the retained lifecycle that Hilt clears when
 * the activity finishes for good. Nothing generates Hilt code in this build, so this is written by hand.
 */
class AppBarObserver(
    @JvmField val factoryModule: ComponentHolder,
    @JvmField val savedStateHandleHolder: SavedStateHandleHolder,
) : ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    private val retainedLifecycle = RetainedLifecycleImpl()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = retainedLifecycle

    /** The activity must be given before build(), as Hilt's generated builders require. */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }

        override fun build(): ActivityComponent {
            checkNotNull(activity) { "${Activity::class.java.canonicalName} must be set" }
            return DialerDependencies(factoryModule, this@AppBarObserver)
        }
    }
}
