/*
 * Hosts a tag management screen: a list of tags with a selection mode in which the checked tags
 * can be deleted after a confirmation dialog. onViewCreated wires up the list, which is a
 * ConcatAdapter of TagListAdapter rows plus a footer. It also sets up the toolbar menu, both
 * bottom bars, the inset listeners and a subscription to the tag stream, and then starts the
 * presenter. The presenter owns the checked ids and the tag items, and the adapter holds the
 * selection-mode flag. A row click toggles a check, refreshes the action-mode title and redraws
 * that row. The selection, and whether the delete dialog was showing, are saved in
 * onSaveInstanceState and restored in onViewCreated, which must run before other members touch the
 * lateinit views.
 */
package app.drasanor

import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.R0
import app.dispatch.Schedulers as AppSchedulers
import androidx.appcompat.app.AlertDialog
import app.dialer.controller.ForwardingDelegate as SelectionActionHandler
import app.callhistory.ActionListProvider2
import app.callhistory.BottomFooterAdapter
import app.callhistory.CardActionListener
import app.callhistory.CompositeAdapter
import app.callhistory.DialogActionListener
import app.callhistory.ElevationSetter
import app.callhistory.InsetsListener
import app.callhistory.InsetsPaddingListener
import app.callhistory.MenuActionHandler
import app.calls.ui.DialogButtonClickListener
import app.callhistory.WindowInsetsDispatcher
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.addMenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ScreenUtils
import app.callhistory.ListElevationController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.drasanor.TagListDragSelector as RoundedCornerTarget
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import com.google.android.material.appbar.k0
import androidx.recyclerview.widget.ConcatAdapter
import app.dialer.belvero.DialogShowListener
import java.util.concurrent.TimeUnit
import app.dispatch2.b0_2
import contactselection.NavigationClickListener
import io.reactivex.rxjava3.schedulers.Schedulers
import channels.BufferChannel
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import tag.manage.DrasaNorPresenter
import app.tag.TagItem
import dialer.contacts.MultiCallback
import java.util.Objects
import app.common.FloatingFeatureUtil
import y5.ClickTarget
import androidx.recyclerview.widget.SimpleItemAnimator
import com.samsung.android.sem.semIsPopOver

/**
 * Implements ClickTarget, so row clicks, long-press multi-selection ends and selection starts on
 * the list arrive here.
 */
class DrasaNorFragment : Fragment(), ClickTarget {

    companion object {
        /**
         * The bundle key under which the checked tag ids are saved as a long array and read back
         * in onViewCreated.
         */
        const val CHECKED_ITEMS = "checked_items"
        /**
         * Written as true only in selection mode; on restore, true makes the fragment enter action
         * mode again.
         */
        private const val IS_ACTION_MODE = "is_action_mode"
        /**
         * Holds whether the delete dialog was showing; on restore, true reopens it, and that
         * reopening itself requires selection mode and at least one checked id.
         */
        private const val IS_SHOWING = "is_showing"
    }

    private var insetsHelper: ListElevationController? = null
    internal var footerAdapter: BottomFooterAdapter? = null
    /**
     * Built on the first startActionMode2 call and reused by every later action mode.
     */
    internal var actionModeCallback: TagSelectionCallback? = null
    var actionModeRequested = false
    /**
     * The last delete dialog shown; it is kept only so its showing state can be saved.
     */
    private var deleteDialog: AlertDialog? = null
    lateinit var presenter: DrasaNorPresenter
    private lateinit var bottomNavigationView: BottomNavigationView
    lateinit var tagListView: RoundedCornerRecyclerView
    private lateinit var view: View
    internal lateinit var drasaNorAdapter: TagListAdapter
    var emptyViewContainer: View? = null
    private var menuItem: MenuItem? = null
    lateinit var toolbar: Toolbar
    lateinit var appbarLayout: AppBarLayout
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    private lateinit var selectionFloatingSlotProvider: ActionListProvider2
    lateinit var floatingActionLayout: FloatingBottomLayout
    var actionMode: ActionMode? = null
    /**
     * The value is created on first access, through BottomBarProvider and so requireView(), so it
     * must not be read before the view exists.
     */
    private val lazyActionBarHolder = lazy(BottomBarProvider(8, this))
    private val drasaNorSubject = BufferChannel()
    /**
     * Set by onPause so that onResume restarts the presenter only after a pause; the first start
     * comes from onViewCreated, which avoids a second start on the first resume.
     */
    private var presenterEnded = false

