/*
 * Shows the permission screen with a lazily created activity component manager. onCreate runs
 * super.onCreate and the saved-state holder setup first, then sets up the toolbar, background and
 * window insets, and starts collecting the view model's permission state. Side padding is applied
 * once the list is ready and again on every configuration change. onDestroy clears the saved-state
 * holder.
 */
package com.samsung.android.dialer.main.view

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import com.samsung.android.dialer.main.view.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.Logger2
import app.util.AppUtils
import base.BaseActivity
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.ActivityComponentManager
import app.bootstrap.BitmapCropDrawable
import insets.InsetsDelegate
import kotlinx.coroutines.launch
import app.activity.bindings.ActivityInjector as ContextReadyListener
import app.dialer.ui.observePermissionState
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.ui2.ScreenUtils
import app.dialer.provider.savedStateCreationExtras

/** Activity for handling runtime permissions */
class PermissionActivity : BaseActivity(), GeneratedComponentManager<Any> {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /** Holder obtained from the component manager in onCreate */
    var permissionHelper: SavedStateHandleHolder? = null

    @Volatile
    private var activityComponent: ActivityComponentManager? = null
    private val lock = Any()
    @JvmField
    var initialized = false

    init {
        // The listener is registered in the constructor, so it is attached before the activity's
        // context becomes available and before onCreate runs.
        addOnContextAvailableListener(ContextReadyListener(this, 3))
    }

    /** View model for permission screen; its state is collected by observePermissionState. */
    val viewModelDelegate: Lazy<PermissionViewModel> = viewModels()
    /**
     * The view model is resolved through viewModelDelegate on first access, using the factory and
     * creation extras overridden below.
     */
    private val viewModel: PermissionViewModel by viewModelDelegate

    fun componentManager(): ActivityComponentManager {
        // Double-checked locking so the component manager is created only once
        if (activityComponent == null) {
            synchronized(lock) {
                if (activityComponent == null) {
                    activityComponent = ActivityComponentManager(this)
                }
            }
        }
        return activityComponent!!
    }

    /**
     * super.onCreate runs before the holder is fetched. The creation extras are handed over only
     * when the holder reports isInvalid.
     */
    private fun initOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Take the holder from the component manager and hand it the creation extras when it needs them
        val multiTypeHolder: SavedStateHandleHolder = componentManager().savedStateHandleHolder
        permissionHelper = multiTypeHolder
        if (multiTypeHolder.isInvalid) {
            multiTypeHolder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun getScreenName(): String = "PermissionActivity"

    fun getGeneratedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override fun generatedComponent(): Any = getGeneratedComponent()

    /** The creation extras of this screen's view models (Hilt's factory builds their SavedStateHandle from them). */
    override val defaultViewModelCreationExtras: androidx.lifecycle.viewmodel.CreationExtras
        get() = savedStateCreationExtras(application, intent?.extras)

    /**
     * The default factory from the superclass is passed into AppUtils.createPresenter, and its
     * result becomes the factory for this screen's view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppUtils.createPresenter(
            this,
            super.defaultViewModelProviderFactory
        )

    /**
     * There are two branches. A width ratio below 1.0 hands the three views to applyWeightLayout
     * without null checks; for example, 0.8 takes this path. Otherwise the paddings get weight 0,
     * the content gets weight 1, and the padding widths are applied, with a log line when any of
     * the views is missing.
     */
    private fun applyScreenPadding() {
        val widthRatio = ScreenUtils.getWidthRatio(this)
        if (widthRatio < 1.0f) {
            val contentView = findViewById<View>(com.samsung.android.dialer.R.id.list_content)
            val startPadding =
                findViewById<View>(
                    com.samsung.android.dialer.R.id.start_padding
                )
            val endPadding =
                findViewById<View>(
                    com.samsung.android.dialer.R.id.end_padding
                )
            ScreenUtils.applyWeightLayout(this, contentView, startPadding, endPadding)
            return
        }
        val contentView = findViewById<View>(com.samsung.android.dialer.R.id.list_content)
        val startPadding =
            findViewById<View>(
                com.samsung.android.dialer.R.id.start_padding
            )
        val endPadding =
            findViewById<View>(com.samsung.android.dialer.R.id.end_padding)
        if (contentView != null && startPadding != null && endPadding != null) {
            ScreenUtils.setLayoutWeight(startPadding, 0.0f)
            ScreenUtils.setLayoutWeight(endPadding, 0.0f)
            ScreenUtils.setLayoutWeight(contentView, 1.0f)
            ScreenUtils.applyPaddingWidth(contentView.context, startPadding, endPadding, true)
        } else {
            Logger2.log("ScreenUtils", "target view is null")
        }
    }

    /** Called once the permission list has its adapter (app.flow.FlowBuilder kind 3): the first layout gets its side padding. */
    fun onListReady() = applyScreenPadding()

    /**
     * The width ratio can change with the configuration, so the padding is worked out again each
     * time.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        applyScreenPadding()
    }

    override fun onCreate(bundle: Bundle?) {
        // initOnCreate has to come first, so that super.onCreate and the holder setup happen
        // before the content view is set.
        initOnCreate(bundle)
        setContentView(com.samsung.android.dialer.R.layout.phone_permission_activity)
        val toolbar =
            findViewById<View>(
                com.samsung.android.dialer.R.id.permission_activity_toolbar
            ) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayOptions(12)
        setSupportActionBar(toolbar)
        window.decorView.setBackgroundColor(
            getColor(com.samsung.android.dialer.R.color.contacts_status_bar_color)
        )
        val background =
            getResources()
                .getDrawable(
                    com.samsung.android.dialer.R.drawable.no_contacts_selected_bg_color_image,
                    getTheme()
                )
        // A bitmap background is wrapped in BitmapCropDrawable; any other drawable is set as it
        // is.
        if (background is BitmapDrawable) {
            findViewById<View>(android.R.id.content)!!
                .setBackground(BitmapCropDrawable(background))
        } else {
            findViewById<View>(android.R.id.content)!!.setBackground(background)
        }
        window.setNavigationBarContrastEnforced(false)
        // One InsetsDelegate serves both as the insets animation callback and as the apply-insets
        // listener on the action bar root.
        val insetsAdapter =
            InsetsDelegate(
                WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or
                    WindowInsets.Type.navigationBars(),
                WindowInsets.Type.ime()
            )
        val actionBarRoot =
            findViewById<View>(com.samsung.android.dialer.R.id.action_bar_root)!!
        actionBarRoot.setWindowInsetsAnimationCallback(insetsAdapter)
        actionBarRoot.setOnApplyWindowInsetsListener(insetsAdapter)
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { observePermissionState(this@PermissionActivity) }
    }

    /**
     * The holder is cleared after super.onDestroy; it stays null when onCreate never stored it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val multiTypeHolder = permissionHelper
        if (multiTypeHolder != null) {
            multiTypeHolder.clear()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home (up) button closes this screen; any other item goes to the superclass.
        return if (menuItem.getItemId() == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }
}
