/*
 * Hosts a screen whose shared view model resolves the intents that start it, wired for Hilt. A
 * lazily built component manager supplies the SavedStateHandle holder and the generated component.
 * onCreate must go through initPresenter, which calls the base onCreate, before the lazily created
 * SharedEventViewModel is first read. The intent is resolved on the IO dispatcher on first launch
 * and on every new intent, while two state collectors run in the lifecycle scope.
 */
package com.samsung.android.dialer.finder

import app.dialer.provider.savedStateCreationExtras
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import app.dialer.info.resolveIntent
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.activity.bindings.ActivityInjector
import app.activity.bindings.FinderStateCollector
import app.activity.bindings.FinderTitleProvider
import calllog.SharedEventViewModel
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import app.Logger2
import kotlinx.coroutines.launch

class LogsFindoSearchResultsActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /** Hilt's holder of the creation extras for SavedStateHandle-backed view models. */
    @JvmField
    var presenter: SavedStateHandleHolder? = null

    /**
     * Volatile, so the unlocked read in getActivityComponent sees a manager that another thread
     * has fully published.
     */
    @Volatile
    @JvmField
    var activityComponent: ActivityComponentManager? = null

    @JvmField
    val componentLock = Any()

    @JvmField
    var handled = false

    @JvmField
    val viewModel: ViewModelLazy<SharedEventViewModel>

    /**
     * ActivityInjector is registered from the constructor as a context-available listener, so it
     * runs when the base onCreate makes the context available, before the view model is first
     * read.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 0))
        val factoryProducer = FinderTitleProvider<ViewModelProvider.Factory>(this, 0)
        // ViewModelLazy takes producers of the store, the factory and the creation extras,
        // supplied by three FinderTitleProvider instances. Nothing is created until value is first
        // read.
        viewModel = ViewModelLazy(
            SharedEventViewModel::class,
            FinderTitleProvider<ViewModelStore>(this, 1),
            factoryProducer,
            FinderTitleProvider<CreationExtras>(this, 2)
        )
    }

    /** Returns the component manager, creating it once under [componentLock]. */
    fun getActivityComponent(): ActivityComponentManager {
        // Double-checked locking: the first test skips the lock once the manager exists, and the
        // second keeps two threads from each creating one.
        if (activityComponent == null) {
            synchronized(componentLock) {
                if (activityComponent == null) {
                    activityComponent = ActivityComponentManager(this as Activity)
                }
            }
        }
        return activityComponent!!
    }

    /**
     * Hilt's activity factory wraps the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /** The creation extras of this screen's view models (Hilt's factory builds their SavedStateHandle from them). */
    override val defaultViewModelCreationExtras: androidx.lifecycle.viewmodel.CreationExtras
        get() = savedStateCreationExtras(application, intent?.extras)

    /**
     * Calls the base onCreate itself, so onCreate must not call it again. Extras are set on the
     * holder only when it reports itself invalid.
     */
    fun initPresenter(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = getActivityComponent().getSavedStateHandleHolder()
        if (presenter!!.isInvalid()) presenter!!.setExtras(defaultViewModelCreationExtras)
    }

    public override fun onApplyThemeResource(
        theme: Resources.Theme,
        resid: Int,
        first: Boolean
    ) {
        super.onApplyThemeResource(theme, resid, first)
        // Theme_Panel is applied with force on top of the resolved theme each time a theme
        // resource is applied.
        theme.applyStyle(android.R.style.Theme_Panel, true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        initPresenter(savedInstanceState)

        // The launching intent is resolved only on a fresh start, not after recreation
        if (savedInstanceState == null) {
            Logger2.debug(
                "LogsFindoSearchResultsActivity",
                "onCreate(): this is our very first launch, checking intent..."
            )
            // Reading value here creates the view model. resolveIntent runs on the IO dispatcher
            // in viewModelScope, so it is cancelled only when the view model is cleared, not when
            // the activity is recreated.
            val value = viewModel.value
            val launchIntent = getIntent()
            Logger2.info("LogsFindSearchViewModel", "resolveIntent")
            value.viewModelScope.launch(Dispatchers.IO) { value.resolveIntent(launchIntent) }
        }

        // Both collectors start on every creation, recreation included, and stop when
        // lifecycleScope is cancelled at destroy.
        lifecycleScope.launch { FinderStateCollector(this@LogsFindoSearchResultsActivity, 1).collect() }
        lifecycleScope.launch { FinderStateCollector(this@LogsFindoSearchResultsActivity, 3).collect() }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The holder is cleared after the base class finishes destroying.
        presenter?.clear()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, which is resolved every time, unlike
        // onCreate, which resolves only on first launch.
        setIntent(intent)

        val value = viewModel.value
        val newIntent = getIntent()
        Logger2.info("LogsFindSearchViewModel", "resolveIntent")
        value.viewModelScope.launch(Dispatchers.IO) { value.resolveIntent(newIntent) }
    }

    override fun generatedComponent(): Any {
        // Delegates to the component manager, which is created on first use.
        return getActivityComponent().generatedComponent()
    }

    companion object {
        const val defaultFlags: Int = 0
    }
}
