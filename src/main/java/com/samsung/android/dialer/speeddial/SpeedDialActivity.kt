/*
 * Hosts the speed-dial settings screen. onCreate reuses or adds a SpeedDialFragment tagged
 * "SpeedDial", builds a SpeedDialPresenter from this activity, a model set, the fragment and the
 * shared schedulers, and gives the fragment that same presenter. It also registers a receiver for
 * "ResponseAxT9Info" and installs an insets delegate and dispatcher on the decor content parent,
 * which handle keyboard insets. Picker results come back through onActivityResult and go to the
 * presenter's loadItem. onDestroy finishes the floating action mode tracked by
 * onActionModeStarted/Finished and unregisters the receiver.
 */
package com.samsung.android.dialer.speeddial

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.provider.ContactsContract
import android.view.ActionMode
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import app.Logger2
import app.SaLogger
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import com.samsung.android.dialer.R
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import speeddial.ui.SpeedDialFragment
import androidx.fragment.app.FragmentManager
import insets.InsetsDelegate
import app.callhistory.WindowInsetsDispatcher
import dialer.speeddial.SpeedDialPresenter
import app.receiver.broadcast.TaggedBroadcastReceiver as ResponseReceiver
import app.contactphoto2.LazyValueSupplier
import androidx.appcompat.app.ActionBar
import app.ui2.DialerUiUtils

class SpeedDialActivity : FragmentHostActivity() {
    /**
     * spinRange, selectedNumber and spdInfoChecked survive recreation only through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private var spinRange : Int = 0
    private var selectedNumber = 0
    private var spdInfoChecked = false
    private var actionBar: ActionBar? = null
    private var responseReceiver: ResponseReceiver? = null
    private var actionMode: ActionMode? = null
    var speedDialFragment: SpeedDialFragment? = null
    private val commonModelSet = PhoneCommonModelSet()
    private val manager: FragmentManager = supportFragmentManager
    /**
     * Begun when the activity object is constructed and committed once in onCreate. It contains
     * the fragment add only when no fragment with the tag already exists.
     */
    private val transaction = manager.beginTransaction()
    /**
     * Empty until the first touch-up. It is then filled with the decor view's visible rect and
     * reused for later touches.
     */
    private val listBounds = Rect()
    /**
     * Assigned in onCreate inside speedDialFragment?.run and read by onActivityResult.
     */
    lateinit var speedDialPresenter : SpeedDialPresenter

    /**
     * The support action bar holding the speed-dial title; the insets listener shows it (show())
     * or hides it (hide()) as the keyboard comes and goes.
     */
    val dialerActionBar: ActionBar?
        get() = actionBar

    override val logTag: String
        get() = "SpeedDialActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.speed_dial_activity)
        val actionBar = supportActionBar
        if(actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.speed_dial_setting))
            actionBar.setDisplayOptions(30)
            actionBar.show()
        }
        this.actionBar = actionBar
        // Looking the fragment up by tag reuses one the FragmentManager restored after recreation,
        // instead of adding a second one.
        speedDialFragment = manager.findFragmentByTag("SpeedDial") as SpeedDialFragment?
        if(speedDialFragment == null) {
            Logger2.info("SpeedDialActivity", "spdlFragment == null")
            speedDialFragment = SpeedDialFragment()
            transaction.add(R.id.speed_dial_container, speedDialFragment!!, "SpeedDial")
        }

        speedDialFragment?.run {
            val modelSet = commonModelSet
            val dispatchers : Schedulers = SchedulerSetup.schedulers
            // The activity and the fragment end up sharing this single presenter instance.
            this@SpeedDialActivity.speedDialPresenter = SpeedDialPresenter(this@SpeedDialActivity, modelSet, this, dispatchers)
            if (DialerUiUtils.isLandscape(this@SpeedDialActivity)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            this.speedDialPresenter = this@SpeedDialActivity.speedDialPresenter
        }

        // onDestroy unregisters this receiver and clears the field.
        responseReceiver = ResponseReceiver(0, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("ResponseAxT9Info")
        registerReceiver(responseReceiver, intentFilter, 2)
        // Running executePendingTransactions right after the commit attaches the fragment before
        // onCreate continues with the insets setup.
        transaction.commitAllowingStateLoss()
        manager.executePendingTransactions()
        // With decor fitting turned off, insets for system bars, display cutout and navigation
        // bars reach the delegate as one mask, while the IME inset is passed to it separately.
        window.setDecorFitsSystemWindows(false)
        val mask = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
        val inputType = WindowInsets.Type.ime()
        val delegate = InsetsDelegate(mask, inputType)
        this@SpeedDialActivity.findViewById<View>(R.id.decor_content_parent)!!.apply {
            setWindowInsetsAnimationCallback(delegate)
            setOnApplyWindowInsetsListener(WindowInsetsDispatcher(2, this@SpeedDialActivity, delegate))
        }
        this.setEmptyDetailBackground(R.color.dialtacts_status_bar_color)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        spinRange = savedInstanceState.getInt("spin_range")
        selectedNumber = savedInstanceState.getInt("selected_number")
        spdInfoChecked = savedInstanceState.getBoolean("spd_info_checked", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("spin_range", spinRange)
        outState.putInt("selected_number", selectedNumber)
        outState.putBoolean("spd_info_checked", spdInfoChecked)
        super.onSaveInstanceState(outState)
    }

    /**
     * A touch-up outside listBounds acts as back. With a rect of (0,0,1080,1920), a tap at
     * (500,2000) calls onBackPressed and returns false, while a tap at (500,900) falls through to
     * the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val rect = listBounds
            if(rect.isEmpty) {
                window.decorView.getLocalVisibleRect(rect)
            }

            if(!rect.contains(event.x.toInt(), event.y.toInt())) {
                onBackPressed()
                return false
            }
        }

        return super.onTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && data != null) {
            val presenter = speedDialPresenter
            // index defaults to 0 when absent. phone_data_id defaults to -1, and with -1 no item
            // is loaded.
            val position = data.getIntExtra("index", 0)
            val phoneDataId = data.getLongExtra("phone_data_id", -1)
            val contactUri = data.data
            ContactsContract.Contacts.lookupContact(contentResolver, contactUri)
            if (phoneDataId != -1L) {
                presenter.loadItem(position, phoneDataId, LazyValueSupplier(8))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button logs the tap and closes the screen.
        if(item.itemId == android.R.id.home) {
            SaLogger.sendScreenLog("118", "1206")
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        val actionMode = actionMode
        if(actionMode != null) {
            actionMode.finish()
        }
        this.actionMode = null
        if(responseReceiver != null) {
            unregisterReceiver(responseReceiver)
            responseReceiver = null
        }
        super.onDestroy()
    }

    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        // Only floating action modes are tracked, so onDestroy finishes just that kind.
        if (mode.type == ActionMode.TYPE_FLOATING) {
            actionMode = mode
        }
    }

    override fun onActionModeFinished(mode: ActionMode) {
        // The field is cleared only when the finishing mode is the tracked one, so ending another
        // mode leaves it in place.
        if (actionMode == mode) {
            actionMode = null
        }
        super.onActionModeFinished(mode)
    }

    companion object {
        public const val DEFAULT_SPIN_RANGE = 0
    }
}
