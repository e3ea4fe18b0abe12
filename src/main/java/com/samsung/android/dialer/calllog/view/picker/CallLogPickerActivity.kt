/*
 * Hosts the call log picker: it checks that the caller's arguments are present, asks for missing
 * permissions, and then creates or reuses one tagged CallLogPickerFragment. onCreate fills in
 * default selection limits before the fragment gets the bundle as its arguments. After that,
 * onCreate lays the window out edge to edge and sets the light or dark system bar appearance from
 * resources. onSetupFinished picks a back handler based on whether the fragment has a presenter.
 * onNewIntent sends search queries to the fragment's visible search view, and onDestroy undoes the
 * listener and disposable setup.
 */
package com.samsung.android.dialer.calllog.view.picker

import app.calllog.JsonMapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.Logger2
import app.calllog.picker.CallLogPickerFragment
import app.calllog.picker.DispatchingBackCallback
import app.calllog.picker.FragmentAttachListener
import app.calllog.picker.PickerBackCallback
import app.calllog.picker.PickerHostCallbacks
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.callhistory.DeferredTask
import app.calllog8.WindowInsetsHelper
import app.calllog9.DialpadUtils
import app.common.util.DataUsageUtils
import imagecache.ImageCacheStore
import app.text.DebugLog
import app.support.SupportUtils
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import com.samsung.android.dialtacts.common.utils.format.PickerData
import contacts.match.DefaultsProvider
import com.samsung.android.dialer.calllog.view.getFragmentManagerCompat
import com.samsung.android.dialer.calllog.view.listeners

class CallLogPickerActivity : FragmentHostActivity() {

    /**
     * Set only in onCreate, either from the fragment manager or as a new instance; it stays null
     * when permissions are missing or the bundle is absent.
     */
    var pickerFragment: CallLogPickerFragment? = null
    /**
     * Built lazily; onDestroy reads value and disposes it, so the object is created even if
     * nothing used it before.
     */
    val disposables: Lazy<PhoneCommonModelSet> =
        DataUsageUtils.createLazy(DefaultsProvider(4)) as Lazy<PhoneCommonModelSet>
    val backStackListener: FragmentAttachListener =
        FragmentAttachListener(this, 0)
    val interactionLazy: Lazy<PickerHostCallbacks> =
        DataUsageUtils.createLazy(DeferredTask(16, this@CallLogPickerActivity)) as Lazy<PickerHostCallbacks>

    override val logTag: String get() {
        return "CallLogPickerActivity"
    }

    override fun onSetupFinished() {
        // With a fragment that has a presenter, back presses go to a DispatchingBackCallback
        // registered with 0. Otherwise a plain PickerBackCallback is registered with -2.
        val fragment = this.pickerFragment
        if (fragment != null) {
            val presenter = fragment.presenter
            if (presenter != null) {
                setBackCallback(
                    0,
                    DispatchingBackCallback(
                        0,
                        presenter,
                        this
                    )
                )
                return
            }
        }
        setBackCallback(-2, PickerBackCallback())
    }

