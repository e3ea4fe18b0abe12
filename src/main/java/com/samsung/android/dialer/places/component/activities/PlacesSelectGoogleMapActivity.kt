/*
 * Joins Hilt's activity component by hand through three pieces: a listener registered at
 * construction, a manager created once on demand, and a saved-state holder fetched in inject and
 * cleared in onDestroy. onCreate must call inject first, because inject itself runs super.onCreate
 * before it fetches the holder. Creation also records the time that onBackPressed checks.
 */
package com.samsung.android.dialer.places.component.activities

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.LoggingActivity
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import com.samsung.android.dialer.places.component.activities.PlacesSelectGoogleMapInjector as ContextListener
import app.Logger2
import app.dialer.provider.savedStateCreationExtras

class PlacesSelectGoogleMapActivity : LoggingActivity(),
    GeneratedComponentManager<Any> {

    /**
     * Monitor that lets only one thread create componentManager.
     */
    val lock: Any = Any()
    var injected: Boolean = false

    var activityComponent: SavedStateHandleHolder? = null

    /**
     * Volatile so the unlocked first read in componentManager() sees a fully built instance.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null

    /**
     * Stays 0 until onCreate records the time.
     */
    var createdAt : Long = 0

    init {
        // Added in init so the listener is in place before the context becomes available, which
        // happens ahead of onCreate.
        addOnContextAvailableListener(ContextListener(this, 3))
    }

    override fun getLogTag(): String = "PlacesSelectGoogleMapActivity"

    fun componentManager(): ActivityComponentManager =
        this.componentManager ?: synchronized(this.lock) {
            if (this.componentManager == null) {
                this.componentManager = ActivityComponentManager(this)
            }
            this.componentManager!!
        }

    override fun generatedComponent(): Any = this.componentManager().generatedComponent()

    fun inject(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getApplication() is GeneratedComponentManager<*>) {
            val activityComponentBuilderEntryPoint = componentManager().b()
            val activityComponent = activityComponentBuilderEntryPoint
            this.activityComponent = activityComponent
            // An invalid holder is given this screen's creation extras so it can build the
            // SavedStateHandle.
            if (activityComponent.isInvalid()) {
                activityComponent.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /** The creation extras of this screen's view models (Hilt's factory builds their SavedStateHandle from them). */
    override val defaultViewModelCreationExtras: androidx.lifecycle.viewmodel.CreationExtras
        get() = savedStateCreationExtras(application, intent?.extras)

    override fun onBackPressed() {
        Logger2.info("PlacesSelectGoogleMapActivity", "onBackPressed")
        // Back presses within the first second after creation are ignored
        if (System.currentTimeMillis() - createdAt > 1000L) {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        inject(savedInstanceState)
        createdAt = System.currentTimeMillis()
        Logger2.info("PlacesSelectGoogleMapActivity", "onCreate")
        try { Class.forName("android.os.AsyncTask")
        } catch (e: ClassNotFoundException) {
            // A failed class load is only logged, and creation continues.
            Logger2.error("PlacesSelectGoogleMapActivity", "onCreate.ClassNotFoundException : $e")
        }
        // Window features must be requested before setContentView, so this order is required.
        window.requestFeature(9)
        setContentView(2131559535)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activityComponent = this.activityComponent
        if(activityComponent != null) {
            activityComponent.clear()
        }
    }
}

/** The activity's saved-state handle holder (Hilt's ActivityComponentManager member under its obfuscated name). */
private fun ActivityComponentManager.b(): SavedStateHandleHolder = getSavedStateHandleHolder()
