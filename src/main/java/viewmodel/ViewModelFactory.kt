/*
 * Creates view models for a ViewModelProvider in one of three modes chosen by kind. Mode 0 matches
 * an initializer list. Mode 1 builds a retained component from a Context. Any other kind resolves
 * from Hilt view-model maps, built over an app and retained component pair carried in a
 * MiscHelper. The expected type of target depends on kind, and a mismatch throws
 * ClassCastException at its cast. In map mode the class name is looked up in a provider map and an
 * assisted-factory map; exactly one must match, and a creation callback must be present only in
 * the assisted case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import android.content.Context
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helper.MiscHelper
import collect.MapFactory
import dialtacts.ui.AppComponent
import dialtacts.ui.RetainedComponent
import dialtacts.ui.ViewModelGraph
import entrypoint.EntryPointAccessor
import holder.ExtrasHolder
import inject.InstanceSource
import vmfactory.CloseableHolder
import vmfactory.HiltEntryPoint
import vmfactory.HiltKeys
import java.io.Closeable
import java.util.AbstractMap

/**
 * View model factory; [kind] picks the mode: 0 uses a list of [Initializer]s,
 * 1 builds the retained component holder, anything else looks the class up in
 * the Hilt view model maps.
 */
class ViewModelFactory(@JvmField val kind: Int, @JvmField val target: Any?) : ViewModelProvider.Factory {

    /**
     * The vararg constructor stores the initializer array as target with kind 0.
     */
    constructor(vararg initializers: Initializer) : this(0, initializers)

    @Suppress("UNCHECKED_CAST")
    override fun b(modelClass: Class<*>, extras: MutableExtras): ViewModel {
        return when (kind) {
            0 -> {
                // This cast is unchecked: target must hold the array passed to the vararg
                // constructor.
                val initializers = target as Array<out Initializer>
                var viewModel: ViewModel? = null
                // No break: when several initializers match, the last one wins. A match whose
                // result is not a ViewModel resets viewModel to null.
                for (initializer in initializers) {
                    if (initializer.key == modelClass) {
                        viewModel = initializer.value.invoke(extras) as? ViewModel
                    }
                }
                // Thrown when no key equals modelClass, or when the last match returned a non-ViewModel.
                viewModel ?: throw IllegalArgumentException(
                    "No initializer set for given class ${modelClass.name}"
                )
            }
            1 -> {
                // The extras are stored on the holder before the holder and component builder are
                // passed to d, whose result is the view model for this mode.
                val holder = ExtrasHolder(26, false)
                holder.extras = extras
                // In this mode target must be a Context.
                val component = (android.support.v4.media.session.a_2.n(
                    target as Context,
                    dagger.hilt.android.internal.managers.c_2::class.java
                ) as AppComponent).component
                val builder = RetainedComponent(component)
                dagger.hilt.android.internal.managers.d(builder, holder)
            }
            else -> {
                // Each created view model gets its own CloseableHolder, tied to it through
                // addCloseable below.
                val lifecycle = CloseableHolder()
                // target must be a MiscHelper whose first and second hold an AppComponent and a
                // RetainedComponent.
                val source = target as MiscHelper
                // Lifecycle's createSavedStateHandle throws if the extras lack the saved-state
                // registry owner or view model store owner keys.
                extras.createSavedStateHandle()
                val graph = ViewModelGraph(source.first as AppComponent, source.second as RetainedComponent)
                val entryPoint = EntryPointAccessor.get(HiltEntryPoint::class.java, graph) as ViewModelGraph
                val logsFindSearch = entryPoint.logsFindSearchProvider
                val permission = entryPoint.permissionProvider
                val placesSelectGoogleMap = entryPoint.placesSelectGoogleMapProvider
                com.bumptech.glide.c_2.d("com.samsung.android.dialer.finder.viewmodel.LogsFindSearchViewModel", logsFindSearch)
                val entry = AbstractMap.SimpleImmutableEntry(
                    "com.samsung.android.dialer.finder.viewmodel.LogsFindSearchViewModel",
                    logsFindSearch
                )
                com.bumptech.glide.c_2.d("com.samsung.android.dialer.main.viewmodel.PermissionViewModel", permission)
                val entry1 = AbstractMap.SimpleImmutableEntry(
                    "com.samsung.android.dialer.main.viewmodel.PermissionViewModel",
                    permission
                )
                com.bumptech.glide.c_2.d(
                    "com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel",
                    placesSelectGoogleMap
                )
                // Keys are fully qualified class names, so lookup uses modelClass.name. Any class
                // outside these three gets a null provider.
                val provider = MapFactory.ofEntries(
                    3,
                    arrayOf<Map.Entry<*, *>>(
                        entry,
                        entry1,
                        AbstractMap.SimpleImmutableEntry(
                            "com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel",
                            placesSelectGoogleMap
                        )
                    )
                ).get(modelClass.name) as InstanceSource?
                val callbackKey = HiltKeys.creationCallbackKey
                // This is null when the extras carry no creation callback under Hilt's key.
                val callback = extras.map.get(callbackKey) as ((Any?) -> Any?)?
                EntryPointAccessor.get(HiltEntryPoint::class.java, graph) as ViewModelGraph
                val assistedFactory = MapFactory.assistedFactories.get(modelClass.name)
                val viewModel: ViewModel
                // No assisted factory requires a provider and no callback. An assisted factory
                // requires a callback and no provider. For example, PermissionViewModel with no
                // assisted factory and no callback comes from provider.get().
                if (assistedFactory == null) {
                    if (callback != null) {
                        throw IllegalStateException(
                            "Found creation callback but class " + modelClass.name
                                + " does not have an assisted factory specified in @HiltViewModel."
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class "
                                + modelClass.name
                                + " to be available in the multi-binding of @HiltViewModelMap but none was found."
                        )
                    }
                    viewModel = provider.get() as ViewModel
                } else {
                    if (provider != null) {
                        throw AssertionError(
                            "Found the @HiltViewModel-annotated class " + modelClass.name
                                + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."
                        )
                    }
                    if (callback == null) {
                        throw IllegalStateException(
                            "Found @HiltViewModel-annotated class " + modelClass.name
                                + " using @AssistedInject but no creation callback was provided in CreationExtras."
                        )
                    }
                    // The callback receives the assisted factory, and its result must be a
                    // ViewModel or the cast throws.
                    viewModel = callback.invoke(assistedFactory) as ViewModel
                }
                // Clears the lifecycle holder together with the view model.
                val closeable = Closeable(lifecycle::onCleared)
                viewModel.addCloseable(closeable)
                viewModel
            }
        }
    }
}
