/*
 * Builds the screen that lists call-message templates. It has a selectable list, a collapsing app
 * bar, a select-all header and floating toolbar and bottom layouts. `presenter` must be assigned
 * before `onCreateView`, which hands it to the view manager and the toolbar helper;
 * `onViewCreated` then starts it. A non-null `actionMode` marks selection mode:
 * `updateSelectionTitle` acts only then, and `exitActionMode` clears it and resets the list, title
 * and delete button. `onActivityResult` and `onConfigurationChanged` pass events to the presenter
 * first and then refresh menu items or delete-button visibility. `updateDataList` adds a footer
 * item and hands the list to the adapter.
 */
package com.samsung.android.dialer.callmessage.view

import androidx.recyclerview.widget.L0
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.n
import com.google.android.material.appbar.a
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialtacts.common.widget.FontTextView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.calllog.picker.AppBarOffsetListener
import app.callmessagedata.CallHistoryItem
import app.text.DebugLog
import app.support.SupportUtils
import androidx.appcompat.app.ActionBar
import app.callhistory.ActionListProvider2
import app.callhistory.GroupCallMemberAdapter
import app.callhistory.InsetsListener
import app.bootstrap.ContactUtils
import app.delegate.DelegatingHolder
import app.calls.BaseFragment
import app.Logger2
import androidx.core.view.ViewCompat
import callmessage.StorageAccountHelper
import callmessage.TemplateActionModeCallback
import callmessage.CallMessageTemplateViewManager
import callmessage.TemplateFragmentInsetsListener
import contactselection.DispatchingClickListener

class CallMessageTemplateFragment : BaseFragment() {

    override fun getLogTag(): String = "CallMessageTemplateFragment"

    /**
     * Assigned near the end of `onCreateView`, after the list is fully configured.
     */
    lateinit var fragmentRootView: ViewGroup
    lateinit var viewManager: CallMessageTemplateViewManager

