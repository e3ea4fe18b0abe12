/*
 * Routes clicks from many screens through one View.OnClickListener: the integer type chosen at
 * construction decides what target is cast to and what happens. Most branches forward the click to
 * a callable held in target. Others finish or back out of an activity, start speech recognition,
 * toggle select-all, rebuild a spinner, or drive the buttons of an expanded list item. Type 26
 * switches again on the ExpandItemView's viewType; it usually sends an SaLogger event first, then
 * hands the DisplayItem stored in the clicked view's tag to expandViewHelper.doAction. If type and
 * target don't match, the cast throws ClassCastException at click time, and a type with no branch
 * makes the click do nothing.
 */
package app.callhistory

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import app.Logger2
import app.SaLogger
import app.calllog.DispatchFunctionReference
import app.calllog.picker.CallLogPickerFragment
import app.calllog.picker.CallLogPickerFragment2
import app.contacts.callbacks.DisplayItem
import app.dialer.belvero.BelveRoActionMode
import app.dialer.ui.AppBarManager
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.text.DebugLog
import ui.expand.ExpandItemView
import contactdetail.ContactCardClickHandler
import contactdetail.DialerCallAction
import contactdetail.ProfileCardLauncher
import dialer.contacts.AndroidUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.detail.fenmevan.FenmeVanImageViewerActivity
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle

/**
 * Shared click listener; [type] selects the handling and [target] is the object it acts on.
 */