    // The toolbar's add item, kept once the menu is prepared so the delete click can hide it.
    lateinit var addMenu: MenuItem

    // The tag stream the add item emits into (MenuActionHandler kind 1); :307 subscribes to it.
    val tagSubject: BufferChannel get() = drasaNorSubject

    // The bottom action bar's holder under the name TagSelectionCallback reads (one thing, two names).
    internal val bottomActionBarHolder: Lazy<*> get() = lazyActionBarHolder

    /**
     * Positions at or past the tag adapter's count are footer rows in the concatenated adapter and
     * are ignored; with 3 tags, for example, position 3 is the footer.
     */
    override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
        if (position >= drasaNorAdapter.itemCount) {
            return
        }
        presenter.toggleSelection(position)
        updateActionModeTitle()
        notifyItemChanged(position)
    }

    /**
     * Ending a long-press multi-selection enters action mode; startActionMode2 returns early if a
     * mode is already active.
     */
    override fun onLongPressMultiSelectionEnded(i: Int, i2: Int) {
        startActionMode2()
    }

    /**
     * Turns on the adapter's selection flag and rebinds every row so that each row reflects the
     * new flag.
     */
    override fun onSelectionStarted() {
        setSelectionMode(true)
        refreshTagList()
    }

    fun notifyItemChanged(i: Int) {
        drasaNorAdapter.notifyItemChanged(i)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.manage_tag_fragment, container, false)
    }

    /**
     * Dismisses any edit dialog the adapter opened before the presenter is ended; the adapter's
     * reference is dropped even when the dialog was not added.
     */
    override fun onPause() {
        super.onPause()
        val adapter = drasaNorAdapter
        val tagDialog = adapter.tagDialog
        if (tagDialog != null && tagDialog.isAdded) {
            tagDialog.dismissInternal(false, false)
        }
        adapter.tagDialog = null
        presenter.end()
        presenterEnded = true
    }

    override fun onResume() {
        super.onResume()
        // Skips the restart on the first resume, because onViewCreated has already started the
        // presenter.
        if (presenterEnded) {
            presenterEnded = false
            presenter.start()
        }
    }

    /**
     * Reapplies the list setting that depends on the minimum-height check, resets the navigation
     * icon for the pop-over state, and redraws the elevation helper and the footer for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        tagListView.S0(ScreenUtils.isMinHeight320(activity))
        updateNavigationIcon()
        insetsHelper?.refresh()
        footerAdapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Outside selection mode nothing is written, so a recreated fragment starts with no
        // selection and no dialog.
        if (isSelectionMode()) {
            bundle.putBoolean(IS_ACTION_MODE, true)
            // The ids are copied into a LongArray; two checked ids, for example, are saved as a
            // two-element array and added back one by one on restore.
            bundle.putLongArray(CHECKED_ITEMS, presenter.checkedIds.toLongArray())
            val dialog: Dialog? = deleteDialog
            // A dialog that was never shown is null and counts as not showing.
            bundle.putBoolean(IS_SHOWING, dialog?.isShowing ?: false)
        }
    }

    fun showDeleteConfirmDialog() {
        // Does nothing when there are no checked ids or when selection mode is off, so a restored
        // showing flag with an empty selection opens no dialog.
        if (presenter.checkedIds.size == 0 || !isSelectionMode()) {
            return
        }
        val size = presenter.checkedIds.size
        val alertDialogBuilder = AlertDialog.Builder(requireContext(), R.style.Dialer_Theme_DayNight_Dialog_Alert)
        alertDialogBuilder.setPositiveButton(R.string.delete_contact, DialogActionListener(19, this))
        alertDialogBuilder.setNegativeButton(R.string.cancel, DialogButtonClickListener(0))
        // The plural form is picked from the count, and the count is also the format argument; in
        // English, 1 picks the singular message and 3 the plural one.
        val quantityString = resources.getQuantityString(R.plurals.delete_tag, size, size)
        alertDialogBuilder.setMessage(quantityString)
        val create = alertDialogBuilder.create()
        // The show listener is attached before show() so that it runs on this first display.
        create.setOnShowListener(DialogShowListener(create, this, 2))
        create.show()
        deleteDialog = create
    }

    fun startActionMode2() {
        // Returns at once while a mode exists, so repeated long-press ends or a restore do not
        // stack action modes.
        if (actionMode != null) {
            return
        }
        if (actionModeCallback == null) {
            actionModeCallback = TagSelectionCallback(
                requireActivity() as androidx.appcompat.app.AppCompatActivity,
                SelectionActionHandler(26, this),
                presenter,
                drasaNorAdapter,
                lazyActionBarHolder.value
            )
            val bottomBarController = lazyActionBarHolder.value
            // The action bar's bottom navigation gets the same delete handler as the fragment's
            // own bottomNavigationView.
            bottomBarController.getBottomNavigationView().setOnItemSelectedListener(ToolbarMenuHandler(this))
        }
        // With exactly one tag, that tag is checked automatically; with zero or several tags
        // nothing is pre-checked.
        if (presenter.tagItems.size == 1) {
            val itemId = presenter.tagItems[0].itemId
            presenter.checkedIds.add(itemId)
        }
        // The returned mode is kept so that the check at the top blocks re-entry.
        actionMode = requireActivity().startActionMode(actionModeCallback)
        actionModeRequested = false
        val callback = actionModeCallback
        if (callback != null) {
            // The all-selected state follows the 4 bit of that value: 6 gives true and 3 gives
            // false.
            callback.selectAll.setAllSelected((appbarLayout.k0.a and 4) == 4)
        }
        // Uses the slot provider built in onViewCreated, so that method must have run first.
        floatingToolbarLayout.setFloatingSlotProvider(selectionFloatingSlotProvider)
        floatingToolbarLayout.l(false, true)
        floatingToolbarLayout.y(true, true, true)
    }

    fun updateNavigationIcon() {
        // The up arrow and its click listener are set only when a configuration exists and the
        // window is not a pop-over; in every other case, including a detached fragment with no
        // context, the icon is cleared.
        val configuration = context?.resources?.configuration
        if (configuration != null && !configuration.semIsPopOver()) {
            toolbar.setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
            toolbar.setNavigationContentDescription(R.string.description_navigate_up)
            toolbar.setNavigationOnClickListener(NavigationClickListener(10, this))
            return
        }
        toolbar.setNavigationIcon(null)
    }

    fun updateActionModeTitle() {
        val callback = actionModeCallback
        if (callback != null) {
            // The same checked count is passed twice, with the tag count as the total; 2 of 5
            // checked, for example, gives (2, 2, 5). Nothing happens before the first action mode
            // creates the callback.
            callback.updateSelectionState(presenter.checkedIds.size, presenter.checkedIds.size, presenter.tagItems.size)
        }
    }

    fun refreshTagList() {
        // Rebinds every tag row; the footer is refreshed separately, by refreshViews and
        // onConfigurationChanged.
        drasaNorAdapter.notifyDataSetChanged()
    }

    // The list's bar-elevation helper under the name TagLoadRunnable reads (one thing, two names):
    // a finished load checks again whether rows stand under the bottom bar.
    val listHelper: ListElevationController? get() = insetsHelper

    // A finished tag load (TagLoadRunnable kind 0): the rows are drawn again from the new items.
    fun onItemsLoaded() {
        refreshTagList()
    }

    // After a load: the selection title's total and the footer follow the new tag count.
    fun refreshViews() {
        updateActionModeTitle()
        footerAdapter?.notifyDataSetChanged()
    }

    fun isSelectionMode(): Boolean {
        // Selection mode lives on the adapter flag, not on whether actionMode is set.
        return drasaNorAdapter.selectionMode
    }

    fun setSelectionMode(b: Boolean) {
        drasaNorAdapter.selectionMode = b
    }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        this.view = v
        // The !! calls fail with a NullPointerException if the layout lacks one of these views.
        bottomNavigationView = view.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        tagListView = view.findViewById<RoundedCornerRecyclerView>(R.id.manage_tag_recycler_view)!!
        emptyViewContainer = view.findViewById(R.id.empty_view_container)
        appbarLayout = view.findViewById<AppBarLayout>(R.id.appbar)!!
        // The toolbar is looked up in the activity rather than in the fragment's view, so the
        // host's toolbar is retitled and given this screen's menu.
        toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(getString(R.string.manage_tag_header))
        updateNavigationIcon()
        tagListView.setLayoutManager(LinearLayoutManager(requireContext()))
        tagListView.P1 = this
        tagListView.Q0(true)
        // The pen multi-select listener is set only with S Pen support, as the other lists do (GalsaLioFragment).
        if (FloatingFeatureUtil.isSupportSpen()) {
            tagListView.O1 = RoundedCornerTarget(tagListView, this)
        }
        (tagListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        tagListView.itemAnimator = null
        tagListView.P0(requireContext().getColor(R.color.dialtacts_background_color))
        tagListView.S0(ScreenUtils.isMinHeight320(activity))
        tagListView.setRoundedCorners(15)
        tagListView.setRoundedCornerColor(15, requireActivity().getColor(R.color.dialtacts_background_color))
        tagListView.R0()
        tagListView.M0(true)
        tagListView.L0(resources.getColor(R.color.dialtacts_background_color, null))
        // ISOLATED_STABLE_IDS lets the tag rows and the footer each keep their own stable ids
        // inside the ConcatAdapter without clashing, which is why both adapters enable stable ids.
        val buttonFrameMargin = ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS).build()
        val bottomFooterAdapter = BottomFooterAdapter()
        footerAdapter = bottomFooterAdapter
        bottomFooterAdapter.setHasStableIds(true)
        val displayProvider = getDisplayProvider()
        val layoutInflater = layoutInflater
        // The adapter exists only from here on, so members that read drasaNorAdapter, such as
        // onItemClick, onPause and isSelectionMode, assume onViewCreated has run.
        drasaNorAdapter = TagListAdapter(displayProvider, layoutInflater, presenter)
        drasaNorAdapter.setHasStableIds(true)
        // The tags come first and the footer last, which is why onItemClick treats positions at or
        // past drasaNorAdapter.itemCount as the footer.
        tagListView.adapter = ConcatAdapter(buttonFrameMargin, drasaNorAdapter, bottomFooterAdapter)
        toolbar.addMenuProvider(MenuActionHandler(1, this))
        // Both bottom bars route the delete item to showDeleteConfirmDialog.
        bottomNavigationView.setOnItemSelectedListener(ToolbarMenuHandler(this))
        activity?.window?.decorView?.setBackgroundColor(
            resources.getColor(R.color.dialtacts_background_color, null)
        )
        activity?.findViewById<View>(R.id.action_bar_root)?.setOnApplyWindowInsetsListener(InsetsPaddingListener(5))
        val floatingBottomLayout: FloatingBottomLayout = requireActivity().findViewById(R.id.bottom_navigation_container)!!
        floatingActionLayout = floatingBottomLayout
        floatingBottomLayout.setOnApplyWindowInsetsListener(WindowInsetsDispatcher(7, floatingBottomLayout, this))
        floatingBottomLayout.setRecyclerView(tagListView)
        floatingBottomLayout.l(false, true)
        activity?.findViewById<View>(R.id.empty_view_container)?.setOnApplyWindowInsetsListener(InsetsPaddingListener(6))
        view.setOnApplyWindowInsetsListener(InsetsListener(4, this))
        // Asks for insets now, so the listeners set above receive them.
        view.requestApplyInsets()
        floatingToolbarLayout = view.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        floatingToolbarLayout.setRecyclerView(tagListView)
        resources.getDimensionPixelSize(R.dimen.floating_action_mode_checkbox_margin_start)
        resources.getDimensionPixelSize(R.dimen.floating_action_mode_count_text_padding_end)
        selectionFloatingSlotProvider = ActionListProvider2(this, floatingToolbarLayout, 4)
        val unit = TimeUnit.MILLISECONDS
        val scheduler = Schedulers.computation()
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(scheduler, "scheduler is null")
        // The timed window's length is not known (lost in this copy): the stream is passed on untimed.
        val stream = drasaNorSubject
        // The tag stream is subscribed on a background scheduler and its results are delivered on
        // the main thread, where the callback may touch views.
        stream.subscribeOn(AppSchedulers.background())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(MultiCallback(17, b0_2(26, this)))
        val dimension = resources.getDimension(R.dimen.sesl_figma_elevation_md)
        val dimension1 = resources.getDimension(R.dimen.sesl_figma_elevation_sm)
        val elevationSetter = ElevationSetter(this, dimension, dimension1, 2)
        // Built only after floatingActionLayout and tagListView are set; it stays null until here,
        // which is why onConfigurationChanged and listHelper use it as nullable.
        insetsHelper = ListElevationController(floatingActionLayout, tagListView, elevationSetter)
        // Restore the selection and the delete dialog after recreation
        if (bundle != null) {
            if (bundle.getBoolean(IS_ACTION_MODE)) {
                var longArray = bundle.getLongArray(CHECKED_ITEMS)
                if (longArray == null) {
                    longArray = LongArray(0)
                }
                for (j in longArray) {
                    presenter.checkedIds.add(j)
                }
                // The flag is set first, so that startActionMode2 and a reopened delete dialog
                // both see selection mode as on.
                setSelectionMode(true)
                startActionMode2()
            }
            // Runs after action mode has been restored; showDeleteConfirmDialog returns early
            // unless selection mode and the checked ids came back.
            if (bundle.getBoolean(IS_SHOWING)) {
                showDeleteConfirmDialog()
            }
        }
        // The first presenter start; later starts come from onResume after a pause.
        presenter.start()
    }
}

/**
 * The fragment's bottom action bar controller over its view, as TaskDispatcher kind 8 builds it
 * (createBottomBarController); the fragment reads it lazily once its view exists.
 */
