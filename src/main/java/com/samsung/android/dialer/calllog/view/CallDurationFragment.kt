/*
 * Builds a screen of call-duration totals. onCreateView fills one dataset of headers, row groups
 * and an optional footer, choosing one of two layouts by CscFeatureUtil.isTmkOrAsrCarrier(), and
 * keeps references to every row in a CallDurationLayout held by a CallLogItemState. onViewCreated
 * wraps that same dataset in a CompositeAdapter, sets up the recycler, app bar, toolbar, bottom
 * navigation, bottom button and insets, and then starts the presenter. The presenter sends totals
 * back through setDurationData, which rewrites the stored rows in place and refreshes the adapter.
 * The selected SIM slot survives recreation through the "simId" bundle entry written in
 * onSaveInstanceState and read in onCreate.
 */
package com.samsung.android.dialer.calllog.view

import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.N0
import androidx.recyclerview.widget.R0
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calls.BaseFragment
import app.contract.CallDurationView
import app.callduration.CallDurationItemDecoration
import app.callduration.CallDurationLifeCallTimer
import app.callduration.CallDurationRow
import com.samsung.android.dialer.calllog.view.CallDurationLayout as CallLogViewHolder
import app.callduration.LabelViewType
import app.callduration.ListViewType
import app.callduration.TextViewType
import app.callhistory.CompositeAdapter
import app.callhistory.WindowInsetsDispatcher
import app.contacts.sync.CmcSetting
import app.contacts.sync.CmcSetting as CmcSettingModel
import app.callduration.ViewType
import app.text.DebugLog
import app.factory3.CallDurationPresenter
import app.support.SupportUtils
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils
import calllog.ui.CallDurationClickListener
import calllog.ui.CallDurationInsetsListener
import calllog.ui.CallLogItemState
import device.DeviceCapability
import app.device2.DeviceCapabilityModel

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.s
import app.calllog4.CallDurationData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.sem.semIsPopOver

class CallDurationFragment : BaseFragment(), CallDurationView {
    lateinit var mContext: FragmentActivity
    lateinit var mRootView: View
    /**
     * Read as a lateinit in onCreateView, and in onCreate when there is a saved state, so it has
     * to be set before the view is created.
     */
    lateinit var mPresenter: CallDurationPresenter
    /**
     * Assigned only at the end of onCreateView. updateCallDurations, setDurationData and
     * onViewCreated all reach the row objects through its mLayout, so none of them may run before
     * the view exists.
     */
    lateinit var mViewManager: CallLogItemState
    lateinit var durationRecyclerView: RoundedCornerRecyclerView
    lateinit var durationAdapter: CompositeAdapter
    /**
     * CallLogItemState.items is assigned this same list instance, and onViewCreated hands it to
     * the CompositeAdapter. Adding or removing entries through the state therefore changes the
     * list the adapter was built on.
     */
    lateinit var durationDataset: ArrayList<Any>
    lateinit var appBarLayout: AppBarLayout
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    lateinit var durationHelper: CallDurationItemDecoration
    lateinit var bottomLayout: RelativeLayout
    lateinit var bottomButton: Button
    lateinit var bottomNavigationLayout: FloatingBottomLayout

    override fun getLogTag(): String {
        return "CallDurationFragment"
    }

    /** The floating toolbar over the list, as the insets listener reads it. */
    val toolbarLayout: FloatingToolbarLayout
        get() = floatingToolbarLayout

    /**
     * Writes one shared string into all eight duration rows, then removes row groups from the
     * adapter. The groups removed depend on which layout onCreateView built.
     */
    fun updateCallDurations() {
        val callLogItemState = mViewManager
        val compositeAdapter = durationAdapter
        val layout = callLogItemState.mLayout
        // The string is three formatTwoDigits() results joined by ':'. Each call is made
        // separately, and the same string goes into every row.
        val duration = StringBuffer().append(CallLogViewHolder.formatTwoDigits()).append(':')
            .append(CallLogViewHolder.formatTwoDigits()).append(':')
            .append(CallLogViewHolder.formatTwoDigits()).toString()
        layout.mLastVoiceCallItem.duration = duration
        layout.mDialVoiceCallItem.duration = duration
        layout.mReceiveVoiceCallItem.duration = duration
        layout.mAllVoiceCallItem.duration = duration
        layout.mLastVideoCallItem.duration = duration
        layout.mDialVideoCallItem.duration = duration
        layout.mReceiveVideoCallItem.duration = duration
        layout.mAllVideoCallItem.duration = duration
        // The life-timer layout never assigns the four per-direction lists, so this branch returns
        // early. That keeps it from touching fields that layout never created.
        if (CscFeatureUtil.isTmkOrAsrCarrier()) {
            compositeAdapter.removeItem(layout.mLifeTimerVoiceCalls)
            compositeAdapter.removeItem(layout.mLifeTimerVideoCalls)
            return
        }
        compositeAdapter.removeItem(layout.mLastCallItems)
        compositeAdapter.removeItem(layout.mDialCallItems)
        compositeAdapter.removeItem(layout.mReceiveCallItems)
        compositeAdapter.removeItem(layout.mAllCallItems)
    }

