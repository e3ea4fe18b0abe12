/*
 * Routes toolbar menu selections and assistant action strings on the dialer's main screen to the
 * matching feature, and logs a statistics event keyed to the visible tab. onTitleChanged turns
 * action strings into menu item IDs and sends them into handleMenuItem. handleMenuItem handles
 * speed dial, call settings, search and video call settings itself and returns true for them.
 * Every other item goes to a per-tab handler created from pendingHandlers for currentTab. The
 * voice record and make-calls-with-dialog items also reach that handler after their own work. The
 * owning screen must keep currentTab current and fill pendingHandlers before tab-specific items
 * can be served.
 */
package app.dialer.main

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import app.ui.callback.TitleListener
import app.ui.callback.ToolbarListener
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.dialer.MultiModeHolder
import app.phone.AppServices
import app.phone.PopOverConfig
import app.Logger2
import app.common.StatisticLogger
import app.common.util.SharedUtils
import app.places2.ListDataLoader
import app.menu.MenuCallback
import app.popup.OpenCallSettingsAction
import app.speeddial.async.FunctionAdapter
import app.dispatch.Schedulers as AppSchedulers
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.dialog3.SingleChoiceDialogFragment
import app.contract.DuoModelImpl
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import analytics.events.PhoneClickSearchBarTrackEvent
import menu.MenuHelperFactory
import java.util.concurrent.TimeUnit

