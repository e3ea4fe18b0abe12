package com.samsung.android.dialer.finder

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.b1_2
import androidx.lifecycle.d1_2
import androidx.lifecycle.q_2
import androidx.lifecycle.u0_2
import app.activity.bindings.ActivityInjector
import app.activity.bindings.FinderStateCollector
import app.activity.bindings.FinderTitleProvider
import calllog.SharedEventViewModel
import dialer.presenter.MultiTypeHolder
import dispatchers.DispatcherHolder
import androidx.appcompat.app.AppCompatActivity as HostActivity
import component.ComponentManager
import generated.GeneratedComponentHolder
import app.Logger2
import coroutines.CoroutineBuilders
import coroutines.CoroutineDispatchers
import viewmodelfactory.ViewModelFactories

class LogsFindoSearchResultsActivity : HostActivity(), GeneratedComponentHolder {
    @JvmField
    var presenter: MultiTypeHolder? = null

    /**
     * Volatile lets the unlocked first check in getActivityComponent see a fully built manager.
     */
    @Volatile
    @JvmField
    var activityComponent: ComponentManager? = null

    @JvmField
    val componentLock = Any()

    @JvmField
    var handled = false

    @JvmField
    val viewModel: b1_2<SharedEventViewModel>

    /**
     * The injector listener runs once a context is available. viewModel is lazy and is created on
     * first access to value.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 0))
        val factoryProducer = FinderTitleProvider(this, 0)
        viewModel = b1_2(
            SharedEventViewModel::class,
            FinderTitleProvider(this, 1),
            factoryProducer,
            FinderTitleProvider(this, 2)
        )
    }

    /** Returns the component manager, creating it once under [componentLock]. */
    fun getActivityComponent(): ComponentManager {
        if (activityComponent == null) {
            synchronized(componentLock) {
                if (activityComponent == null) {
                    activityComponent = ComponentManager(this as Activity)
                }
            }
        }
        return activityComponent!!
    }

    override fun getDefaultViewModelProviderFactory(): d1_2 {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
    }

    /**
     * This is where super.onCreate runs, so onCreate must call it before anything else. The
     * presenter is created after the base activity is initialised.
     */
    fun initPresenter(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = getActivityComponent().createPresenter()
        if (presenter!!.needsExtras()) presenter!!.setExtras(getDefaultViewModelCreationExtras())
    }

    public override fun onApplyThemeResource(
        theme: Resources.Theme,
        resid: Int,
        first: Boolean
    ) {
        super.onApplyThemeResource(theme, resid, first)
        // Forced on top of the base theme, so Theme_Panel attributes override the theme's own.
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
            val value = viewModel.value
            val launchIntent = getIntent()
            Logger2.info("LogsFindSearchViewModel", "resolveIntent")
            // Resolves the launch intent on the view model's scope using the io dispatcher.
            val scope = u0_2.h(value)
            val defaultDispatcher = CoroutineDispatchers.defaultDispatcher
            CoroutineBuilders.launch(scope, DispatcherHolder.io, null, q_2(launchIntent, value, null, 1), 2)
        }

        // Both collectors are launched on every creation, including after recreation.
        CoroutineBuilders.launch(u0_2.f(this), null, null, FinderStateCollector(this, null, 1), 3)
        CoroutineBuilders.launch(u0_2.f(this), null, null, FinderStateCollector(this, null, 3), 3)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clears the extras set in initPresenter so the presenter does not keep them after
        // destroy.
        presenter?.extras = null
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored first so the getIntent call below, and later ones, return the new intent.
        setIntent(intent)

        val value = viewModel.value
        val newIntent = getIntent()
        Logger2.info("LogsFindSearchViewModel", "resolveIntent")
        val scope = u0_2.h(value)
        val defaultDispatcher = CoroutineDispatchers.defaultDispatcher
        // Unlike onCreate, this re-resolves every new intent unconditionally.
        CoroutineBuilders.launch(scope, DispatcherHolder.io, null, q_2(newIntent, value, null, 1), 2)
    }

    override fun generatedComponent(): Any {
        return getActivityComponent().generatedComponent()
    }

    companion object {
        const val defaultFlags: Int = 0
    }
}
