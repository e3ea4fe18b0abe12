/*
 * Shows the blocked-call statistics fragment in a screen whose status and navigation bar icons,
 * background image and window colors come from resources. Dependency injection goes through a Hilt
 * activity component manager that is created on first use. An injector listener is registered in
 * the initializer. onCreate first calls inject, which runs the superclass onCreate and keeps the
 * saved-state handle holder before any layout is inflated, and onDestroy clears that holder. The
 * window extension flags are applied at the end of onCreate and again on every configuration
 * change.
 */
package com.samsung.android.dialer.blockstatistic

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.lifecycle.ViewModelProvider
import app.activity.bindings.ActivityInjector
import app.bootstrap.BitmapCropDrawable
import dagger.hilt.internal.GeneratedComponentManager
import app.calls.FragmentHostActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import app.util.AppUtils
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import imagecache.ImageCacheStore
import dagger.hilt.android.internal.managers.ActivityComponentManager
import app.calllog9.DialpadUtils.updateWindowExtensionFlags
import app.calllog8.WindowInsetsHelper

/**
 * Activity for the block statistic screen
 */
class BlockStatisticActivity : FragmentHostActivity(), GeneratedComponentManager<Any> {
    override val logTag: String get() = "BlockStatisticActivity"

    /**
     * The superclass's default factory is passed through AppUtils.createPresenter, and the factory
     * it returns is what this activity's view models are built with by default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val factory = super.defaultViewModelProviderFactory
            return AppUtils.createPresenter(this, factory)
        }

    /**
     * Delegates to the component manager, which is created here if it does not exist yet.
     */
    override fun generatedComponent() = activityComponentManager.generatedComponent()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateWindowExtensionFlags(this)
    }

    @JvmField
    var injected = false

    /**
     * Volatile, so a thread that sees it non-null also sees the fully built manager; it stays null
     * until activityComponentManager is first read.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    // Lock used to safely create the component manager
    private val componentManagerLock = Any()

    /**
     * Double-checked creation: the unlocked null test skips locking once the manager exists, and
     * the second test inside the lock stops two threads that both saw null from building two
     * managers. The !! holds because nothing here sets the field back to null.
     */
    private val activityComponentManager: ActivityComponentManager
        get() {
            if (componentManager == null) {
                synchronized(componentManagerLock) {
                    if (componentManager == null) {
                        componentManager = ActivityComponentManager(this)
                    }
                }
            }
            return componentManager!!
        }

    /**
     * Must run first in onCreate: the superclass onCreate happens here, and the holder is kept in
     * presenter so onDestroy can clear it.
     */
    private fun inject(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = activityComponentManager.getSavedStateHandleHolder()
        this.presenter = presenter
        // The creation extras are set only when the holder has none, so a holder that already
        // has them keeps them.
        if (presenter.isInvalid()) {
            presenter.setExtras(defaultViewModelCreationExtras)
        }
    }

    /**
     * Registered during construction, so the injector listener is in place before onCreate runs.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 6))
    }

    /**
     * Null until inject runs; onDestroy uses a safe call, so a destroy without a prior inject
     * leaves it alone.
     */
    private var presenter: SavedStateHandleHolder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the extras lets a later inject see isInvalid and set them again.
        presenter?.clear()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        inject(savedInstanceState)

        setContentView(R.layout.block_statistic_activity)

        // The cast throws if the layout has no fragment with this id or holds another type.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.block_statistic_fragment) as BlockStatisticFragment

        // Account for statusBar color change
        val window = window
        val view = window.decorView
        val imageCacheStore = ImageCacheStore(view)

        // The helper is given the window right after construction, so the null-safe blocks below
        // run and add or clear the flags.
        val windowInsetsHelper = WindowInsetsHelper(window.insetsController, imageCacheStore)
        windowInsetsHelper.window = window

        val isLightStatusBar =
            resources.getBoolean(R.bool.sem_window_light_status_bar)
        val insets = windowInsetsHelper.window
        val controller = windowInsetsHelper.controller

        // Light or dark status bar icons, as set in resources
        if (isLightStatusBar) {
            insets?.let { windowInsetsHelper.addWindowFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) }
            // setSystemBarsAppearance applies the first argument only to the bits in the mask:
            // passing the flag as both sets light icons, and passing 0 with the flag as mask
            // clears them. Other appearance bits are left unchanged.
            controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        } else {
            insets?.let { windowInsetsHelper.clearWindowFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) }
            controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        }
        // Light or dark navigation bar icons, as set in resources
        val isLightNavBar = resources.getBoolean(R.bool.isLightNavigationBar)
        val insetsNav = windowInsetsHelper.window
        if (isLightNavBar) {
            insetsNav?.let { windowInsetsHelper.addWindowFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) }
            controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            )
        } else {
            insetsNav?.let { windowInsetsHelper.clearWindowFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) }
            controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            )
        }

        // Turns off the scrim the system may draw behind the navigation bar for contrast, so the
        // window background shows through.
        getWindow().setNavigationBarContrastEnforced(false)

        val wallpaperDrawable = resources.getDrawable(
            R.drawable.detail_pane_no_item_bg_image,
            theme,
        )

        // Only bitmap drawables are wrapped in BitmapCropDrawable; any other drawable type becomes
        // the content background unchanged.
        val wallpaperCropDrawable = if (wallpaperDrawable is BitmapDrawable) {
            BitmapCropDrawable(wallpaperDrawable)
        } else {
            wallpaperDrawable
        }

        findViewById<View>(android.R.id.content)!!.background =
            wallpaperCropDrawable

        getWindow().decorView
            .setBackgroundColor(getColor(R.color.dialtacts_background_color))

        // Also called from onConfigurationChanged, so the flags are set again after each
        // configuration change.
        updateWindowExtensionFlags(this)
    }
}
