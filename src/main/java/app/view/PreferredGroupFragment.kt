/*
 * Shows a dialog list of preferred-SIM choices: one row per active SIM slot, then a default row,
 * each with a count of contacts. onCreateView inflates the layout and creates a fresh
 * ActionHelperCommon over the app's contact list data source, with empty items and pendingItems
 * lists. It also registers a permission launcher. onViewCreated then attaches a
 * PreferredGroupListAdapter, builds the rows into pendingItems, copies them into items and hands
 * that same list to the adapter. Each count is fetched synchronously, with a wait of up to three
 * seconds, and onDestroyView ends the presenter.
 */
package app.view

import app.addtocontacts.dialog.BaseDialogFragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.P0
import androidx.recyclerview.widget.Q0
import androidx.recyclerview.widget.S0
import androidx.fragment.app.Fragment
import app.dialer.util.ColorUtils
import app.Logger2
import app.common.EsimUtil
import app.ui2.ScreenUtils
import common.PickerLauncher

import app.contactdata.ContactListDataSource
import app.telephony.TelephonyModel as TelephonyModelImpl
import app.sim2.SimModel
import app.callhistory.DialerCallbacks
import app.delegate.ActionHelperCommon
import app.calllog.history2.ViewUtils
import app.contactdata.ContactListDataSource as GroupCountModel
import app.device2.DeviceCapabilityModel
import contract.RequestPermissionContract
import app.contacts.grouplist.GroupListItem
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import java.util.concurrent.TimeUnit

/**
 * A dialog fragment whose lateinit fields are filled across onCreateView and onViewCreated;
 * reading any of them before those callbacks run throws UninitializedPropertyAccessException.
 */
