/*
 * Shows a call history screen. When all required permissions are held, it attaches one tagged
 * CallHistoryFragment and links it to a new CallHistoryPresenter; otherwise it opens a permission
 * request screen instead. While the activity is resumed, the presenter's IMS package receiver
 * stays registered. Activity results go to the fragment, and a permission grant under request code
 * 198 reloads items. The call key runs a card action, and space or enter can start the fragment's
 * action mode. The presenter is assigned only in the granted branch of onCreate.
 */
package com.samsung.android.dialer.detail.calllog

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import app.phone.BaseFragmentActivity
import calllog.ui.CallHistoryFragment
import callhistory.CallHistoryPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import app.calllog9.DialpadUtils
import gesture.directcall.DirectCallingManager
import app.callhistory.CallHistoryModelSet
import app.ims.ImsUiManager
import app.Logger2
import app.calendar.PermissionsUtil
import app.dispatch.SchedulerSetup

class CallLogDetailActivity : BaseFragmentActivity() {
    override fun getLogTag() = "CallLogDetailActivity"

    /**
     * Set in onCreate to the fragment found by tag or newly added. It stays null when permissions
     * were missing, which the key handlers check for.
     */
    var callHistoryFragment: CallHistoryFragment? = null

    lateinit var presenter: CallHistoryPresenter

    companion object {
        /**
         * The base set checked on every create. The JvmField annotation exposes it as a plain
         * static field to Java callers.
         */
        @JvmField
        val PERMISSIONS = arrayOf(
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var permissions: Array<String>
        super.onCreate(savedInstanceState)
        permissions = PERMISSIONS
        // The contacts app additionally needs calendar access
        if ("com.samsung.android.app.contacts" == callingPackage) {
            // The plus operator builds a new seven-entry array, so the shared PERMISSIONS array is
            // left unchanged.
            permissions = permissions + "android.permission.READ_CALENDAR"
        }
        if (PermissionsUtil.hasAllPermissions(this, permissions)) {
            setContentView( R.layout.call_history_activity)
            val beginTransaction = supportFragmentManager.beginTransaction()
            // Looking up the tag first reuses a fragment the fragment manager restored after
            // recreation, so a second copy is not added.
            callHistoryFragment = supportFragmentManager.findFragmentByTag("CallHistoryFragment") as CallHistoryFragment?
            if (callHistoryFragment == null) {
                val fragment = CallHistoryFragment()
                beginTransaction.add(
                    R.id.call_history_activity_content,
                    fragment,
                    "CallHistoryFragment"
                )
                beginTransaction.commit()
                callHistoryFragment = fragment
            }
            // A fresh presenter is built on every create, even for a reused fragment. It is stored
            // on the fragment so key handling can reach it through fragment.presenter.
            callHistoryFragment!!
                .let { callHistoryFragment: CallHistoryFragment ->
                    presenter = CallHistoryPresenter(
                        callHistoryFragment,
                        this,
                        CallHistoryModelSet(),
                        SchedulerSetup.schedulers,
                        DirectCallingManager(applicationContext)
                    )
                    callHistoryFragment.presenter = presenter
                }
        } else {
            // On this path no layout is set and no presenter is created.
            RequestPermissionsActivity
                .startIfNeeded(this, permissions, getString(R.string.app_name))
        }
        // Runs on both branches and again in onConfigurationChanged, so the window flags follow
        // each configuration change.
        DialpadUtils.updateWindowExtensionFlags(this)
        // A touch outside the window finishes the activity.
        setFinishOnTouchOutside(true)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, paired with the unregister call in onPause.
        presenter.imsUiManager.registerPackageReceiver()
    }

    override fun onPause() {
        super.onPause()
        presenter.imsUiManager.unregisterPackageReceiver()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callHistoryFragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If no results arrive, it returns. Each entry equal to 0, the granted value, calls
        // fakeLoadHistoryItems, so two granted permissions load twice.
        if (requestCode == 198) {
            var length = grantResults.size
            if (length == 0) {
                return
            }
            length = grantResults.size
            var i = 0
            while (i < length) {
                if (grantResults[i] == 0) {
                    presenter.fakeLoadHistoryItems()
                }
                i++
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger2.debug("CallLogDetailActivity", "onKeyDown : $event")
        if (keyCode == KeyEvent.KEYCODE_CALL) {
            val fragment = callHistoryFragment
            if (fragment != null
                && KeyEvent.KEYCODE_CALL == keyCode
                && fragment.detailSection != null) {
                val callHistoryPresenter: CallHistoryPresenter = fragment.presenter!!
                val detailSection = fragment.detailSection!!
                // First button focused gives action 1. Otherwise, a focused second button gives 2,
                // and no focus falls back to 1.
                val action = if (!detailSection.viewHolder.firstButton.isFocused) {
                    if (detailSection.viewHolder.secondButton.isFocused) 2 else 1
                } else {
                    1
                }
                // Returning true consumes the call key, so the default key handling does not also
                // run.
                callHistoryPresenter.performCardAction(action)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val fragment = callHistoryFragment
        // Space, enter or numpad enter
        if (fragment != null && (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && fragment.isNeedsOnUpdateActionModeUiCall) {
            // Action mode starts on key release only when the fragment reports it needs the action
            // mode UI update.
            fragment.startActionMode()
        }
        return super.onKeyUp(keyCode, event)
    }
}