    /**
     * Each row shows its direction's and type's duration as HH:MM:SS; a slot without a duration row
     * (id -1) shows zero everywhere.
     */
    override fun setDurationData(data: CallDurationData) {
        // For example, if durationId is -1 and allVoiceDuration is 3725, the row still shows
        // formatDuration(0). Any other id passes 3725 through unchanged.
        val layout = mViewManager.mLayout
        val empty = data.durationId == -1L
        // The local function captures empty, so the id check is made once and applies to all eight
        // rows alike.
        fun format(seconds: Long): String = CallDurationPresenter.formatDuration(if (empty) 0L else seconds)
        layout.mLastVoiceCallItem.duration = format(data.lastVoiceDuration)
        layout.mDialVoiceCallItem.duration = format(data.dialVoiceDuration)
        layout.mReceiveVoiceCallItem.duration = format(data.receivedVoiceDuration)
        layout.mAllVoiceCallItem.duration = format(data.allVoiceDuration)
        layout.mLastVideoCallItem.duration = format(data.lastVideoDuration)
        layout.mDialVideoCallItem.duration = format(data.dialVideoDuration)
        layout.mReceiveVideoCallItem.duration = format(data.receivedVideoDuration)
        layout.mAllVideoCallItem.duration = format(data.allVideoDuration)
        // The rows are changed in place and the adapter's list is left as it was, so the whole set
        // is marked changed to make every bound view rebind.
        durationAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        // Restores the slot saved under "simId", with 0 if the key is missing. Only a recreated
        // fragment takes this path, and mPresenter must already be set here.
        if (savedInstanceState != null) {
            mPresenter.setSimId(savedInstanceState.getInt("simId", 0))
            DebugLog.logInt("onCreate : saved sim id is ", mPresenter.simSlot, "CallDurationFragment")
        }
    }