class PreferredGroupFragment : BaseDialogFragment() {
    /**
     * Created in onViewCreated, after the presenter; the row-filling code checks isInitialized
     * before it uses the adapter.
     */
    lateinit var preferredGroupListAdapter: PreferredGroupListAdapter
    /**
     * Set once per onCreateView. onViewCreated reads its owner, source, items and pendingItems
     * back by cast, so they must keep the types assigned there.
     */
    lateinit var preferredGroupPresenter: ActionHelperCommon
    lateinit var rootView: View
    lateinit var listView: RecyclerView
    lateinit var launcher: PickerLauncher


    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflated with a null parent, so nothing is attached here; the root is returned at the
        // end as the fragment's view.
        rootView = inflater.inflate(R.layout.contact_list_preferred_fragment, null)
        // The !! throws if the layout lacks preferred_group. In the layout manager, 1 is vertical
        // orientation and false means not reversed.
        rootView.findViewById<RecyclerView>(R.id.preferred_group)!!.also { listView = it }
            .setLayoutManager(LinearLayoutManager(rootView.context, 1, false))
        Logger2.info("PreferredGroupFragment", "onCreateView")
        val dataSource = ColorUtils.createContactListDataSource()
        // A new presenter is made each time the view is created, so its lists start empty and rows
        // from an earlier view are not carried over.
        ActionHelperCommon(0)
            .apply {
                owner = this@PreferredGroupFragment
                source = dataSource
                items = ArrayList<Any?>()
                pendingItems = ArrayList<Any?>()
            }.also { this.preferredGroupPresenter = it }
        this.launcher = registerForActivityResult(
            RequestPermissionContract(1),
            DialerCallbacks(29)
        )
        // The title is set only while the fragment has a dialog; when dialog is null the ?. skips
        // the call.
        this.dialog?.setTitle(
            Logger2.getAppContext().getString(R.string.preferred_sim)
        )
        return this.rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Covers the case where onCreateView never reached the presenter assignment.
        if (::preferredGroupPresenter.isInitialized) {
            preferredGroupPresenter.end()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        Logger2.debug("PreferredGroupFragment", "onConfigurationChanged")
        // Recomputes isMinHeight320 for the new configuration and passes it to the same list call
        // that onViewCreated makes.
        this.listView.S0(ScreenUtils.isMinHeight320(requireActivity()))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The adapter's host is the presenter from onCreateView, so onCreateView must have run
        // first.
        PreferredGroupListAdapter(this)
            .apply {
                this@PreferredGroupFragment.preferredGroupListAdapter = this
                host = preferredGroupPresenter
            }.apply {
                this@PreferredGroupFragment.listView.adapter = this
            }
        this.listView.setNestedScrollingEnabled(true)
        this.listView.Q0(false)
        this.listView.P0(requireResources().getColor(R.color.action_bar_tab_color))
        this.listView.S0(ScreenUtils.isMinHeight320(requireActivity()))
        Logger2.debug("PreferredGroupFragment", "onView Created")

        // Load the preferred SIM groups and hand them to the adapter.
        val presenter = preferredGroupPresenter
        // groups is the presenter's items list itself, not a copy, so filling it below also fills
        // what the adapter later shows.
        val groups = presenter.items as ArrayList<Any?>
        Logger2.info("PreferredGroupPresenter", "loadPreferredGroups")
        val pendingGroups = presenter.pendingItems as ArrayList<Any?>
        val dataSource = presenter.source as ContactListDataSource
        val groupCountProvider = dataSource.groupCountProvider
        val telephonyProvider = dataSource.telephonyProvider
        // With one active SIM or none, the whole block is skipped; pendingGroups stays empty and
        // groups is cleared, leaving an empty list.
        val simCount = (dataSource.simModel() as SimModel).activeSimCount()
        if (simCount > 1) {
            val capability = dataSource.simStateProvider.value
            // Rows are built only when both the capability check and the telephony check pass;
            // otherwise the dialog shows no rows.
            if ((capability as DeviceCapabilityModel).isPreferredSimSupported() &&
                (telephonyProvider.value as TelephonyModelImpl).isPreferredSimEnabled()
            ) {
                // order[i] gives the slot shown at position i.
                var order = intArrayOf(0, 1)
                val reversedOrder = intArrayOf(1, 0)
                // Put slot 1 first depending on the SIM state of both slots.
                if ((dataSource.simModel() as SimModel).isDualSimActive()) {
                    val firstIsEsim = EsimUtil.isEsimSlot(0)
                    val secondIsEsim = EsimUtil.isEsimSlot(1)
                    // By operator precedence this reduces to two cases: slot 0 is eSIM and slot 1
                    // is not, or both are eSIM and getSlotPriority(0) >= getSlotPriority(1). For
                    // example, both eSIM with values 5 and 5 reverses the order, so slot 1 is
                    // listed first. A physical slot 0 with an eSIM slot 1 keeps the order 0, 1.
                    if (firstIsEsim && !secondIsEsim || (firstIsEsim || !secondIsEsim) && firstIsEsim && secondIsEsim
                        && (telephonyProvider.value as TelephonyModelImpl).getSlotPriority(0) >=
                        (telephonyProvider.value as TelephonyModelImpl).getSlotPriority(1)
                    ) {
                        order = reversedOrder
                    }
                }
                // Walks order, which has two entries, by position. The id, name, icon and count
                // all use slot, not i.
                for (i in 0 until simCount) {
                    val args = arrayOfNulls<Any>(1)
                    val slot = order[i]
                    val simName = (dataSource.simModel() as SimModel).simName(slot)
                    val simIcon = (dataSource.simModel() as SimModel).simIconRes(slot)
                    val info = BaseGroupInfo()
                    info.setAccountType("preferred_sim_item")
                    // The slot number becomes the group id, kept apart from the default row's id
                    // of 10.
                    info.setId(slot)
                    info.setTitle(simName)
                    info.setGroupType(14)
                    val item = GroupListItem(info)
                    item.title = simName
                    item.iconResId = simIcon
                    val context = Logger2.getAppContext()
                    // The SIM name fills the single format argument of the description string.
                    args[0] = (dataSource.simModel() as SimModel).simName(slot)
                    item.description = context.getString(R.string.dsds_group_preferred_sim_use_name, *args)
                    // Blocks this thread for up to three seconds per slot. A RuntimeException from
                    // the query or the wait is logged and becomes null.
                    val count = try {
                        groupCountProvider.value.getGroupCount(slot)
                            .timeout(3L, TimeUnit.SECONDS).blockingGet()
                    } catch (e: RuntimeException) {
                        Logger2.info("PreferredGroupPresenter", "group count unavailable: $e")
                        null
                    }
                    // A null count leaves setGroupCount uncalled, so the row shows whatever count
                    // BaseGroupInfo starts with.
                    if (count != null) {
                        info.setGroupCount((count as Number).toInt())
                    }
                    // The adapter's getItemViewType returns this stored 1 for each row.
                    item.viewType = 1
                    pendingGroups.add(item)
                }
                // The default row is built the same way, is appended after the slot rows and only
                // appears when the slot rows are built.
                val defaultTitle = ViewUtils.getCheckedString(
                    R.string.dsds_group_na_preferred_sim_defaut,
                    "getString(...)"
                )
                val defaultInfo = BaseGroupInfo()
                defaultInfo.setAccountType("preferred_sim_item")
                // The id 10 keeps this row apart from slot ids 0 and 1.
                defaultInfo.setId(10)
                defaultInfo.setTitle(defaultTitle)
                defaultInfo.setGroupType(14)
                val defaultItem = GroupListItem(defaultInfo)
                defaultItem.title = defaultTitle
                defaultItem.iconResId = R.drawable.contacts_ic_sim_card_manager_16_modified
                defaultItem.description = Logger2.getAppContext()
                    .getString(R.string.dsds_group_us_title_preferred_sim_defaut)
                val defaultCount = try {
                    // This query passes a null slot instead of a slot number, and it is bounded by
                    // the same three-second wait and the same catch.
                    groupCountProvider.value.getGroupCount(null)
                        .timeout(3L, TimeUnit.SECONDS).blockingGet()
                } catch (e: RuntimeException) {
                    Logger2.info("PreferredGroupPresenter", "group count unavailable: $e")
                    null
                }
                if (defaultCount != null) {
                    defaultInfo.setGroupCount((defaultCount as Number).toInt())
                }
                defaultItem.viewType = 1
                pendingGroups.add(defaultItem)
            }
        }
        // Replaces the presenter's items with the built rows; when nothing was built, the list is
        // emptied.
        groups.clear()
        groups.addAll(pendingGroups)
        Logger2.info("PreferredGroupPresenter", "fillGroupListItem")
        // owner was set to this fragment in onCreateView, so the cast holds.
        val fragment = presenter.owner as PreferredGroupFragment
        // If the adapter does not exist yet, this returns and the rows stay only in the
        // presenter's items.
        if (!fragment::preferredGroupListAdapter.isInitialized) {
            return
        }
        Logger2.verbose("PreferredGroupListAdapter", "setGroupList = $groups")
        // The adapter gets the same list object as the presenter, so later changes through either
        // one show in both.
        fragment.preferredGroupListAdapter.items = groups
        // A full refresh, since the whole list may have changed.
        fragment.preferredGroupListAdapter.notifyDataSetChanged()
    }



}