class DialtactsMenuHandler(
    @JvmField val activity: DialtactsActivity,
    @JvmField val modelSet: AppServices
) : TitleListener {

    /**
     * Index of the visible tab; it selects the log screen IDs and is the key into pendingHandlers.
     * It is -1 until set, which matches none of the logged tab cases.
     */
    @JvmField var currentTab: Int = -1
    /**
     * Created on the first handleMenuItem call from the activity and services, then reused. Its
     * target and source are cast back to services and activity for every item.
     */
    private lateinit var dialtactsMenuHelper: MultiModeHolder
    /**
     * Presenter created for the last item forwarded to a tab handler; it is dismissed before the
     * next forwarded item replaces it.
     */
    @JvmField var pendingMenuAction: ToolbarListener? = null
    /**
     * Factories keyed by tab index; the one for currentTab creates a fresh presenter for each
     * forwarded item.
     */
    @JvmField val pendingHandlers: HashMap<Int, MenuHelperFactory> = HashMap()
    var menu: Menu? = null
    var menuCallback: MenuCallback? = null

    /**
     * Maps assistant action strings to menu item IDs and reuses the toolbar path. Unknown actions
     * are ignored and the handled result is discarded. Both contact actions lead to the same
     * new-contact item.
     */
    override fun onTitleChanged(action: String) {
        when (action) {
            "android.intent.assistant.phone.filter_calls" -> {
                handleMenuItem(R.id.actionbar_item_call_record)
            }
            "android.intent.assistant.phone.add_to_contact" -> {
                handleMenuItem(R.id.action_new_contact)
            }
            "android.intent.assistant.phone.create_contact" -> {
                handleMenuItem(R.id.action_new_contact)
            }
            "android.intent.assistant.phone.search" -> {
                handleMenuItem(R.id.action_search)
            }
            "android.intent.assistant.phone.delete" -> {
                handleMenuItem(R.id.actionbar_item_create_voicerecord)
            }
        }
    }

    /**
     * Returns true when the item was handled here or by the tab handler. Throws if the activity
     * has no toolbar view, or if the helper's target or source is not the expected type.
     */
    fun handleMenuItem(itemId: Int): Boolean {
        val activity = activity

        if (!::dialtactsMenuHelper.isInitialized) {
            dialtactsMenuHelper = MultiModeHolder(activity, modelSet)
        }

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)

        val menuHelper = dialtactsMenuHelper
        toolbar!!

        val target = menuHelper.target
        val appServices = target as AppServices
        val source = menuHelper.source
        val dialtactsActivity = source as AppCompatActivity

        if (itemId != R.id.action_speed_dial) {
            if (itemId != R.id.action_call_settings) {
                if (itemId != R.id.actionbar_item_create_voicerecord) {
                    if (itemId != R.id.action_search) {
                        if (itemId != R.id.action_video_call_settings) {
                            // Computes the centre of the more button on screen so the launched
                            // screen can anchor to it; e.g. a button at (1000, 80) sized 96 by 48
                            // gives (1048, 104). This branch does not return, so the item is then
                            // also offered to the tab handler.
                            if (itemId == R.id.action_make_calls_with_dialog) {
                                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_MAKE_CALLS_WITH_DIALOG")
                                val speedDial: View = toolbar.findViewById<View>(R.id.more_button)!!

                                // Get the location of the view
                                val location = IntArray(2)
                                speedDial.getLocationOnScreen(location)

                                val point = Point()
                                point.x = location[0] + speedDial.width / 2 // centerX
                                point.y = location[1] + speedDial.height / 2 // centerY

                                intent.putExtra("optionMenuLocation", point)
                                dialtactsActivity.startActivity(intent)
                            }
                        } else {
                            // Builds two or three choices: the video app name, then one of two
                            // labels picked by the operator style variation, then a third unless
                            // the long-touch popup is disabled by feature config.
                            val list = ArrayList<String>()
                            list.add((appServices.getDuoModel() as DuoModelImpl).duoAppName)
                            if ("VZW".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true)) {
                                list.add(Logger2.appContext().getString(2131951868))
                            } else {
                                list.add(Logger2.appContext().getString(2131953489))
                            }
                            if (!CscFeatureUtil.isDuoVideoCallLongTouchPopupDisabled()) {
                                list.add(Logger2.appContext().getString(2131951699))
                            }
                            // The current video calling mode is passed so the dialog can mark it
                            // as the chosen entry.
                            val configValue = (appServices.getDuoModel() as DuoModelImpl).videoCallingMode
                            val fragmentManager = dialtactsActivity.supportFragmentManager
                            val dialog = SingleChoiceDialogFragment()
                            dialog.menuHelper = menuHelper
                            dialog.toolbar = toolbar
                            val bundle = Bundle()
                            bundle.putStringArrayList("listItemArray", list)
                            bundle.putInt("configValue", configValue)
                            // An IllegalStateException from showing is logged and swallowed, so
                            // the item still counts as handled.
                            try {
                                dialog.arguments = bundle
                                dialog.show(fragmentManager, "VideoCallSettingDialogFragment")
                            } catch (e: IllegalStateException) {
                                Logger2.warn("VideoCallSettingDialogFragment", "show.IllegalStateException : $e")
                            }
                            return true
                        }
                    } else {
                        Logger2.info("DialtactsMenuHelper", "onStartBelveRo")
                        val currentTab = this.currentTab
                        // Tab 3 and any other value send no event, but search still starts with
                        // that tab index.
                        when (currentTab) {
                            0 -> {
                                logEvent("113", "1503")
                            }
                            1 -> {
                                logEvent("101", "1503")
                            }
                            2 -> {
                                logEvent("120", "1503")
                            }
                            4 -> {
                                logEvent("171", "1510")
                            }
                        }

                        SharedUtils.startBelveRo(dialtactsActivity, currentTab)

                        // The tracker is created on first use and stored on the services object
                        // for later calls.
                        if (appServices.clockProvider == null) {
                            appServices.clockProvider = ListDataLoader.get()
                        }

                        appServices.clockProvider!!.track(PhoneClickSearchBarTrackEvent(currentTab))
                        return true
                    }
                } else {
                    // Only tabs 1 and 3 log an event. The announcement follows, and because this
                    // branch does not return, control falls through to the tab handler.
                    val currentTab = this.currentTab
                    if (currentTab != 1) {
                        if (currentTab == 3) {
                            logEvent("304", "3024")
                        }
                    } else {
                        logEvent("101", "1115")
                    }

                    toolbar.announceForAccessibility(dialtactsActivity.getText(2131952049))
                }
            } else {
                val currentTab = this.currentTab

                // Only tabs 0, 1 and 2 log an event here; other tabs go straight to the settings
                // lookup.
                if (currentTab != 0) {
                    if (currentTab != 1) {
                        if (currentTab == 2) {
                            logEvent("120", "1120")
                        }
                    } else {
                        logEvent("101", "1120")
                    }
                } else {
                    logEvent("113", "1120")
                }

                Logger2.debug("DialtactsMenuHelper", "launch call setting")

                // Throws if the services object has no clipboard helper.
                val clipboardHelper = appServices.getClipboardHelper()!!
                val clipboardPreferences = clipboardHelper.fetchBadgeStatus()

                val defaultScheduler = AppSchedulers.io()
                val mainThreadScheduler = AppSchedulers.mainThread()

                // The badge lookup runs on the I/O scheduler and its result arrives on the main
                // thread. A failure, or a wait longer than 2000 ms, reaches the second consumer as
                // an error. That way the settings action runs with flag 0 on success and flag 1 on
                // error.
                clipboardPreferences
                    .timeout(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(defaultScheduler)
                    .observeOn(mainThreadScheduler)
                    .subscribe(ConsumerSingleObserver(

                        FunctionAdapter(13, OpenCallSettingsAction(menuHelper, currentTab, toolbar, 0)),

                        FunctionAdapter(14, OpenCallSettingsAction(menuHelper, currentTab, toolbar, 1))
                    ))
                return true
            }
        } else {
            val currentTab = this.currentTab

            // Only tabs 0 and 2 log an event before speed dial opens.
            when (currentTab) {
                0 -> {
                    logEvent("113", "1323")
                }
                2 -> {
                    logEvent("120", "1323")
                }
            }

            // Launch speed dial
            val intent = Intent("com.samsung.contacts.action.SPEED_DIAL")
            intent.setPackage("com.samsung.android.dialer")

            // Tab 2 launches with the speed-dial pop-over config. Every other tab uses default
            // options, created separately for the extra and for the launch call.
            if (currentTab == 2) {
                val popOverOptions = PopOverOptions(PopOverConfig.SPEED_DIAL)
                intent.putExtra("speed_dial_popover_option", popOverOptions)

                PopOverUtils.startActivityWithPopOver(dialtactsActivity, intent, popOverOptions)
            } else {
                intent.putExtra("speed_dial_popover_option", PopOverOptions.createDefault())
                PopOverUtils.startActivityWithPopOver(dialtactsActivity, intent, PopOverOptions.createDefault())
            }
            return true
        }

        // Let the handler of the current tab process the item
        pendingMenuAction?.onDismiss()
        // The previous presenter has just been dismissed. With no factory for currentTab, the
        // stored presenter becomes null and false is returned.
        val pendingHandler = pendingHandlers[currentTab]
        val newHandler = pendingHandler?.createPresenter(activity)
        pendingMenuAction = newHandler
        return newHandler?.onToolbarItemClick(itemId, toolbar) ?: false
    }

    // --- Internal Helpers ---

    private fun logEvent(screenId: String, eventId: String) {
        // Sends a screen ID and event ID pair to the statistics logger.
        StatisticLogger.sendLog(screenId, eventId)
    }
}

/** Opens the integrated search from the given tab (SharedUtils.startSearch). */
private fun app.common.util.SharedUtils.Companion.startBelveRo(
    activity: androidx.appcompat.app.AppCompatActivity,
    tab: Int,
) = startSearch(activity, tab)
