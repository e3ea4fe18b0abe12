/*
 * Shows blocked-call statistics as a RecyclerView list fed by a view model, and turns taps on list
 * items into pop-over launches. onViewCreated builds the adapter, list, app bar, floating toolbar
 * and toolbar, then observes the view model's items and submits each new list to the adapter. A
 * tap on a category row logs a screen event and opens the blocked call log filtered to that
 * category. A tap on the header opens call settings at a root key chosen from the first CSC
 * feature value. Either intent is started through PopOverUtils, anchored to the tapped view when
 * there is one.
 */
package com.samsung.android.dialer.blockstatistic.view

import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.P0
import androidx.recyclerview.widget.Q0
import androidx.recyclerview.widget.R0
import app.accessibility3.ItemClickCallback
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.seslSetGoToTopEnabled
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.SaLogger
import app.callhistory.WindowInsetsDispatcher
import calllog4.CallLogGroup
import callscreen.BlockStatisticViewModel
import app.dialer.provider.savedStateCreationExtras
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity
import header.BlockType.MANUAL
import header.BlockType.RISK
import header.BlockType.SPAM
import app.header.Category
import app.header.Header
import app.ui2.PopOverUtils
import app.ui2.PopupLayoutInfo
import app.ui2.ScreenUtils
import rallator.RallaTorModel
import app.ui4.BlockStatisticAdapter
import app.ui4.BlockStatisticFragmentBase
import com.samsung.android.sem.semIsPopOver

/**
 * Block statistics main fragment
 */
class BlockStatisticFragment : BlockStatisticFragmentBase(), ItemClickCallback {
    /**
     * Created lazily on first use and scoped to this fragment.
     */
    private val viewModel by viewModels<BlockStatisticViewModel>()

    /** The creation extras of this fragment's view models (Hilt's factory builds their SavedStateHandle from them). */
    override val defaultViewModelCreationExtras: androidx.lifecycle.viewmodel.CreationExtras
        get() = savedStateCreationExtras(activity?.application, arguments)
    /**
     * Both list and adapter are set in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var list: RecyclerView
    internal lateinit var adapter: BlockStatisticAdapter
    private var rootView: View? = null
    var appBarLayout: AppBarLayout? = null
    lateinit var floatingToolbarLayout: FloatingToolbarLayout

    /** The activity hosting this screen, which the settings pop-over starts from. */
    private val hostActivity: androidx.appcompat.app.AppCompatActivity
        get() = requireActivity() as androidx.appcompat.app.AppCompatActivity

    /**
     * The inflated root is also kept in rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater.inflate(R.layout.block_statistic_fragment, container, false)
        rootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is made on each view creation and receives this fragment, which implements
        // ItemClickCallback.
        adapter = BlockStatisticAdapter(this)
        list = view.findViewById<RecyclerView>(R.id.blocked_statistic_list)!!
        list.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because a bare adapter inside apply names the
            // RecyclerView's own property. The next line turns off change animations so rows
            // updated by submitList are not cross-faded, and its cast throws if the animator is
            // not a SimpleItemAnimator.
            adapter = this@BlockStatisticFragment.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            P0(this.context.getColor(R.color.dialtacts_background_color))
            Q0(true)
            R0()
            seslSetGoToTopEnabled(true)
            L0(this.resources.getColor(R.color.dialtacts_background_color, null))
        }
        appBarLayout = view.findViewById(R.id.appbar_layout)
        floatingToolbarLayout = view.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        // Toolbar title and up navigation
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!.apply {
            title = getString(R.string.blocked_calls)
            val context = this.context
            val resources = context?.resources
            val configuration = resources?.configuration
            // A missing context, resources or configuration, or a pop-over window, leaves the
            // toolbar without an up button; otherwise the up button finishes the host activity.
            if (context == null || resources == null || configuration == null || configuration.semIsPopOver()) {
                setNavigationIcon(null)

            } else {
                setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
                setNavigationContentDescription(R.string.description_navigate_up)
                setNavigationOnClickListener { activity?.finish() }
            }
        }
        // Links the floating toolbar to the list, which must already be set up above.
        floatingToolbarLayout.setRecyclerView(list)

        // The insets listener is attached only when the view has an action_bar_root child.
        requireView().findViewById<View>(R.id.action_bar_root)?.let { actionBarRoot ->
            actionBarRoot.setOnApplyWindowInsetsListener(
                WindowInsetsDispatcher(6, this, actionBarRoot),
            )
        }

        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and a
        // recreated view gets a fresh observer.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
    }

    /**
     * The item at position is read once for the debug log and again for the when. The when yields
     * an Intent for a Category or Header and returns early for any other item, so nothing is
     * launched for it.
     */
    override fun onItemClick(v: View?, position: Int) {
        Logger2.debug(LOG_TAG, "onItemClick $v ${adapter.getItem(position)}")
        when (val item = adapter.getItem(position)) {
            is Category -> {
                // Each block type sends its own screen log event before mapping to the matching
                // CallLogGroup, which becomes the call log filter extra.
                val group = when (item.type) {
                    RISK -> {
                        SaLogger.sendScreenLog(
                            "115",
                            "1452",
                        )

                        CallLogGroup.BLOCKED_RISK
                    }

                    SPAM -> {
                        SaLogger.sendScreenLog("115",
                            "1453")
                        CallLogGroup.BLOCKED_SPAM
                    }

                    MANUAL -> {
                        SaLogger.sendScreenLog("115",
                            "1454")
                        CallLogGroup.BLOCKED_MANUAL
                    }
                }

                Intent(requireContext(), JalleRaActivity::class.java).apply {
                    putExtra("BLOCKED_CALL_LOG_FILTER", group)
                }
            }

            is Header -> {
                // The first CSC feature value picks the settings page sent as root_key. The last
                // branch is taken for any other value, including kt_optional when a provider is
                // already set, and it also asks for the privacy notice.
                Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS").apply {
                    val cscFirst = CscFeatureUtil.getFirstCscFeature()
                    if ("whowho" == cscFirst) {
                        putExtra("root_key",
                            "WHO_WHO_SPAM_AND_CALLER_ID_SERVICE")
                    } else if ("kt_optional" == cscFirst &&
                        (viewModel.source.secondary as RallaTorModel).getSpamCallProvider() == -1) {
                        // Only for kt_optional with spamCallProvider equal to -1 does this start
                        // in a cleared new task and ask for the provider selection dialog. The
                        // cast throws if settings is not a RallaTorModel.
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("root_key",
                            "ROOT")
                        putExtra("kt_spam_call_open_select_provider_dialog", true)
                    } else {
                        putExtra("root_key",
                            "CALLER_ID_AND_SPAM_PROTECTION")
                        putExtra("need_open_privacy_notice", true)
                    }
                }
            }

            else -> return
        }.let {
            // A null view gets the default pop-over layout; otherwise the pop-over is placed from
            // the host activity's display rect and the tapped view.
            PopOverUtils.startActivityPopOver(
                hostActivity, it,
                if (v != null) PopupLayoutInfo(ScreenUtils.getDisplayRect(hostActivity), v)
                else PopupLayoutInfo.createDefault()
            )
        }
    }

    /**
     * Long presses are never consumed.
     */
    override fun onItemLongClick(v: View?, pos: Int) = false

    companion object {
        private const val LOG_TAG = "BlockStatisticFragment"
    }
}