private class BottomBarProvider(val kind: Int, val fragment: DrasaNorFragment) : () -> BottomBarController {
    /**
     * requireContext() and requireView() throw IllegalStateException when the fragment is detached
     * or has no view, so the holder must first be read after onViewCreated.
     */
    override fun invoke(): BottomBarController = BottomBarController(fragment.requireContext(), fragment.requireView())
}

/** The presenter's check toggle of the row at a position, under the name the fragment calls. */
private fun DrasaNorPresenter.toggleSelection(position: Int) = toggleCheck(position)

/** The fragment manager the tag rows' edit dialogs are shown on (the add dialog's, the parent's). */
private fun DrasaNorFragment.getDisplayProvider(): androidx.fragment.app.FragmentManager = parentFragmentManager

/** AndroidX DialogFragment's dismissInternal(false, false) is its public dismiss(); with state loss allowed, dismissAllowingStateLoss(). */
@Suppress("UNUSED_PARAMETER")
private fun DialogFragment.dismissInternal(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
    if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
}

/**
 * The tag screen's bottom action bar: its one item (action_icon, titled delete / delete all by
 * TagSelectionCallback) asks to delete the checked tags. The item is an action, so it is not kept
 * selected (written from the screen's delete flow).
 */
private class ToolbarMenuHandler(val fragment: DrasaNorFragment) :
    com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Items other than action_icon are ignored, and false is returned in both cases.
        if (item.itemId == R.id.action_icon) {
            fragment.showDeleteConfirmDialog()
        }
        return false
    }
}