    /**
     * Steps run in dependency order. `actionBar` and `collapseToolbar` are assigned before
     * `updateTitle`, and `floatingToolbarLayout` before the controller that takes it. Each `!!`
     * lookup and cast throws if the layout lacks that id or type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.log("CallMessageTemplateFragment", "onCreateView")
        val rootView = inflater.inflate(com.samsung.android.dialer.R.layout.call_message_template_fragment, container, false) as ViewGroup
        val viewManager = CallMessageTemplateViewManager(requireContext(), presenter)
        viewManager.rootView = rootView
        val selectAllContainer = rootView.findViewById<View>(com.samsung.android.dialer.R.id.select_all_container)!!
        viewManager.selectAll = selectAllContainer
        // The view manager is both the select-all row's click listener and, below, the adapter's
        // callback, so list and header events meet in one object.
        viewManager.selectAll.setOnClickListener(viewManager)
        val selectAllCheck = rootView.findViewById<View>(com.samsung.android.dialer.R.id.check_select_all)
        viewManager.selectAllCheckBox = selectAllCheck as CheckBox
        viewManager.callMessageTemplateAdapter = GroupCallMemberAdapter(requireContext())
        viewManager.callMessageTemplateAdapter.callback = viewManager
        val templateListView = rootView.findViewById<View>(com.samsung.android.dialer.R.id.recycler_view_call_message_template)
        val roundedCornerRecyclerView = templateListView as RoundedCornerRecyclerView
        roundedCornerRecyclerView.adapter = viewManager.callMessageTemplateAdapter
        val context = roundedCornerRecyclerView.context
        // The third argument, false, keeps the rows in normal order rather than reversed.
        roundedCornerRecyclerView.layoutManager = LinearLayoutManager(context, 1, false)
        roundedCornerRecyclerView.P0(roundedCornerRecyclerView.context.getColor(com.samsung.android.dialer.R.color.action_bar_tab_color))
        roundedCornerRecyclerView.Q0(true)
        roundedCornerRecyclerView.isRoundedCornerDrawableOutline = false
        roundedCornerRecyclerView.M0(true)
        roundedCornerRecyclerView.L0(roundedCornerRecyclerView.context.resources.getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        // Until this assignment `listAdapter` returns null, because `viewManager` is still
        // uninitialized.
        this.viewManager = viewManager
        fragmentRootView = rootView
        val appBarLayout = rootView.findViewById<AppBarLayout>(com.samsung.android.dialer.R.id.appbar_layout)!!
        this.appBarLayout = appBarLayout
        val toolbar = rootView.findViewById<Toolbar>(com.samsung.android.dialer.R.id.call_message_template_toolbar)!!
        this.toolbar = toolbar
        val collapsingToolbarLayout = rootView.findViewById<CollapsingToolbarLayout>(com.samsung.android.dialer.R.id.collapsing_toolbar)!!
        this.collapseToolbar = collapsingToolbarLayout
        this.appBarLayout.a(AppBarOffsetListener(2, this))
        val hostActivity = activity as androidx.appcompat.app.AppCompatActivity?
        if (hostActivity != null) {
            hostActivity.setSupportActionBar(this.toolbar)
            val supportActionBar = hostActivity.supportActionBar!!
            this.actionBar = supportActionBar
            // In multi-window mode the app bar starts collapsed, jumping there without animation.
            if (hostActivity.isInMultiWindowMode) {
                this.appBarLayout.setExpanded(false, false)
            }
        }
        // The single-argument `setDisplayOptions` replaces every display flag with this value. The
        // calls after it then adjust the up button and show the bar.
        this.actionBar.setDisplayOptions(12)
        this.actionBar.setDisplayHomeAsUpEnabled(true)
        this.actionBar.show()
        val toolbarContext = requireContext()
        val toolbarManager = StorageAccountHelper()
        toolbarManager.presenter = presenter
        toolbarManager.context = toolbarContext
        val checkboxView = LayoutInflater.from(toolbarContext).inflate(com.samsung.android.dialer.R.layout.contextual_actionbar_checkbox_view, null)
        val selectAllCheckbox = checkboxView.findViewById<View>(com.samsung.android.dialer.R.id.select_all_checkbox)
        toolbarManager.checkBox = selectAllCheckbox as CheckBox
        val selectAllTextView = checkboxView.findViewById<View>(com.samsung.android.dialer.R.id.select_all_textview)
        toolbarManager.textView = selectAllTextView as FontTextView
        val selectAllCheckboxTextView = checkboxView.findViewById<View>(com.samsung.android.dialer.R.id.select_all_checkbox_textview)
        toolbarManager.checkboxTextView = selectAllCheckboxTextView as TextView
        val selectAllWrapper = checkboxView.findViewById<View>(com.samsung.android.dialer.R.id.select_all_wrapper)!!
        toolbarManager.wrapper = selectAllWrapper
        toolbarManager.checkboxView = checkboxView
        checkboxView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toolbarManager.wrapper.setOnClickListener(DispatchingClickListener(2, toolbarManager))
        this.toolbarManager = toolbarManager
        // Safe to call here only because `collapseToolbar` and `actionBar` are already assigned.
        // An earlier call would throw `UninitializedPropertyAccessException`.
        updateTitle()
        val floatingToolbar = rootView.findViewById<FloatingToolbarLayout>(com.samsung.android.dialer.R.id.sesl_floating_toolbar_layout)!!
        this.floatingToolbarLayout = floatingToolbar
        val windowActivity = activity
        if (windowActivity != null) {
            val window = windowActivity.window
            if (window != null) {
                // With decor fitting turned off, content draws behind the system bars. The insets
                // listeners set below become responsible for padding.
                window.setDecorFitsSystemWindows(false)
                val windowContext = window.context
                if (windowContext != null) {
                    window.decorView.setBackgroundColor(windowContext.getColor(com.samsung.android.dialer.R.color.dialtacts_status_bar_color))
                }
                window.isNavigationBarContrastEnforced = false
            }
        }
        val resources = getResources()
        val themeContext = getContext()
        // When `getContext()` is null, the drawable resolves without a theme.
        rootView.background = resources.getDrawable(com.samsung.android.dialer.R.drawable.no_contacts_selected_bg_color_image, themeContext?.theme)
        // Despite the name, this is the host activity; `action_bar_root` is looked up in the
        // activity's window, not in this fragment's layout.
        val view = activity
        if (view != null) {
            val actionBarRoot = view.findViewById<View>(com.samsung.android.dialer.R.id.action_bar_root)!!
            val insetsListener = TemplateFragmentInsetsListener(this)
            ViewCompat.setOnApplyWindowInsetsListener(actionBarRoot, insetsListener)
        }
        val bottomLayout = fragmentRootView.findViewById<FloatingBottomLayout>(com.samsung.android.dialer.R.id.bottom_navigation_container)!!
        this.floatingBottomLayout = bottomLayout
        this.floatingBottomLayout.setOnApplyWindowInsetsListener(InsetsListener(3, bottomLayout))
        val floatingGroupLayout = this.floatingBottomLayout
        val recyclerView = fragmentRootView.findViewById<View>(com.samsung.android.dialer.R.id.recycler_view_call_message_template)
        // Ties the bottom layout to the template list, the same view configured earlier. The cast
        // throws if that id is not a `RecyclerView`.
        floatingGroupLayout.setRecyclerView(recyclerView as RecyclerView)
        floatingGroupLayout.l(false, true)
        val bottomNavigation = fragmentRootView.findViewById<BottomNavigationView>(com.samsung.android.dialer.R.id.bottom_navigation)!!
        // A second, separate `TemplateFragmentInsetsListener` instance serves as the bottom
        // navigation's item-selected listener.
        bottomNavigation.setOnItemSelectedListener(TemplateFragmentInsetsListener(this))
        this.floatingToolbarController = ActionListProvider2(this, floatingToolbarLayout, 3)
        val templateRecyclerView = rootView.findViewById<RecyclerView>(com.samsung.android.dialer.R.id.recycler_view_call_message_template)
        // The nullable lookup lets a missing list skip this hookup instead of throwing.
        if (templateRecyclerView != null) {
            this.floatingToolbarLayout.setRecyclerView(templateRecyclerView)
        }
        return rootView
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        DebugLog.logValues(requestCode, resultCode, "requestCode : ", ", resultCode : ", "CallMessageTemplateFragment")
        // -1 is `Activity.RESULT_OK`. Cancelled results, results without data and request codes
        // other than 2 and 3 are ignored.
        if (resultCode == -1 && intent != null) {
            if (requestCode == 2) {
                this.presenter.handleActivityResult(intent)
                // `menu` must already be assigned, or this access throws.
                this.viewManager.updateMenu(this.menu)
            } else if (requestCode == 3) {
                presenter.handleActivityResult(intent)
                // After request code 3, the add, edit and delete items are hidden and then
                // recomputed by the view manager.
                menu.findItem(com.samsung.android.dialer.R.id.menu_phrase_add).isVisible = false
                menu.findItem(com.samsung.android.dialer.R.id.menu_phrase_edit).isVisible = false
                menu.findItem(com.samsung.android.dialer.R.id.menu_phrase_delete).isVisible = false
                this.viewManager.updateMenu(this.menu)
            }
        }
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The presenter starts only once the view tree and `viewManager` exist, so anything it
        // pushes into the views has a target.
        presenter.start()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.onConfigurationChanged()
        // Recomputes delete-button placement, because the small-screen check can change with the
        // configuration. For example, 0 checked items hides the button in both places; 3 checked
        // items show it in the menu on a small screen and in the bottom layout otherwise.
        val startViewHolder = presenter.startViewHolder
        val checkedItemCount = startViewHolder.selectionManager.checkedItemCount
        updateDeleteButton(checkedItemCount > 0)
    }

    /**
     * Read by `onActivityResult`; it has to be assigned before a result arrives. It is separate
     * from the nullable `optionsMenu`.
     */
    lateinit var menu: Menu