    fun updateSoftInputMode(configuration: Configuration) {
        // The flag is true when the screen layout is at least normal size, despite its name. A
        // normal-or-larger screen gets soft input mode 19, and a smaller one gets 35.
        val isLayoutSmallerThanNormal = configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_NORMAL)
        DebugLog.logFlag("isLayoutSmallerThanNormal :", "CallLogPickerActivity", isLayoutSmallerThanNormal)
        if (!isLayoutSmallerThanNormal) {
           window.setSoftInputMode(35)
        } else {
           window.setSoftInputMode(19)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger2.logDebug("CallLogPickerActivity", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Window flags and soft input mode are applied again on each configuration change, because
        // a resize can move the screen layout across the normal-size boundary.
        DialpadUtils.updateWindowExtensionFlags(this)
        updateSoftInputMode(newConfig)
    }

    override fun onCreate(bundle: Bundle?) {
        val fm = getFragmentManagerCompat()
        // The listener is added before super.onCreate, so it is already in place for any fragment
        // attached during that call. onDestroy removes it.
        fm.listeners.add(backStackListener)
        super.onCreate(bundle)
        this.setContentView(R.layout.call_log_picker_activity)
        DialpadUtils.updateWindowExtensionFlags(this)
        val intent = getIntent()
        // A nested MESSAGE_BUNDLE is preferred, and the intent's own extras are the fallback.
        // Whichever is found becomes the fragment's arguments.
        var extras = intent.getBundleExtra("MESSAGE_BUNDLE")
        Logger2.logInfo("CallLogPickerActivity", "messageBundle : $extras")
        if (extras == null) {
            extras = intent.getExtras()
        }
        if (extras != null) {
            // The bundle's class loader must be set before PickerData parcelables are read from
            // it.
            extras.setClassLoader(PickerData::class.java.classLoader)
            // The disabled list always comes from the intent's top level. When the arguments came
            // from MESSAGE_BUNDLE, this copies the list into them; it can be null if the intent
            // has none.
            extras.putParcelableArrayList(
                "DISABLED_PICKER_DATA",
                intent.getParcelableArrayListExtra("DISABLED_PICKER_DATA", PickerData::class.java)
            )
            // The limits fall back to 100 for plain entries, and the RCS limit falls back to the
            // plain one. This runs after the 100 default is set, so a caller passing 20 gets 20
            // for both, and a caller passing nothing gets 100 for both.
            if (!extras.containsKey("MAX_SELECTION_COUNT")) {
                extras.putInt("MAX_SELECTION_COUNT", 100)
            }
            if (!extras.containsKey("MAX_SELECTION_COUNT_RCS")) {
                extras.putInt("MAX_SELECTION_COUNT_RCS", extras.getInt("MAX_SELECTION_COUNT"))
            }
            Logger2.logInfo("CallLogPickerActivity", "isMultiSelection : " + extras.getBoolean("IS_MULTI_SELECTION"))
            DebugLog.logMessageFlag("isMessageRequest : ", "CallLogPickerActivity", extras.getBoolean("IS_MESSAGE_REQUEST"))
            Logger2.logDebug(
                "CallLogPickerActivity",
                "pickerDataList : " + extras.getParcelableArrayList("PICKER_DATA", PickerData::class.java)
            )
            Logger2.logInfo("CallLogPickerActivity", "maxSelectionCount : " + extras.getInt("MAX_SELECTION_COUNT"))
            DebugLog.logCount("maxSelectionCountRcs : ", extras.getInt("MAX_SELECTION_COUNT_RCS"), "CallLogPickerActivity")

            val permissions = SupportUtils.arrayListOf(
                "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_CALL_LOG",
                "android.permission.CALL_PHONE",
                "android.permission.READ_CONTACTS"
            )
            // Message requests also need READ_SMS, which gives five permissions instead of four.
            if (extras.getBoolean("IS_MESSAGE_REQUEST")) {
                permissions.add("android.permission.READ_SMS")
            }
            val permissionArray = permissions.toTypedArray()
            if (!PermissionUtils.hasAllPermissions(this, permissionArray)) {
                // If any permission is missing, the permission screen starts and no fragment is
                // made on this pass.
                RequestPermissionsActivity.startIfNeeded(this, permissionArray, getString(R.string.dialer_app_name))
            } else {
                // After recreation the fragment manager already holds the tagged fragment, so it
                // is reused instead of a second one being added.
                val findFragmentByTag = getFragmentManagerCompat().findFragmentByTag("CALL_LOG_PICKER")
                pickerFragment = findFragmentByTag as CallLogPickerFragment?
                Logger2.logInfo("CallLogPickerActivity", "fragment (first) : $pickerFragment")
                if (pickerFragment == null) {
                    val callLogPickerFragment = CallLogPickerFragment()
                    callLogPickerFragment.arguments = extras
                    val actualComponent = interactionLazy.value
                    callLogPickerFragment.hostCallbacks = actualComponent
                    pickerFragment = callLogPickerFragment
                    Logger2.logInfo("CallLogPickerActivity", "fragment (create) : $callLogPickerFragment")
                    addFragmentIfNotAdded(
                        R.id.call_log_picker_container,
                        pickerFragment!!,
                        "CALL_LOG_PICKER"
                    )
                }
                val fragment = pickerFragment!!
                fragment.actionBar = null
                // Touches outside the window's bounds finish the activity.
                setFinishOnTouchOutside(true)
                val resources = getResources()
                updateSoftInputMode(resources.getConfiguration())
            }
        } else {
            Logger2.logWarning(
                "CallLogPickerActivity",
                "Bundle is null. Cannot proceed"
            )
            // finish() does not return, so the window and bar setup below still runs on this path.
            finish()
        }
        window.setDecorFitsSystemWindows(false) // edge to edge: the content draws behind the bars (insets helper below)
        val findViewById = findViewById<View>(android.R.id.content)!!
        val drawable = this.getResources().getDrawable(
            R.drawable.detail_pane_no_item_bg_image,
            getTheme()
        )
        findViewById.setBackground(drawable)
        val decorView = getWindow().getDecorView()
        val color = getColor(R.color.dialtacts_status_bar_color)
        decorView.setBackgroundColor(color)
        getWindow().setNavigationBarContrastEnforced(false)
        val currentWindow = getWindow()
        val decorView2 = getWindow().getDecorView()
        val imageCacheStore = ImageCacheStore(decorView2)
        // The helper gets the window and its insets controller. The two bar resources below each
        // either add or remove a flag and set or clear one appearance bit.
        val insetsHelper = WindowInsetsHelper(currentWindow.getInsetsController(), imageCacheStore)
        insetsHelper.window = currentWindow
        val isLightStatusBar = this.getResources()
            .getBoolean(R.bool.sem_window_light_status_bar)
        val window2 = insetsHelper.window
        val insetsController = insetsHelper.insetsController
        if (isLightStatusBar) {
            if (window2 != null) {
                insetsHelper.addFlags(8192)
            }
            // The first argument is the appearance value and the second the mask: (8, 8) sets the
            // bit, (0, 8) clears it, and other bits are left alone.
            insetsController.setSystemBarsAppearance(8, 8)
        } else {
            if (window2 != null) {
                insetsHelper.removeFlags(8192)
            }
            insetsController.setSystemBarsAppearance(0, 8)
        }
        val isLightNavigationBar = this.getResources()
            .getBoolean(R.bool.isLightNavigationBar)
        val window3 = insetsHelper.window
        if (isLightNavigationBar) {
            if (window3 != null) {
                insetsHelper.addFlags(16)
            }
            // Same pattern for the navigation bar, using flag and mask 16.
            insetsController.setSystemBarsAppearance(16, 16)
        } else {
            if (window3 != null) {
                insetsHelper.removeFlags(16)
            }
            insetsController.setSystemBarsAppearance(0, 16)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val fm = getFragmentManagerCompat()
        fm.listeners.remove(backStackListener)
        // Disposes the lazily built object made at construction.
        disposables.value.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent)
        // FragmentHostActivity takes a nullable intent; a null one carries no search.
        if (intent == null) return
        if ("android.intent.action.SEARCH" == intent.getAction()) {
            val query = intent.getStringExtra("query")
            // Only a non-empty query string is forwarded, so an empty or missing "query" extra
            // does nothing.
            if (query != null && query.length != 0) {
                val fragment = pickerFragment
                if (fragment != null) {
                    val viewManager = fragment.callLogPickerViewManager
                    val searchView = viewManager.searchView
                    // The query goes in only while the search view exists and is visible. A hidden
                    // search view or a missing fragment drops the query.
                    if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
                        searchView.setQueryText(query)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar home button closes the picker.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

/** The picker's search bar takes a shared query as its text without submitting it (ContactSearchView.setSearchText). */
private fun com.samsung.android.dialtacts.common.widget.ContactSearchView.setQueryText(query: String) = setSearchText(query)