class ClickDispatcher2(val type: Int, val target: Any) : View.OnClickListener {
    /**
     * Each click is settled on the spot with no state kept between clicks, so one instance can
     * serve any number of clicks as long as target stays valid.
     */
    override fun onClick(view: View) {
        when (type) {
            // Types 4, 5 and 7 run the same code: the target is a DispatchFunctionReference, and
            // the clicked view is passed on as its argument.
            4 -> {
                val ref = target as DispatchFunctionReference
                ref.invoke(view)
            }
            5 -> {
                val ref = target as DispatchFunctionReference
                ref.invoke(view)
            }
            // Types 6 and 10 are the same: the ProfileCardLauncher is called with no arguments, so
            // the clicked view is not used.
            6 -> {
                val launcher = target as ProfileCardLauncher
                launcher.invoke()
            }
            7 -> {
                val ref = target as DispatchFunctionReference
                ref.invoke(view)
            }
            // The call action is started without the view, so it can't depend on which button was
            // tapped.
            9 -> {
                val action = target as DialerCallAction
                action.invoke()
            }
            10 -> {
                val launcher = target as ProfileCardLauncher
                launcher.invoke()
            }
            // Types 11 and 12 are the same; the handler gets the clicked view.
            11 -> {
                val handler = target as ContactCardClickHandler
                handler.invoke(view)
            }
            12 -> {
                val handler = target as ContactCardClickHandler
                handler.invoke(view)
            }
            // Closes the activity that hosts the picker; requireActivity throws
            // IllegalStateException if the fragment is no longer attached.
            15 -> {
                val fragment = target as CallLogPickerFragment
                fragment.requireActivity().finish()
            }
            // Builds a speech-recognition intent for the picker's search field and starts it
            // through the fragment's registered launcher.
            16 -> {
                val fragment = target as CallLogPickerFragment2
                val intent = Intent()
                val searchView = fragment.searchView
                // The alternate recognizer action is used only if a search view exists and reports
                // support for it. A null searchView falls back to the standard action.
                if (searchView != null && searchView.supportHoneyVoiceSearch) {
                    intent.setAction("samsung.honeyboard.honeyvoice.action.RECOGNIZE_SPEECH")
                } else {
                    // Standard RecognizerIntent action; the free_form language model asks for
                    // general dictation rather than short web-search phrases.
                    intent.setAction("android.speech.action.RECOGNIZE_SPEECH")
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                }
                val pickerFragment = fragment.pickerFragment
                // The recognized text comes back through whatever callback voiceInputLauncher was
                // registered with, not through this listener.
                pickerFragment.voiceInputLauncher.launch(intent)
            }
            // Types 17 and 19 both send a back press to their activity, so the close button acts
            // like the system back key.
            17 -> {
                val activity = target as CoverScreenBelveRoActivity
                activity.onBackPressed()
            }
            19 -> {
                val activity = target as FenmeVanImageViewerActivity
                activity.onBackPressed()
            }
            // Flips the select-all state in the action mode; if selectAllView is null, the click
            // is ignored and nothing is logged.
            20 -> {
                val mode = target as BelveRoActionMode
                Logger2.debug("BelveRoActionMode", "onClick")
                val selectAll = mode.selectAllView
                if (selectAll != null) {
                    // The logged value shows the state before the flip: "1" when the box is
                    // currently unchecked (about to be checked), "2" when it is checked.
                    SaLogger.sendDetailLog("151", "1561", if (!selectAll.isSelectAllChecked()) "1" else "2")
                    val current = mode.selectAllView!!
                    // Passes the inverse of the current checkbox state, so a checked box becomes
                    // unchecked and the other way round.
                    mode.onSelectionChanged(!current.isSelectAllChecked())
                }
            }
            // Resets the widget background-color spinner from the saved settings, then posts
            // follow-up work for the activity.
            29 -> {
                val activity = target as com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity

                val adapter = android.widget.ArrayAdapter.createFromResource(activity, R.array.background_color_array_phone, R.layout.widget_simple_spinner_dropdown_item)
                val settings = activity.currentSettingsValue
                // Maps the stored color code to a list position: bgColor 0 selects position 2, 1
                // selects position 1, and any other value selects position 0. This assumes the
                // array resource lists entries in that order.
                val colorIndex = when (settings.bgColor) {
                    0 -> 2
                    1 -> 1
                    else -> 0
                }

                val spinner = activity.spinner
                // The listener is detached while the adapter and selection are replaced, then
                // reattached, so later user choices go to activityHelper again.
                spinner.setOnItemSelectedListener(null)
                spinner.setAdapter(adapter)
                // The false argument sets the position without animation.
                spinner.setSelection(colorIndex, false)
                spinner.setOnItemSelectedListener(activity.activityHelper)

                // Posting puts the runnable on the spinner's UI-thread queue, so it runs after
                // this click handler and the spinner update above have returned.
                activity.spinner.post(app.accessibility.TaskRunnable(20, activity))
            }
            21 -> {
                // The click is consumed without any action.
                target as ProfilePictureView
            }
            25 -> {
                // The screen log is sent first in every case, whatever the mode.
                val manager = target as AppBarManager
                SaLogger.sendScreenLog("104", "1206")
                val activity = manager.mActivity
                // The screen log is always sent; the back press (which leaves search, tab 6) only
                // while in search mode.
                if (manager.isSearchMode) {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            // Every expanded-item button shares this branch; viewType says which button was
            // pressed, and any viewType above 11 counts as voicemail.
            26 -> {
                val item = target as ExpandItemView

                when (item.viewType) {
                    // Call button. Logging depends on the mode: in a normal phone or People
                    // screen, the number and favoriteInfo are logged; in BelveRo or contact
                    // search, a directory-based event is logged instead.
                    0 -> {
                        Logger2.info("ExpandedCallButton", "clicked")
                        val helper = item.expandViewHelper

                        if (!helper.isBelveRo() && !helper.isContactSearch()) {
                            val field = item.favoriteInfo

                            if (helper.isPhone()) {
                                val dial = helper.displayNumber
                                SaLogger.sendDetailMapLog("120", "1623", dial, field)
                            } else if (helper.isPeopleActivity()) {
                                val dial = helper.displayNumber
                                SaLogger.sendDetailMapLog("401", "4033", dial, field)
                            }
                        } else {
                            // If no activity can be found from the view, the click is treated as
                            // not multi-window and gets the directory log.
                            val activity = AndroidUtils.findActivity(view)
                            if (activity != null && activity.isInMultiWindowMode) {
                                SaLogger.sendScreenLog("104", "2020")
                            } else {
                                // The safe cast gives null when the key is missing or holds
                                // something other than a Long, and that makes directoryName null.
                                val directoryId =
                                    SaLogger.pendingValues.getOrDefault("integ_directory_id", null) as? Long

                                // Log name of the search directory the item came from
                                val directoryName = when {
                                    // For example, an id of -105 logs "fav" and 0 logs "contact";
                                    // any other id, including null, logs a null name.
                                    directoryId == -105L -> "fav"
                                    directoryId == -101L -> "fsc"
                                    directoryId == 0L -> "contact"
                                    else -> null
                                }

                                // The same directory name goes to a different event pair depending
                                // on whether the item came from contact search or from BelveRo.
                                if (helper.isContactSearch()) {
                                    SaLogger.sendDetailLog("452", "4564", directoryName)
                                } else {
                                    SaLogger.sendDetailLog("104", "1202", directoryName)
                                }
                            }
                        }

                        // The view's tag carries the action to run; without it the click is only
                        // logged, and a disabled item is logged but its action skipped.
                        val displayItem = view.tag as DisplayItem?
                        if (displayItem != null) {
                            val isEnable: Boolean = displayItem.enabled
                            Logger2.info("ExpandedCallButton", "$view expandData is Enable $isEnable")
                            if (isEnable) {
                                val context = view.context
                                helper.doAction(displayItem.type, context, view)
                            }
                        }
                    }
                    // Unlike the call button, this logs its event only when the tag holds an
                    // enabled item, so disabled taps leave no event.
                    1 -> {
                        Logger2.info("ExpandedFenmeVanButton", "clicked")
                        val displayItem = view.tag as DisplayItem?
                        if (displayItem != null && displayItem.enabled) {
                            SaLogger.sendScreenLog("120", "3165")
                            val helper = item.expandViewHelper
                            val context = view.context
                            helper.doAction(displayItem.type, context, view)
                        }
                    }
                    // Detail button: the event depends on the screen (phone, People, then BelveRo
                    // or contact search), but onDetailClick runs afterwards in every case, even
                    // when no event matched.
                    2 -> {
                        Logger2.info("ExpandedDetailButton", "clicked")

                        val field = item.favoriteInfo
                        val helper = item.expandViewHelper

                        if (helper.isPhone() || helper.isPeopleActivity()) {
                            if (helper.isPhone()) {
                                val dial = helper.displayNumber

                                SaLogger.sendDetailMapLog("120", "1626", dial, field)
                            } else {
                                val dial = helper.displayNumber

                                SaLogger.sendDetailMapLog("401", "4036", dial, field)
                            }
                        } else if (helper.isBelveRo() || helper.isContactSearch()) {
                            // The id is mapped to the same names as in the call-button branch.
                            val directoryId =
                                SaLogger.pendingValues.getOrDefault("integ_directory_id", null) as? Long

                            val directoryName = when {
                                directoryId == -105L -> "fav"
                                directoryId == -101L -> "fsc"
                                directoryId == 0L -> "contact"
                                else -> null
                            }
                            if (helper.isContactSearch()) {
                                SaLogger.sendDetailLog("452", "4562", directoryName)
                            } else {
                                SaLogger.sendDetailLog("104", "1205", directoryName)
                            }
                        }

                        helper.onDetailClick()
                    }
                    // Email button. Only a People-activity screen that is not the phone screen
                    // logs an event; in every case, email starts only when the helper has an
                    // address.
                    3 -> {
                        Logger2.info("ExpandedDetailButton", "clicked")
                        val helper = item.expandViewHelper
                        if (helper.isPhone() || !helper.isPeopleActivity()) {
                            if (helper.hasEmailAddress()) {
                                helper.sendEmail(helper.emailAddress)
                            }
                        } else {
                            val field = item.favoriteInfo
                            val dial = helper.displayNumber

                            SaLogger.sendDetailMapLog("401", "4029", dial, field)

                            if (helper.hasEmailAddress()) {
                                helper.sendEmail(helper.emailAddress)
                            }
                        }
                    }
                    // Opens details with no logging, unlike viewType 2.
                    4 -> {
                        Logger2.info("ExpandedDetailButton", "clicked")
                        val helper = item.expandViewHelper
                        helper.onDetailClick()
                    }
                    // viewTypes 5 and 6 differ only in their debug message; both start game chat
                    // with -1 and null.
                    5 -> {
                        val helper = item.expandViewHelper
                        Logger2.debug("ExpandViewHelper", "game - onGuildChatClick")
                        helper.startGameChat(-1, null)
                    }
                    6 -> {
                        val helper = item.expandViewHelper
                        Logger2.debug("ExpandViewHelper", "game - onWhisperClick")
                        helper.startGameChat(-1, null)
                    }
                    // Message button; logging follows the same mode rules as the call button, but
                    // the number events differ.
                    7 -> {
                        Logger2.info("ExpandedMessageButton", "clicked")

                        val field = item.favoriteInfo
                        val helper = item.expandViewHelper

                        if (!helper.isBelveRo() && !helper.isContactSearch()) {
                            if (helper.isPhone() || helper.isPeopleActivity()) {
                                if (helper.isPhone()) {
                                    val dial = helper.displayNumber

                                    SaLogger.sendDetailMapLog("120", "1624", dial, field)
                                } else {
                                    val dial = helper.displayNumber

                                    SaLogger.sendDetailMapLog("401", "4034", dial, field)
                                }
                            }
                        } else {
                            val directoryId =
                                SaLogger.pendingValues.getOrDefault("integ_directory_id", null) as? Long

                            val directoryName = when {
                                directoryId == -105L -> "fav"
                                directoryId == -101L -> "fsc"
                                directoryId == 0L -> "contact"
                                else -> null
                            }
                            if (helper.isContactSearch()) {
                                SaLogger.sendDetailLog("452", "4565", directoryName)
                            } else {
                                SaLogger.sendDetailLog("104", "1203", directoryName)
                            }
                        }
                        // A missing tag is logged as an error and stops the branch after the event
                        // was already sent. No enabled check is made before doAction.
                        val displayItem = view.tag as DisplayItem?
                        if (displayItem == null) {
                            Logger2.error("ExpandedMessageButton", "onMessageClick, expandData == null")
                            return
                        } else {
                            val context = view.context
                            helper.doAction(displayItem.type, context, view)
                        }
                    }

                    // RTT button. If the tag is missing, nothing is logged; otherwise the event is
                    // sent and the action runs without an enabled check.
                    8 -> {
                        val helper = item.expandViewHelper
                        Logger2.info("ExpandedRttButton", "clicked")

                        val displayItem = view.tag as DisplayItem?
                        if (displayItem == null) {
                            return
                        } else {
                            val field = item.favoriteInfo
                            if (helper.isPhone()) {
                                val dial = helper.displayNumber

                                SaLogger.sendDetailMapLog("120", "2316", dial, field)
                            } else if (helper.isPeopleActivity()) {
                                val dial = helper.displayNumber
                                SaLogger.sendDetailMapLog("401", "4030", dial, field)
                            }

                            val context = view.context
                            helper.doAction(displayItem.type, context, view)
                        }
                    }
                    // SIM 1 call button. Only a People-activity screen that is not the phone
                    // screen logs an event, and it does so before checking the tag.
                    9 -> {
                        Logger2.info("ExpandedSim1CallButton", "clicked")
                        val helper = item.expandViewHelper

                        // This condition is false only when the helper is a People activity and
                        // not the phone screen.
                        if (helper.isPhone() || !helper.isPeopleActivity()) {
                            val dialer = view.tag as DisplayItem?
                            if (dialer != null) {
                                val isEnable: Boolean = dialer.enabled
                                Logger2.info("ExpandedSim1CallButton", "$view expandData is Enable $isEnable")

                                if (isEnable) {
                                    val context = view.context
                                    helper.doAction(dialer.type, context, view)
                                }
                            } else {
                                return
                            }
                        } else {
                            val field = item.favoriteInfo
                            val dial = helper.displayNumber

                            SaLogger.sendDetailMapLog("401", "4027", dial, field)
                            val dialer = view.tag as DisplayItem?
                            if (dialer != null) {
                                val isEnable: Boolean = dialer.enabled
                                Logger2.info("ExpandedSim1CallButton", "$view expandData is Enable $isEnable")

                                if (isEnable) {
                                    val context = view.context
                                    helper.doAction(dialer.type, context, view)
                                }
                            }
                        }
                    }
                    // SIM 2 call button; it follows the SIM 1 pattern with its own event, and both
                    // displayItem and dialer are read from view.tag.
                    10 -> {
                        Logger2.info("ExpandedSim2CallButton", "clicked")
                        val displayItem = view.tag as DisplayItem?
                        val helper = item.expandViewHelper
                        if (helper.isPhone() || !helper.isPeopleActivity()) {
                            val dialer = view.tag as DisplayItem?
                            if (dialer != null) {
                                val isEnable: Boolean = dialer.enabled
                                Logger2.info("ExpandedSim2CallButton", "$view expandData is Enable $isEnable")

                                if (isEnable) {
                                    val context = view.context
                                    helper.doAction(dialer.type, context, view)
                                }
                            }
                        } else {
                            val field = item.favoriteInfo
                            val dial = helper.displayNumber
                            SaLogger.sendDetailMapLog("401", "4028", dial, field)

                            if (displayItem != null) {
                                val isEnable: Boolean = displayItem.enabled
                                Logger2.info("ExpandedSim2CallButton", "$view expandData is Enable $isEnable")

                                if (isEnable) {
                                    val context = view.context
                                    helper.doAction(displayItem.type, context, view)
                                }
                            } else {
                                return
                            }
                        }
                    }
                    // Video call button. Nothing happens unless the tag holds an enabled item.
                    11 -> {
                        val helper = item.expandViewHelper

                        Logger2.debug("ExpandedVideoCallButton", "clicked")
                        val dialer = view.tag as DisplayItem?
                        if (dialer != null) {
                            // The item's status is used only to decide logging: the phone or
                            // People event is sent only when it equals DEFAULT_PHONE.
                            val iconStyle = dialer.status
                            val isEnable: Boolean = dialer.enabled

                            if (isEnable) {
                                val field = item.favoriteInfo

                                Logger2.info("ExpandedVideoCallButton", "expandData iconStyle $iconStyle")
                                if (iconStyle == CallIconStyle.DEFAULT_PHONE && (helper.isPhone() || helper.isPeopleActivity())) {
                                    if (helper.isPhone()) {
                                        val dial = helper.displayNumber

                                        SaLogger.sendDetailMapLog("120", "1625", dial, field)
                                    } else {
                                        val dial = helper.displayNumber

                                        SaLogger.sendDetailMapLog("401", "4035", dial, field)
                                    }
                                }

                                DebugLog.log("clearOrangeDot : ", "ExpandedVideoCallButton", helper.orangeDotEnabled)
                                // The orange dot is cleared once: the flag is reset, then the icon
                                // is rebuilt from buildItem and reapplied with circle tinting.
                                // Either !! throws if the icon view or the item is missing.
                                if (helper.orangeDotEnabled) {
                                    helper.orangeDotEnabled = false
                                    val btn = item.getButton().findViewById<ImageButton>(R.id.expand_icon)!!
                                    val context = btn.context
                                    val value = item.buildItem()!!
                                    TintedIconBinder.setTintedIcon(context, btn, value.data, IconShape.CIRCLE)
                                }
                                val context = view.context
                                // The call starts after the dot is cleared, whether or not an
                                // event was logged.
                                helper.doAction(dialer.type, context, view)
                            } else {
                                return
                            }
                        } else {
                            return
                        }
                    }
                    else -> {
                        // Voicemail button. A People-activity screen that is not the phone screen
                        // logs an event first; then any tagged item's action runs without an
                        // enabled check.
                        Logger2.debug("ExpandedVoiceMailButton", "clicked")
                        val displayItem = view.tag as DisplayItem?
                        val helper = item.expandViewHelper

                        if (helper.isPhone() || !helper.isPeopleActivity()) {
                            if (displayItem != null) {
                                val context = view.context
                                helper.doAction(displayItem.type, context, view)
                            }
                        } else {
                            val field = item.favoriteInfo
                            val dial = helper.displayNumber

                            SaLogger.sendDetailMapLog("401", "4031", dial, field)
                            if (displayItem != null) {
                                val context = view.context
                                helper.doAction(displayItem.type, context, view)
                            }
                        }
                    }
                }
            }
        }
    }
}
