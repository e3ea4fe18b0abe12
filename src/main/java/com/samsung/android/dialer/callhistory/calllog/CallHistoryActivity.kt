package com.samsung.android.dialer.callhistory.calllog

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import app.calllog.picker.DispatchingBackCallback
import app.calls.FragmentHostActivity
import gesture.directcall.DirectCallingManager
import calllog.ui.CallHistoryFragment
import android.window.OnBackInvokedCallback
import calllog.ui.CallHistoryDetailCardAdapter
import app.callhistory.CallHistoryModelSet
import callhistory.CallHistoryPresenter
import app.ims.ImsUiManager
import app.Logger2 as AppLogger
import app.ui2.PermissionUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.calllog9.DialpadUtils

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity

/**
 * Hosts the call history list. The fragment and presenter are set up only once every required
 * permission is held. Otherwise the permission request screen is started and the presenter stays
 * uninitialized.
 */
class CallHistoryActivity : FragmentHostActivity() {

    lateinit var presenter: CallHistoryPresenter
    var callHistoryFragment: CallHistoryFragment? = null

    override val logTag: String get() = "CallHistoryActivity"

    /**
     * A back callback is registered only when the fragment exposes one, wrapped with priority 0.
     * Without one, -2 is passed with no callback.
     */
    override fun onSetupFinished() {
        // The hosted call history fragment handles back itself: it adds its own
        // OnBackPressedCallback on resume and removes it on pause, so no callback is forwarded here.
        val callback: OnBackInvokedCallback? = null
        if (callback != null) {
            setBackCallback(0,
                DispatchingBackCallback(2, callback, this)
            )
        } else {
            setBackCallback(-2, null)
        }
    }

    /**
     * Called by the fragment once its view is set up. Its back callback exists from then on, so
     * it is registered here as well (a guess at the role: it runs the same step as onSetupFinished).
     */
    fun onFragmentViewCreated() {
        onSetupFinished()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fromContacts =
            "com.samsung.android.app.contacts" == callingPackage
        // The contacts app additionally needs calendar access
        val requiredPermissions = if (fromContacts) {
            // copyOf leaves the new last slot null, so it must be filled before the cast to
            // Array<String> holds. With six permissions the array grows to seven and READ_CALENDAR
            // goes at index 6.
            REQUIRED_PERMISSIONS.copyOf(REQUIRED_PERMISSIONS.size + 1).apply {
                this[this.size - 1] = "android.permission.READ_CALENDAR"
            } as Array<String>
        } else {
            REQUIRED_PERMISSIONS
        }
        if (!PermissionUtils.hasAllPermissions(this, requiredPermissions)) {
            RequestPermissionsActivity.startIfNeeded(
                this,
                requiredPermissions,
                getString(R.string.dialer_app_name)
            )
        } else {
            setContentView(R.layout.call_history_activity)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // After recreation the fragment manager restores the fragment under this tag. Reusing
            // it keeps a second copy from being added.
            this.callHistoryFragment = fragmentManager.findFragmentByTag("CallHistoryFragment")
                    as CallHistoryFragment?
            if (this.callHistoryFragment == null) {
                val fragment = CallHistoryFragment()
                fragmentTransaction.add(R.id.call_history_activity, fragment, "CallHistoryFragment")
                fragmentTransaction.commit()
                this.callHistoryFragment = fragment
            }

            // This is the only place the presenter is created, which is why onPause and onResume
            // check isInitialized first.
            presenter = CallHistoryPresenter(
                callHistoryFragment!!,
                this,
                CallHistoryModelSet(),
                SchedulerProvider.getInstance(),
                DirectCallingManager(applicationContext)
            )
            callHistoryFragment!!.presenter = presenter
        }
        // This runs whether or not permissions were granted, so the window flags are set even
        // while the permission screen is shown.
        DialpadUtils.updateWindowExtensionFlags(this)
        setFinishOnTouchOutside(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.debug("CallHistoryActivity", "onKeyDown : $event")

        if (keyCode == KeyEvent.KEYCODE_CALL) {
            callHistoryFragment?.let { fragment ->
                val listController = fragment.detailSection
                if (listController != null && KeyEvent.KEYCODE_CALL == keyCode) {
                    val fragmentPresenter = fragment.presenter!!
                    val adapter: CallHistoryDetailCardAdapter = listController
                    val viewHolder = adapter.viewHolder

                    // The detail card's header buttons: card action 2 (the call on the second
                    // SIM) only when the second button has focus and the first does not;
                    // otherwise action 1, the primary call (as CallLogDetailActivity does).
                    val actionId = if (!viewHolder.firstButton.isFocused && viewHolder.secondButton.isFocused) {
                        2
                    } else {
                        1
                    }
                    fragmentPresenter.performCardAction(actionId)
                    // Returning true consumes the CALL key, so super never sees it once a list
                    // controller exists.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        callHistoryFragment?.let { fragment ->
            when (keyCode) {
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Action mode is entered only while the fragment flags that its action mode
                    // UI needs an update. These keys are still passed on to super afterwards.
                    if (fragment.isNeedsOnUpdateActionModeUiCall) {
                        fragment.startActionMode()
                    }
                }
            }

        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the receiver is only registered while the
        // activity is in the foreground.
        if (::presenter.isInitialized) {
            presenter.imsUiManager.unregisterPackageChangedReceiver()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 198) {
            if (grantResults.isNotEmpty()) {
                for (result in grantResults) {
                    // 0 is PERMISSION_GRANTED. The reload runs once for each granted entry, so two
                    // grants reload twice, each time from position 0 with 30 items.
                    if (result == 0) {
                        presenter.fakeLoadHistoryItems()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::presenter.isInitialized) {
            presenter.imsUiManager.registerPackageChangedReceiver()
        }
    }

    companion object {
        @JvmField
        val REQUIRED_PERMISSIONS = arrayOf(
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE"
        )

        /** The same permissions, under the name DispatchingBackCallback reads. */
        @JvmField
        val KEYS = REQUIRED_PERMISSIONS
    }
}
