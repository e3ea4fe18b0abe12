/*
 * Builds and shows a dialog that lists preferred-SIM contact groups. Each inserted SIM slot gets
 * one entry, and one more entry with id 10 is added, each with a contact count. i0 inflates the
 * view and builds an ActionHelper presenter that holds this fragment, a DialerHelper and two empty
 * lists. x0 then creates the adapter, fills presenter.preferredGroupList, copies it into
 * presenter.groupList and hands that list to the adapter. x0 reads listView and
 * preferredGroupPresenter, so i0 must run first. k0 disposes the presenter's DialerHelper only
 * once i0 has created it.
 */
package app.clicks

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.calendar.ScreenUtils
import app.common.EsimUtil
import app.Logger2
import app.contacts.grouplist.GroupListItem
import app.device2.DeviceCapabilityModel
import app.dialer.ActionHelper
import app.reflect.DialerHelper
import app.dialer.misc.MultiCallbackDispatcher
import app.view.PreferredGroupListAdapter
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import java.util.concurrent.TimeUnit

class PreferredGroupFragment : DialogFragment() {

    /**
     * Created at the start of x0; any code that may run before x0 must check isInitialized, as the
     * end of x0 does.
     */
    lateinit var preferredGroupListAdapter: PreferredGroupListAdapter
    /**
     * Created in i0 and read by x0 and k0; k0 checks isInitialized before disposing its
     * DialerHelper.
     */
    lateinit var preferredGroupPresenter: ActionHelper
    lateinit var listView: RoundedCornerRecyclerView
    lateinit var rootView: View
    /**
     * Stays null until i0 registers it.
     */
    var pickerLauncher: ActivityResultLauncher<android.content.Intent>? = null

