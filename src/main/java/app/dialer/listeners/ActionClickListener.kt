/*
 * Turns clicks into actions, with the integer type choosing what happens and the target cast to
 * the object that action needs. The actions are: asking for location permissions, opening outside
 * activities by explicit class name, bulk select or clear on call-history lists, sending analytics
 * logs, focusing a dialpad field, showing an information dialog, and location-gated navigation on
 * the places screens. Every click re-reads the target's current state, and the two constructor
 * fields are the only state the listener holds. The private extensions at the end map the places
 * and history presenters' own members onto the names the click code uses.
 */
package app.dialer.listeners

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.Toast
import androidx.fragment.app.Fragment
import selectall.ui.BaseActionModeController
import app.dialog.DialogBuilder
import callhistory.CallHistoryActionModeAdapter
import calllog.ui.CallHistoryFragment
import app.actionmode.BaseActionModeController as CheckOptionController
import com.samsung.android.dialer.detail.fenmevan.FenmeVanImageViewerActivity
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import app.dialer.search2.SearchEmptyViewController as BelveRoEmpty
import io.reactivex.rxjava3.core.Single
import app.Logger2 as DialerLog
import app.SaLogger as SamsungAnalytics
import app.calendar.PermissionsUtil as PermissionUtil
import app.nearby.logging.NearbyLogging as PlacesLogger
import placessheet.PlacesLocationSheet
import app.dialer.listeners3.PlacesFragment2 as PlacesFragment
import app.dispatch.Schedulers as SchedulerProvider
import dialer.dialog.CarrierOptionDialog as SwitchItemViewHolder
import yellowpage.fragment.SimPackageReceiver as BusinessHallLink
import yellowpage.fragment.YellowPageFragment as ServiceLinksFragment
import app.calls.ui3.GalsaLioFragment as KisaFragment
import app.calls.ui3.SelectionActionModeCallback as KisaActionModeAdapter

/**
 * Click listener shared by several screens: [type] selects the action and [target] is the object it acts on.
 */