    /**
     * Builds the dataset, the CallLogItemState and the CallDurationLayout. It wires the state to
     * the presenter, the dataset and the root view, and only at the end publishes the state as
     * mViewManager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.call_log_duration_fragment, container, false)
        // A fresh list is made on each view creation, so a recreated view never keeps entries from
        // the previous one.
        durationDataset = ArrayList()
        val callDurationPresenter = mPresenter
        val callLogItemState = CallLogItemState(callDurationPresenter, requireContext())
        val arrayList = durationDataset
        callLogItemState.items = arrayList as ArrayList<Any?>
        val rootView = mRootView
        callLogItemState.itemView = rootView
        // This is the CallDurationLayout under its import alias. It holds references to rows and
        // groups and is not the recycler's adapter.
        val adapter = CallLogViewHolder()
        callLogItemState.mLayout = adapter
        adapter.contactSubscription = rootView
        val context = rootView.context
        // The life-timer layout adds four entries: a voice header and a list of last, dialled,
        // received and all rows, then a video header and a matching list. The other layout adds
        // eight entries: four direction headers, each followed by a voice/video pair. Both
        // branches assign all eight row fields, which setDurationData relies on.
        if (CscFeatureUtil.isTmkOrAsrCarrier()) {
            arrayList.add(TextViewType(context.getString(R.string.voice_call)))
            adapter.mLastVoiceCallItem = CallDurationRow(context.getString(R.string.mpcs_last))
            adapter.mDialVoiceCallItem = CallDurationRow(context.getString(R.string.mpcs_dialled))
            adapter.mReceiveVoiceCallItem = CallDurationRow(context.getString(R.string.mpcs_received))
            val allVoiceCallItem = CallDurationRow(context.getString(R.string.all))
            adapter.mAllVoiceCallItem = allVoiceCallItem
            val voiceList = SupportUtils.newArrayList(
                *arrayOf(adapter.mLastVoiceCallItem, adapter.mDialVoiceCallItem, adapter.mReceiveVoiceCallItem, allVoiceCallItem)
            )
            val lifeTimerVoiceCalls = ListViewType(voiceList)
            adapter.mLifeTimerVoiceCalls = lifeTimerVoiceCalls
            arrayList.add(lifeTimerVoiceCalls)
            val videoHeader = TextViewType(context.getString(R.string.video_call))
            // Only this layout keeps a reference to its second header.
            adapter.mVideoHeaderItem = videoHeader
            arrayList.add(videoHeader)
            adapter.mLastVideoCallItem = CallDurationRow(context.getString(R.string.mpcs_last))
            adapter.mDialVideoCallItem = CallDurationRow(context.getString(R.string.mpcs_dialled))
            adapter.mReceiveVideoCallItem = CallDurationRow(context.getString(R.string.mpcs_received))
            val allVideoCallItem = CallDurationRow(context.getString(R.string.all))
            adapter.mAllVideoCallItem = allVideoCallItem
            val videoList = SupportUtils.newArrayList(
                *arrayOf(adapter.mLastVideoCallItem, adapter.mDialVideoCallItem, adapter.mReceiveVideoCallItem, allVideoCallItem)
            )
            val lifeTimerVideoCalls = ListViewType(videoList)
            adapter.mLifeTimerVideoCalls = lifeTimerVideoCalls
            arrayList.add(lifeTimerVideoCalls)
        } else {
            arrayList.add(TextViewType(context.getString(R.string.last_call)))
            adapter.mLastVoiceCallItem = CallDurationRow(context.getString(R.string.voice_call))
            val lastVideoCallItem = CallDurationRow(context.getString(R.string.video_call))
            adapter.mLastVideoCallItem = lastVideoCallItem
            val lastCallItems = ListViewType(SupportUtils.newArrayList(*arrayOf(adapter.mLastVoiceCallItem, lastVideoCallItem)))
            adapter.mLastCallItems = lastCallItems
            arrayList.add(lastCallItems)
            arrayList.add(TextViewType(context.getString(R.string.viewby_dialledcalls)))
            adapter.mDialVoiceCallItem = CallDurationRow(context.getString(R.string.voice_call))
            val dialVideoCallItem = CallDurationRow(context.getString(R.string.video_call))
            adapter.mDialVideoCallItem = dialVideoCallItem
            val dialCallItems = ListViewType(SupportUtils.newArrayList(*arrayOf(adapter.mDialVoiceCallItem, dialVideoCallItem)))
            adapter.mDialCallItems = dialCallItems
            arrayList.add(dialCallItems)
            arrayList.add(TextViewType(context.getString(R.string.viewby_receivedcalls)))
            adapter.mReceiveVoiceCallItem = CallDurationRow(context.getString(R.string.voice_call))
            val receiveVideoCallItem = CallDurationRow(context.getString(R.string.video_call))
            adapter.mReceiveVideoCallItem = receiveVideoCallItem
            val receiveCallItems = ListViewType(SupportUtils.newArrayList(*arrayOf(adapter.mReceiveVoiceCallItem, receiveVideoCallItem)))
            adapter.mReceiveCallItems = receiveCallItems
            arrayList.add(receiveCallItems)
            arrayList.add(TextViewType(context.getString(R.string.viewby_allcalls)))
            adapter.mAllVoiceCallItem = CallDurationRow(context.getString(R.string.voice_call))
            val allVideoCallItem = CallDurationRow(context.getString(R.string.video_call))
            adapter.mAllVideoCallItem = allVideoCallItem
            val allCallItems = ListViewType(SupportUtils.newArrayList(*arrayOf(adapter.mAllVoiceCallItem, allVideoCallItem)))
            adapter.mAllCallItems = allCallItems
            arrayList.add(allCallItems)
        }
        // The footer object is created in both layouts. It can only enter the dataset in the
        // non-life-timer layout, below.
        adapter.mFooterItem = LabelViewType()
        if (!CscFeatureUtil.isTmkOrAsrCarrier()) {
            val footerItem = callLogItemState.mLayout.mFooterItem
            // Adding only when the footer is absent and removing only when present keeps at most
            // one footer entry. Every other entry keeps its place.
            val indexOf = callLogItemState.items.indexOf(footerItem)
            val model = callDurationPresenter.mModel
            // The footer is shown only when the device capability and the CMC setting both allow it
            val deviceCapability = (model.c as Lazy<*>).value as DeviceCapability
            // The CMC setting's lazy value is read only when voice calls are available. When they
            // are not, the footer is simply dropped.
            val showFooter = if ((deviceCapability as DeviceCapabilityModel).isVoiceCallAvailable()) {
                val cmcSetting = (model.d as Lazy<*>).value as CmcSetting
                cmcSetting.isEnabled()
            } else {
                false
            }
            if (showFooter) {
                if (indexOf < 0) {
                    callLogItemState.items.add(footerItem)
                }
            } else if (indexOf >= 0) {
                callLogItemState.items.removeAt(indexOf)
            }
        }
        // Published last, so mViewManager refers to a fully wired state with items, view and
        // layout already set.
        mViewManager = callLogItemState
        return mRootView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground asks the presenter to resume, separately from the start
        // call made in onViewCreated.
        mPresenter.resume()
    }

    /**
     * Writes the current slot under the same "simId" key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        DebugLog.logInt("onSaveInstanceState : sim id is ", mPresenter.simSlot, "CallDurationFragment")
        outState.putInt("simId", mPresenter.simSlot)
    }

    /**
     * Relies on onCreateView having run, since it uses durationDataset and mViewManager from
     * there. It sets up the list, starts the presenter, then sets up the bars, bottom navigation,
     * button, insets and entry animations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        Logger2.info("CallDurationFragment", "setUpRecyclerView")
        // The adapter is built on the dataset list filled in onCreateView.
        durationAdapter = CompositeAdapter(durationDataset as ArrayList<ViewType>)
        val roundedCornerRecyclerView = mRootView.findViewById<RoundedCornerRecyclerView>(R.id.call_duration_items)!!
        roundedCornerRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        roundedCornerRecyclerView.Q0(true)
        roundedCornerRecyclerView.P0(mContext.getColor(R.color.dialtacts_background_color))
        roundedCornerRecyclerView.S0(ScreenUtils.isMinHeight320(requireActivity()))
        // Change animations are turned off first, and then the animator is removed entirely.
        // Updates then rebind in place with no item animation.
        if (roundedCornerRecyclerView.itemAnimator != null) {
            (roundedCornerRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        roundedCornerRecyclerView.itemAnimator = null
        roundedCornerRecyclerView.setRoundedCorners(15)
        roundedCornerRecyclerView.updateCorners(15, mContext.getColor(R.color.dialtacts_background_color))
        roundedCornerRecyclerView.R0()
        roundedCornerRecyclerView.N0(true, DialerUiUtils.isPortraitSafe(requireContext()))
        roundedCornerRecyclerView.L0(roundedCornerRecyclerView.resources.getColor(R.color.dialtacts_background_color, null))
        roundedCornerRecyclerView.adapter = durationAdapter
        durationRecyclerView = roundedCornerRecyclerView
        // Only the life-timer layout gets a CallDurationLifeCallTimer, which is given the
        // activity, the dataset and the adapter.
        if (CscFeatureUtil.isTmkOrAsrCarrier()) {
            CallDurationLifeCallTimer(mContext as androidx.appcompat.app.AppCompatActivity, durationDataset, durationAdapter)
        }
        // Started after durationAdapter is assigned, because setDurationData calls
        // notifyDataSetChanged on it.
        mPresenter.start()
        Logger2.info("CallDurationFragment", "setupAppBar")
        val appBarLayout = mRootView.findViewById<AppBarLayout>(R.id.appbar)!!
        // The app bar starts collapsed.
        appBarLayout.setExpanded(false)
        appBarLayout.s(true)
        this.appBarLayout = appBarLayout
        val floatingToolbarLayout = mRootView.findViewById<FloatingToolbarLayout>(R.id.toolbar_container)!!
        // The floating toolbar and the floating bottom layout are both bound to the same recycler.
        floatingToolbarLayout.setRecyclerView(durationRecyclerView)
        floatingToolbarLayout.l(false, true)
        this.floatingToolbarLayout = floatingToolbarLayout
        val toolbar = mRootView.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(R.string.call_duration)
        // In a pop-over configuration the toolbar has no up navigation. Otherwise it gets the up
        // icon, a description and listener 0.
        if (!mContext.resources.configuration.semIsPopOver()) {
            toolbar.setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
            toolbar.setNavigationContentDescription(R.string.description_navigate_up)
            toolbar.setNavigationOnClickListener(CallDurationClickListener(this, 0))
        } else {
            toolbar.navigationIcon = null
        }
        val floatingBottomLayout = mRootView.findViewById<FloatingBottomLayout>(R.id.bottom_navigation_container)!!
        floatingBottomLayout.setRecyclerView(durationRecyclerView)
        floatingBottomLayout.A(true, false)
        bottomNavigationLayout = floatingBottomLayout
        val bottomNavigationView = mRootView.findViewById<BottomNavigationView>(R.id.bottom_navigation_duration)!!
        val callLogItemState = mViewManager
        val context = callLogItemState.context!!
        DebugLog.logBoolean("setListenerForBottomNavigation ", "CallDurationViewManager", callLogItemState.isSelectMode)
        // Outside select mode both bottom views are hidden and their listener is cleared, so no
        // selection events arrive.
        if (!callLogItemState.isSelectMode) {
            bottomNavigationLayout.visibility = View.GONE
            bottomNavigationView.visibility = View.GONE
            bottomNavigationView.setOnItemSelectedListener(null)
        } else {
            bottomNavigationLayout.visibility = View.VISIBLE
            bottomNavigationView.visibility = View.VISIBLE
            bottomNavigationView.setOnItemSelectedListener(callLogItemState.listener)
            bottomNavigationView.itemIconTintList = null
            callLogItemState.mSim1Item = bottomNavigationView.menu.findItem(R.id.menu_sim_1)
            callLogItemState.mSim2Item = bottomNavigationView.menu.findItem(R.id.menu_sim_2)
            // A nonzero lastPosition is used as a drawable resource id for the first SIM item,
            // with searchQuery as its title. itemCount and filterText do the same for the second
            // item.
            if (callLogItemState.lastPosition != 0) {
                callLogItemState.mSim1Item.setTitle(callLogItemState.searchQuery)
                callLogItemState.mSim1Item.setIcon(context.getDrawable(callLogItemState.lastPosition))
            }
            if (callLogItemState.itemCount != 0) {
                callLogItemState.mSim2Item.setTitle(callLogItemState.filterText)
                callLogItemState.mSim2Item.setIcon(context.getDrawable(callLogItemState.itemCount))
            }
            // A stored position wins over the presenter's slot, and a slot of -1 becomes 0. For
            // example, position -1 and slot -1 give 0 and select menu_sim_1, and position 1
            // selects menu_sim_2. Only the value 1 selects the second item, so slot 2 would select
            // menu_sim_1.
            var simSlot = callLogItemState.presenter.simSlot
            val position = callLogItemState.position
            if (position != -1) {
                simSlot = position
            } else if (simSlot == -1) {
                simSlot = 0
            }
            if (simSlot == 1) {
                bottomNavigationView.selectedItemId = R.id.menu_sim_2
            } else {
                bottomNavigationView.selectedItemId = R.id.menu_sim_1
            }
            // Writing the result back means a later pass takes the position branch and no longer
            // reads the presenter.
            callLogItemState.position = simSlot
        }
        bottomLayout = mRootView.findViewById<RelativeLayout>(R.id.bottom_container)!!
        val button = mRootView.findViewById<Button>(R.id.bottom_button)!!
        button.visibility = View.VISIBLE
        // Uses listener 1, as opposed to 0 on the toolbar's navigation.
        button.setOnClickListener(CallDurationClickListener(this, 1))
        bottomButton = button
        Logger2.info("CallDurationFragment", "setWindowInsetsToDisableEdgeToEdge")
        // Turns off decor fitting and nav-bar contrast so the content draws behind the system
        // bars. Painting the decor background with the list color keeps the area behind those bars
        // matching the list.
        val window = requireActivity().window
        window.decorView.setBackgroundColor(resources.getColor(R.color.dialtacts_background_color, null))
        window.isNavigationBarContrastEnforced = false
        window.setDecorFitsSystemWindows(false)
        Logger2.info("CallDurationFragment", "setWindowInsets")
        // The insets listeners are installed before requestApplyInsets, so the inset pass it
        // triggers reaches all three of them.
        bottomLayout.setOnApplyWindowInsetsListener(CallDurationInsetsListener(this, 0))
        bottomNavigationLayout.setOnApplyWindowInsetsListener(WindowInsetsDispatcher(8, bottomNavigationLayout, this))
        mRootView.setOnApplyWindowInsetsListener(CallDurationInsetsListener(this, 1))
        mRootView.requestApplyInsets()
        // The bottom navigation slides in only when it is fully opaque.
        if (bottomNavigationLayout.alpha == 1.0f) {
            bottomNavigationLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom_bar))
        }
        // Registered before the container is made visible, so the layout pass that follows reaches
        // the listener.
        bottomLayout.addOnLayoutChangeListener(BottomContainerLayoutListener(this))
        bottomLayout.visibility = View.VISIBLE
        bottomLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom_bar))
    }
}

/** Whether call & message continuity is on (the footer about calls on other devices shows then). */
private fun CmcSetting.isEnabled(): Boolean = isCmcEnabled()
