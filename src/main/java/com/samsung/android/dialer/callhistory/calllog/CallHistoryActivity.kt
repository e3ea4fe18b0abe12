package com.samsung.android.dialer.callhistory.calllog

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import app.calllog.picker.DispatchingBackCallback
import app.calls.FragmentHostActivity
import app.gesture.DirectCallingManager
import app.callhistory.CallHistoryFragment
import historylist.DisplayMode
import app.callhistory.TwoPaneCommunicationCardAdapter
import app.callhistory.CallHistoryModelSet
import app.calllog.history2.CallHistoryPresenter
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

    override fun getLogTag(): String = "CallHistoryActivity"

    /**
     * A back callback is registered only when the fragment exposes one, wrapped with priority 0.
     * Without one, -2 is passed with no callback.
     */
    override fun onSetupFinished() {
        val callback = callHistoryFragment?.backCallbackHolder?.callback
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
     * it is registered here as well (a GUESS at the role: it runs the same step as onSetupFinished).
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
                val listController = fragment.listController
                if (listController != null && KeyEvent.KEYCODE_CALL == keyCode) {
                    val fragmentPresenter = fragment.presenter!!
                    val adapter = listController.adapter as TwoPaneCommunicationCardAdapter
                    val viewHolder = adapter.viewHolder

                    // The action code depends on the focused icon and the display mode
                    val actionId = if (viewHolder.voiceCallIcon.isFocused) {
                        // With the voice icon focused, mode ordinal 1 gives action 7, ordinal 2
                        // gives 9, and any other ordinal gives 1. With the additional icon
                        // focused, UNIFIED gives 8 and any other mode gives 2. With neither
                        // focused, the action is 1.
                        when (adapter.displayMode.ordinal) {
                            1 -> 7
                            2 -> 9
                            else -> 1
                        }
                    } else if (viewHolder.additionalIcon.isFocused) {
                        if (adapter.displayMode == DisplayMode.UNIFIED) {
                            8
                        } else {
                            2
                        }
                    } else {
                        1
                    }
                    fragmentPresenter.performCallAction(actionId)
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
                    val selectionController = fragment.selectionController
                    // Action mode is entered only while selection is suppressed. These keys are
                    // still passed on to super afterwards.
                    if (selectionController != null && selectionController.isSuppressed) {
                        selectionController.enterActionMode()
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
            (presenter.imsUiManager as ImsUiManager).unregisterPackageChangedReceiver()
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
                        presenter.loadCallLog(false)
                        AppLogger.info("CallHistoryPresenter", "fakeLoadHistoryItems")
                        presenter.loadPosition = 0
                        presenter.createViewItems(30, true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::presenter.isInitialized) {
            (presenter.imsUiManager as ImsUiManager).registerPackageChangedReceiver()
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
    }
}