// The contact list data source (the app's one, built by ColorUtils) holds what the preferred-SIM
// rows read, under these names: the SIM model, the telephony model, the device capability and the
// preferred-SIM contact count (queryPreferredSim, logged as countPreferredSimContact).
private val ContactListDataSource.groupCountProvider: Lazy<GroupCountModel> get() = lazyOf(this)
/**
 * Each get wraps the current value in an already-initialized Lazy, so reading value does no
 * deferred work.
 */
private val ContactListDataSource.telephonyProvider: Lazy<Any?> get() = lazyOf(simNameRepo)
/**
 * The row-building code casts this value to DeviceCapabilityModel before using it.
 */
private val ContactListDataSource.simStateProvider: Lazy<Any?> get() = lazyOf(permissions)
/**
 * Returns simProvider untyped; each caller casts it to SimModel.
 */
private fun ContactListDataSource.simModel(): Any? = simProvider
/**
 * Forwards the slot unchanged, including the null passed for the default row.
 */
private fun GroupCountModel.getGroupCount(slot: Int?) = queryPreferredSim(slot)

// The SIM model's inserted-SIM count and multi-SIM check; the telephony model's voice capability
// and SIM state stand for the preferred-SIM switch and the slot priority (as the app.clicks copy of
// this fragment reads them).
private fun SimModel.activeSimCount(): Int = countInsertedSim()
private fun SimModel.isDualSimActive(): Boolean = isMultiSimInserted()
private fun TelephonyModelImpl.isPreferredSimEnabled(): Boolean = isVoiceCapable()
/**
 * The slot order compares these returned values numerically, so the larger getSimState value
 * decides which eSIM slot leads.
 */
private fun TelephonyModelImpl.getSlotPriority(slot: Int): Int = getSimState(slot)

/**
 * requireContext throws IllegalStateException when the fragment is not attached to a context.
 */
private fun Fragment.requireResources() = requireContext().resources
private fun ViewUtils.getCheckedString(resId: Int, name: String): String = getStringResource(resId, name)
/**
 * Widens the Int id to Long for BaseGroupInfo's own setId.
 */
private fun BaseGroupInfo.setId(id: Int) = setId(id.toLong())

// The group row keeps the SIM icon in rank and the description line in subtitle.
private var GroupListItem.iconResId: Int
    get() = rank
    set(value) { rank = value }
private var GroupListItem.description: String?
    get() = subtitle
    set(value) { subtitle = value }