    /**
     * Inflates the layout, prepares the list view, creates the presenter
     * and sets the dialog title.
     */
    override fun i0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null root means container is ignored, so the inflated view is not attached to a parent
        // here.
        rootView = inflater.inflate(2131558796, null)
        listView = rootView.findViewById<View>(2131363305) as RoundedCornerRecyclerView
        H()
        // Vertical orientation with no reversed layout, so entries run top to bottom in list
        // order.
        listView.setLayoutManager(LinearLayoutManager(listView.context, 1, false))
        Logger2.info("PreferredGroupFragment", "onCreateView")
        // The presenter's fields are filled by hand, and both lists start empty; x0 fills them
        // later.
        val helper = DialerHelper(3)
        val presenter = ActionHelper()
        presenter.fragment = this
        presenter.dialerHelper = helper
        presenter.groupList = ArrayList()
        presenter.preferredGroupList = ArrayList()
        this.preferredGroupPresenter = presenter
        val callback = ActivityResultContracts.StartActivityForResult()
        // The launcher is only registered here, during view creation.
        this.pickerLauncher = this.registerForActivityResult(callback, MultiCallbackDispatcher(2))
        w0?.setTitle(Logger2.getContext().getString(2131952890))
        return rootView
    }

    /**
     * Without the isInitialized check, a teardown before i0 had set the presenter would throw
     * UninitializedPropertyAccessException.
     */
    override fun k0() {
        super.k0()
        if (::preferredGroupPresenter.isInitialized) {
            Logger2.debug("PreferredGroupPresenter", "end : ")
            preferredGroupPresenter.dialerHelper.dispose()
        }
    }

    /**
     * Updates the list view for the new configuration.
     *
     * @param newConfig The updated new device configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        this.Q = true
        Logger2.verbose("PreferredGroupFragment", "onConfigurationChanged")
        // Repeats the ScreenUtils.isTallScreen call that x0 makes, so the value is checked again
        // after the change.
        listView.M0(ScreenUtils.isTallScreen(D()))
    }

    /**
     * Sets up the adapter and the list view, then loads the preferred SIM groups
     * and hands them to the adapter.
     *
     * @param view the View returned by [i0]
     * @param savedInstanceState the saved state bundle
     */
    override fun x0(view: View, savedInstanceState: Bundle?) {
        // The adapter gets the presenter first, but it shows no items until the list is pushed at
        // the end of this method.
        val adapter = PreferredGroupListAdapter(this)
        this.preferredGroupListAdapter = adapter
        adapter.presenter = preferredGroupPresenter
        listView.setAdapter(adapter)

        listView.setNestedScrollingEnabled(true)
        listView.K0(false)
        val color = M().getColor(2131099659)
        listView.J0(color)
        listView.M0(ScreenUtils.isTallScreen(D()))

        val presenter = preferredGroupPresenter
        Logger2.verbose("PreferredGroupFragment", "onView Created")
        Logger2.info("PreferredGroupPresenter", "loadPreferredGroups")
        val dialerHelper = presenter.dialerHelper
        // The count also limits how many slot entries the loop below builds.
        val totalSimCount = dialerHelper.simModel.countInsertedSim()
        val preferredGroupList = presenter.preferredGroupList
        // Groups are built only when more than one SIM is inserted and voice calls are both
        // available and supported; otherwise preferredGroupList stays empty and the adapter gets
        // an empty list.
        if (totalSimCount > 1 &&
            (dialerHelper.deviceCapability as DeviceCapabilityModel).isVoiceCallAvailable() &&
            (dialerHelper.telephony as TelephonyModel).isVoiceCapable()) {
            // orderedIndices maps a display position to a slot id, and the default lists slot 0
            // first.
            val originalOrderIndices = intArrayOf(0, 1)
            val reversedOrderIndices = intArrayOf(1, 0)
            var orderedIndices = originalOrderIndices
            // If this check fails, the default order 0, 1 is kept.
            if (dialerHelper.simModel.isMultiSimInserted()) {
                val isFirstESIM = EsimUtil.isEsimSlot(0)
                val isSecondESIM = EsimUtil.isEsimSlot(1)
                // Slot 1 goes first when only slot 0 is an eSIM, or when both are
                // and slot 0 has the higher or equal SIM state
                orderedIndices = when {
                    isFirstESIM && !isSecondESIM -> reversedOrderIndices
                    // If neither slot is an eSIM, the else branch also keeps 0, 1.
                    !isFirstESIM && isSecondESIM -> originalOrderIndices
                    isFirstESIM && isSecondESIM &&
                        (dialerHelper.telephony as TelephonyModel).getSimState(0) >=
                        (dialerHelper.telephony as TelephonyModel).getSimState(1) -> reversedOrderIndices
                    else -> originalOrderIndices
                }
            }
            for (i in 0 until totalSimCount) {
                // For example, with order 1, 0 the first entry is built for slot 1.
                val resolvedSlotId = orderedIndices[i]
                val simName2 = dialerHelper.simModel.getSimName2(resolvedSlotId)
                val simIconResId = dialerHelper.simModel.getSimIconResId(resolvedSlotId)
                val groupInfo = BaseGroupInfo()
                groupInfo.setAccountType("drawer_preferred_sim_item")
                groupInfo.setId(resolvedSlotId)
                groupInfo.setTitle(simName2)
                groupInfo.setGroupType(14)
                val groupListItem = GroupListItem(groupInfo)
                groupListItem.title = simName2
                // For SIM entries, rank holds the slot's icon resource id.
                groupListItem.rank = simIconResId
                val context = Logger2.getContext()
                // The subtitle is a formatted string that has the same SIM name filled in.
                groupListItem.subtitle = context.getString(2131952190, dialerHelper.simModel.getSimName2(resolvedSlotId))
                // The count is requested for this slot id, then cast to Number and cut to Int for
                // setGroupCount.
                val contactsCount = dialerHelper.contactDataSource.countPreferredSimContacts(resolvedSlotId).r(3L, TimeUnit.SECONDS).d()
                groupInfo.setGroupCount((contactsCount as Number).toInt())
                groupListItem.viewType = 1
                preferredGroupList.add(groupListItem)
            }
            // After the per-slot entries comes one extra entry that is not tied to a slot.
            val unknownContacts = ModelNameUtils.getStringResource(2131952189, "getString(...)")
            val unknownContactsGroup = BaseGroupInfo()
            unknownContactsGroup.setAccountType("drawer_preferred_sim_item")
            // Id 10 is kept apart from the slot ids 0 and 1 used above.
            unknownContactsGroup.setId(10)
            unknownContactsGroup.setTitle(unknownContacts)
            unknownContactsGroup.setGroupType(14)
            val unknownContactsListItem = GroupListItem(unknownContactsGroup)
            unknownContactsListItem.title = unknownContacts
            unknownContactsListItem.rank = 2131231192
            unknownContactsListItem.subtitle = Logger2.getContext().getString(2131952191)
            // Passing null instead of a slot id asks for the count that goes with this extra
            // entry.
            val contactsCount = dialerHelper.contactDataSource.countPreferredSimContacts(null).r(3L, TimeUnit.SECONDS).d()
            unknownContactsGroup.setGroupCount((contactsCount as Number).toInt())
            unknownContactsListItem.viewType = 1
            preferredGroupList.add(unknownContactsListItem)
        }
        val groupList = presenter.groupList
        // Clearing before addAll replaces the contents, so loading again does not duplicate
        // entries.
        groupList.clear()
        groupList.addAll(preferredGroupList)
        Logger2.info("PreferredGroupPresenter", "fillGroupListItem")
        // presenter.fragment was set to this fragment in i0, so the cast succeeds.
        val fragment = presenter.fragment as PreferredGroupFragment
        if (fragment::preferredGroupListAdapter.isInitialized) {
            Logger2.debug("PreferredGroupListAdapter", "setGroupList = " + groupList)
            fragment.preferredGroupListAdapter.items = groupList
            fragment.preferredGroupListAdapter.f()
        }
    }
}