    /** The template list's adapter, once onCreateView has made it (the floating toolbar waits for it). */
    val listAdapter: GroupCallMemberAdapter?
        get() = if (::viewManager.isInitialized) viewManager.callMessageTemplateAdapter else null

    lateinit var presenter: DelegatingHolder
    /**
     * Non-null exactly while selection mode is active. `updateSelectionTitle` does nothing when it
     * is null.
     */
    var actionMode: ActionMode? = null
    lateinit var collapseToolbar: CollapsingToolbarLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var actionBar: ActionBar
    lateinit var toolbarManager: StorageAccountHelper
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    lateinit var floatingToolbarController: ActionListProvider2
    lateinit var floatingBottomLayout: FloatingBottomLayout

    /**
     * Finishes and forgets the action mode, unlocks selection and redraws the list. It then
     * restores the normal title and hides the delete button.
     */
    fun exitActionMode() {
        actionMode?.finish()
        actionMode = null
        val viewManager = this.viewManager
        viewManager.callMessageTemplateAdapter.selectionLocked = false
        viewManager.callMessageTemplateAdapter.f()
        updateTitle()
        updateDeleteButton(false)
    }

    /**
     * Created together with the fragment and holds a reference to it.
     */
    val interactionListener: TemplateActionModeCallback = TemplateActionModeCallback(this)