class ActionClickListener(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {

    /**
     * The target is cast to the type implied by [type], so a mismatched pair throws
     * ClassCastException; any type above 28 falls to the places branch. Only types 4 and 27 read
     * the view, and type 4 requires it to be non-null. The types nothing constructs (0, 4-6, 13-15, 18,
     * 20-23, 27, 10, built only by the older recent-search adapter, and 1, built only by the older search action mode) stand in ActionClickListenerLegacyKinds.kt,
     * out of the build.
     */
    override fun onClick(view: View?) {
        when (type) {
            3 -> {
                val emptyView = target as BelveRoEmpty
                DialerLog.debug("BelveRoEmpty", "[nearbyPlace] request location Permissions")
                val checkActivity = emptyView.activity
                val permissions = BelveRoEmpty.requiredPermissions
                // The request runs only when at least one required permission is missing; with all
                // of them held the click does nothing.
                if (!PermissionUtil.hasAllPermissions(checkActivity, permissions)) {
                    val activity = emptyView.activity
                    PermissionUtil.requestPermissions(activity, null, permissions, 1, 1, activity.getString(2131952692), false)
                }
            }
            7 -> {
                val context = target as Context
                val intent = Intent()
                intent.setClassName(
                    "com.sec.android.yellowpage",
                    "com.sec.android.yellowpage.YellowPageMainActivity"
                )
                // The target is a plain Context, which need not be an activity, and starting an
                // activity from a non-activity context without this flag fails on Android.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    // The screen log is sent before the launch, so it is recorded even when the
                    // launch then fails.
                    SamsungAnalytics.sendScreenLog("401", "9802")
                    context.startActivity(intent)
                } catch (e: NullPointerException) {
                    DialerLog.error("YellowPageEntranceViewManager", e.message)
                } catch (e: ActivityNotFoundException) {
                    DialerLog.error("YellowPageEntranceViewManager", e.message)
                }
            }
            8 -> {
                val controller = target as CheckOptionController
                // The non-null assertion throws if the controller has no select-all view. The new
                // state is the inverse of the box, so an unchecked box leads to
                // setSelectAllChecked(true).
                val binding = controller.selectAllView!!
                controller.setSelectAllChecked(!(binding.checkBox as CheckBox).isChecked)
            }
            9 -> {
                val link = target as BusinessHallLink
                val fragment: Fragment = link.fragment
                val intent = Intent()
                intent.setClassName(
                    "com.samsung.android.cmccbusinesshall",
                    "com.samsung.android.cmccbusinesshall.MainActivity"
                )
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The launch goes through the fragment's context with single-top, not the new-task
                // flag used by the other launch above.
                ServiceLinksFragment.startActivitySafely(fragment.context, intent)
            }
            11 -> {
                val controller = target as BaseActionModeController
                DialerLog.debug("D_BaseActionModeController", "onClick")
                val selectAll = controller.selectAllView
                // Without a select-all view nothing is logged or changed. The detail value is "1"
                // when the click turns selection on (box was unchecked) and "2" when it turns it
                // off.
                if (selectAll != null) {
                    val checked = selectAll.isSelectAllChecked()
                    SamsungAnalytics.sendDetailLog("103", "1130", if (!checked) "1" else "2")
                    controller.setEnabledState(!checked)
                }
            }
            12 -> {
                val screenId = target as String
                // The target is the screen id itself, so this listener only sends a log and
                // changes nothing.
                SamsungAnalytics.sendScreenLog(screenId, "1799")
            }
            16 -> {
                val editText = target as EllipsisEditText
                DialerLog.debug("CoverScreenDialpadInputFieldViewManager", "onClick editText container")
                editText.isCursorVisible = true
                editText.requestFocus()
            }
            17 -> {
                val actionModeAdapter = target as CallHistoryActionModeAdapter
                DialerLog.debug("CallHistoryActionModeAdapter", "onClick")
                // checkAll is the opposite of the box's current state: if the box shows checked,
                // the loop below clears rows.
                val checkAll = !actionModeAdapter.getSelectAllView().isChecked()
                if (checkAll) {
                    SamsungAnalytics.sendDetailLog("112", "1303", "1")
                } else {
                    SamsungAnalytics.sendDetailLog("112", "1303", "2")
                }
                val callLogAdapter = actionModeAdapter.callLogAdapter
                val size = callLogAdapter.items.size
                // Rows for which C returns true, and locked rows, are skipped and keep their
                // state. Example: three rows with one locked and checkAll true gives two
                // setChecked(id, true) calls.
                for (position in 0 until size) {
                    val item = callLogAdapter.getItem(position)
                    if (!com.bumptech.glide.c_2.C(item) && !item.locked) {
                        callLogAdapter.setChecked(item.id, checkAll)
                    }
                }
                // The listener is told once, after every row is updated, and only then is the
                // select-all view refreshed from the new selection.
                actionModeAdapter.selectionListener.onSelectionChanged()
                actionModeAdapter.updateSelectAll()
            }
            19 -> {
                (target as FenmeVanImageViewerActivity).onBackPressed()
            }
            26 -> {
                val holder = target as SwitchItemViewHolder
                holder.switchView.toggle()
                // The event is sent from the check box because the click landed on the row, so
                // accessibility services report the toggle on the box itself.
                holder.switchView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            25 -> {
                val fragment: Fragment = target as KisaFragment
                SamsungAnalytics.sendScreenLog("111", "5105")
                val builder = DialogBuilder(fragment.requireContext(), 2132017608)
                // The only button just dismisses the dialog; it runs no other action.
                builder.setPositiveButtonRes(2131952782, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                builder.setTitleRes(2131951645)
                val s2 = fragment.getString(2131953541)
                val s3 = fragment.getString(2131953540)
                val s4 = fragment.getString(2131953539)
                val s5 = fragment.getString(2131953535)
                val s6 = fragment.getString(2131953536)
                val s7 = fragment.getString(2131953537)
                val s8 = fragment.getString(2131953538)
                // details is the s5 heading followed by three lines marked with the circled digits
                // one to three. The full message is s2, s3, a blank line, s4, then those detail
                // lines.
                val details = "$s5\n\u2460 $s6\n\u2461 $s7\n\u2462 $s8"
                val message = "$s2\n$s3\n\n$s4\n$details"
                builder.setMessageText(message)
                val dialog = builder.build()
                // Touching outside the dialog also closes it, the same as the button.
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
            24 -> {
                val actionModeAdapter = target as KisaActionModeAdapter
                DialerLog.debug("KisaActionModeAdapter", "onClick")
                val checkAll = !actionModeAdapter.selectAll.isChecked()
                val presenter = actionModeAdapter.presenter
                // The test is on the total row count, not the number selected: with six or more
                // rows the limit toast shows and nothing changes; with five or fewer every row is
                // set. Casting items to ArrayList throws if it holds another list type.
                if ((presenter.items as ArrayList<*>).size > 5) {
                    (presenter.view as KisaFragment).showSelectionLimitToast()
                } else {
                    val size = (presenter.items as ArrayList<*>).size
                    for (position in 0 until size) {
                        // The non-null assertion throws if the presenter returns no row for a
                        // position below the size read above.
                        val item = presenter.getItem(position)!!
                        if (!com.bumptech.glide.c_2.C(item)) {
                            @Suppress("UNCHECKED_CAST")
                            val checkedIds = presenter.checkedIds as HashSet<Long>
                            val id = item.id
                            if (checkAll) {
                                checkedIds.add(id)
                            } else {
                                checkedIds.remove(id)
                            }
                        }
                    }
                    // Listeners hear of the change only after every row is updated, as in the
                    // call-history branch.
                    actionModeAdapter.selectionListener.onSelectionChanged()
                    actionModeAdapter.updateSelectAll()
                }
            }
            // The categories screen's location header: the same checks as the place list's (below).
            28 -> {
                val fragment = target as com.samsung.android.dialer.places.view.PlacesCategoriesFragment
                val settings = fragment.presenter.locationModel as app.places2.PlacesLocationModel
                // The checks run in a fixed order. Switch off shows the location sheet; switch on
                // without permission shows a toast; only with both does map selection start.
                if (!settings.locationSwitch.isEnabled()) {
                    PlacesLocationSheet().show(fragment.locationView, fragment.childFragmentManager)
                } else if (!settings.isAvailable()) {
                    Toast.makeText(fragment.context, fragment.resources.getString(2131952695), Toast.LENGTH_SHORT).show()
                } else {
                    app.places.PlacesActivityStarter.startMapSelection(fragment)
                }
            }
            else -> {
                // The log is sent before any check, so every click here is recorded whichever
                // branch follows. The fragment used below comes from the presenter, not from the
                // target.
                val presenter = (target as PlacesFragment).presenter
                PlacesLogger.sendLog(4002)
                val settings = presenter.locationSettings
                val enabled = settings.locationSwitch.isEnabled()
                val fragment = presenter.fragment
                if (!enabled) {
                    // The sheet is anchored to the list adapter's location view through the
                    // binding extension.
                    PlacesLocationSheet().show(fragment.binding.locationView, fragment.childFragmentManager)
                } else if (!settings.isAvailable()) {
                    Toast.makeText(fragment.context, fragment.resources.getString(2131952695), Toast.LENGTH_SHORT).show()
                } else {
                    app.places.PlacesActivityStarter.startMapSelection(fragment)
                }
            }
        }
    }
}

/** Kind 26: a click on the carrier option dialog's row toggles its check box. */
private val SwitchItemViewHolder.switchView: android.widget.CheckBox get() = mCheckBox

/*
 * Kind 29 (the location row of PlacesFragment2's list): the location model's switch is its GPS
 * source, it is available when the location permission is held, and the row's view is the list
 * adapter's location view.
 */
private val app.places2.PlacesLocationModel.locationSwitch: settings2.SettingsProvider get() = gpsLocationSource
/**
 * Availability is the permission check alone; the switch state is tested separately by the
 * callers.
 */
private fun app.places2.PlacesLocationModel.isAvailable(): Boolean = hasLocationPermission()
private val PlacesFragment.binding: app.places.ui.PlacesListAdapter get() = adapter

/** Kind 24's select-all box: the view's checkbox state. */
private fun selectall.ui.SelectAllView.isChecked(): Boolean = isSelectAllChecked()
/** The row at a position and the checked row ids, under the presenter's own names (getItemAt, selectedIds). */
private fun galsalio.KisaGalsaLioHistoryPresenter.getItem(position: Int): call.history.CallLogItem? = getItemAt(position)
/**
 * The result is typed Any?, so callers must cast it to the id set they expect.
 */
private val galsalio.KisaGalsaLioHistoryPresenter.checkedIds: Any? get() = selectedIds