    /**
     * Writes the selection title to both the toolbar helper and the collapsing toolbar, so
     * collapsed and expanded states agree.
     */
    fun updateSelectionTitle() {
        val actionMode = this.actionMode
        if (actionMode != null) {
            val selectionTitle: String = toolbarManager.getSelectionTitle()
            toolbarManager.setTitleText(selectionTitle)
            collapseToolbar.setTitle(selectionTitle)
            if (!appBarLayout.n()) {
                // Passing offset 0 gives a rate of 0, which makes the helper's title text fully
                // transparent.
                this.onAppBarOffsetChanged(appBarLayout, 0)
            }
            // The two floating-toolbar calls pass matching flags, both true or both false,
            // depending on `isCheckingCanceled`.
            if (toolbarManager.isCheckingCanceled) {
                floatingToolbarLayout.A(true, true)
            } else {
                floatingToolbarLayout.A(false, false)
            }
        }
    }

    fun updateTitle() {
        val title = getResources().getString(com.samsung.android.dialer.R.string.recent_callmessage_activity_lable)
        collapseToolbar.setTitle(title)
        actionBar.setTitle(title)
    }

    /**
     * Rate is |offset| / total scroll range. An offset of -150 with a range of 300 gives alpha
     * 0.5, and -300 gives 1.0. With a range of 0, the float division yields NaN or Infinity
     * instead of throwing.
     */
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val rate: Float = Math.abs(offset).toFloat() / appBarLayout.getTotalScrollRange().toFloat()
        (toolbarManager.textView as FontTextView).setAlpha(rate)
    }

    /**
     * On small screens the delete action lives in the options menu and the bottom layout stays
     * gone. On other screens the menu item is always hidden and the bottom layout carries the
     * action. A null `optionsMenu` only skips the menu part.
     */
    fun updateDeleteButton(isVisible: Boolean) {
        if (ContactUtils.isSmallScreen(requireActivity())) {
            optionsMenu?.let {
                it.findItem(com.samsung.android.dialer.R.id.menu_delete)?.setVisible(isVisible)
            }
            floatingBottomLayout.setVisibility(View.GONE)
        } else {
            optionsMenu?.let {
                it.findItem(com.samsung.android.dialer.R.id.menu_delete)?.setVisible(false)
            }
            floatingBottomLayout.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
    }

    // Appends a trailing footer item when the list does not already end with one.
    fun updateDataList(dataList: ArrayList<CallHistoryItem>) {
        Logger2.log("CallMessageTemplateAdapter", "dataList size : ${dataList.size}")
        if (dataList.isNotEmpty()) {
            // An empty list gets no footer and is handed to the adapter as is.
            val i = SupportUtils.getLastIndex(dataList)
            if (!dataList[i].isFooter) {
                // The list is changed in place, so the caller's list gains the footer too. For
                // example, 3 plain items become 4, and index 3 is flagged both footer and last.
                dataList.add(CallHistoryItem(1, false))
                dataList[SupportUtils.getLastIndex(dataList)].isFooter = true
                dataList[SupportUtils.getLastIndex(dataList)].isLast = true
            }
        }
        // The new list is assigned first and then all rows are redrawn.
        viewManager.callMessageTemplateAdapter.items = dataList
        viewManager.callMessageTemplateAdapter.f()
    }

    /**
     * Nullable, unlike `menu`; `updateDeleteButton` skips menu changes until it is set.
     */
    var optionsMenu: Menu? = null
}

// The view manager keeps the select-all row as `view` and its box as `checkBox`.
private var CallMessageTemplateViewManager.selectAll: View
    get() = view!!
    set(value) {
        // The getter's `!!` throws if read before this setter has run, which `onCreateView` does
        // right after inflating.
        view = value
    }

private var CallMessageTemplateViewManager.selectAllCheckBox: CheckBox
    get() = checkBox
    set(value) {
        checkBox = value
    }

// The list redraws every row after its items or selection lock change (the adapter's notifyDataSetChanged).
private fun GroupCallMemberAdapter.f() = notifyDataSetChanged()

// The index of the list's last item (-1 when empty).
private fun SupportUtils.getLastIndex(list: List<*>): Int = list.lastIndex
