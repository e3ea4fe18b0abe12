/*
 * The fragment shows the tag list in a rounded recycler view and lets the user select tags in an
 * action mode and confirm their deletion in a dialog. Selection state lives in the presenter's
 * selectedTags and pendingTags collections; the row handler p changes them, and the action-mode
 * title and the delete dialog read them. onViewCreated must run before the other methods, because
 * it assigns the lateinit views and the adapter. It also restores a saved selection and dialog,
 * then subscribes to change events from the tag data source and feeds them to a TagListConsumer
 * bound to the presenter. onSaveInstanceState writes the keys that onViewCreated reads back.
 */
package app.tags
import io.reactivex.rxjava3.processors.PublishProcessor

import io.reactivex.rxjava3.internal.functions.Functions
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.W1
import app.calendar.ScreenUtils
import app.dialer.ContextHolder
import app.dialog.DialogBuilder
import app.tagmanage.DrasaNorPresenter
import callback.RxCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import consumer.TagListConsumer
import datasource.ObserverRemoval
import dialer.callmessage.ui.DialogShowListener
import listener.ObserverRegistration
import app.Logger2 as Logger
import mapper.ChangeMapper
import menu.SelectionMenuAction
import app.selection2.e0_2
import observer.ContentChangeObserver
import app.rx.RxHelper as SchedulerHelper
import app.consumers.ConsumerWrapper
import androidx.recyclerview.widget.L0

class TagManageFragment : Fragment(), e0_2 {

    /**
     * Holds the last delete confirmation dialog so onSaveInstanceState can record whether it is
     * still showing.
     */
    var deleteDialog: Dialog? = null
    lateinit var presenter: DrasaNorPresenter
    lateinit var titleView: TextView
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var rootView: View
    lateinit var tagListView: RoundedCornerRecyclerView
    lateinit var tagAdapter: TagListAdapter
    /**
     * Non-null once startActionMode2 has started a mode; that method returns early while it is
     * set, so repeated calls start no second mode.
     */
    var actionMode: ActionMode? = null
    /**
     * Built on the first startActionMode2 call and reused afterwards.
     */
    var actionModeCallback: SelectionActionModeCallback? = null
    /**
     * Reset to false each time startActionMode2 starts an action mode.
     */
    var skipActionModeClear = false
    lateinit var selectionBar: LinearLayout
    lateinit var countView: TextView
    /**
     * Lazy, so requireActivity() is called only on first access and the controller is then shared.
     */
    val bottomNavigationLazy = lazy { BottomNavigationViewController(requireActivity()) }

    /**
     * Reads the adapter's selectionMode flag, which b() and the state restore in onViewCreated set
     * to true.
     */
    fun isAdapterInActionMode(): Boolean {
        return tagAdapter.selectionMode
    }

    fun refreshAdapter() {
        tagAdapter.notifyDataSetChanged()
    }

    fun showDeleteConfirmDialog() {
        // Returns without a dialog when nothing is selected or the adapter is outside selection
        // mode, so a restored is_showing flag with an empty selection shows nothing.
        if (presenter.selectedTags.size == 0 || !isAdapterInActionMode()) return

        val count = presenter.selectedTags.size
        // count is passed twice: once to pick the plural form and once as the format argument, so
        // 3 selected tags picks the plural form with 3 filled in.
        val message = resources.getQuantityString(R.plurals.delete_tag_confirmation_message, count, count)

        val builder = DialogBuilder(requireContext(), R.style.AlertDialog_App_Delete)
        builder.setPositiveButtonRes(
            R.string.menu_delete,
            DeleteDialogClickListener(this, 0)
        )
        builder.setNegativeButtonRes(R.string.cancel, DeleteDialogClickListener(this, 1))
        builder.setTitleText(message)
        val dialog = builder.build()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 1))
        dialog.show()
        // Stored after show() so isShowing can be read when state is saved.
        deleteDialog = dialog
    }

    fun startActionMode2() {
        if (actionMode != null) return

        if (actionModeCallback == null) {
            actionModeCallback = SelectionActionModeCallback(
                requireActivity(),
                ContextHolder(this),
                presenter,
                tagAdapter,
                bottomNavigationLazy.value
            )

            val controller = bottomNavigationLazy.value
            // Bottom navigation item selections on the shared controller go through
            // MenuItemHandler with a SelectionMenuAction bound to this fragment; the listener is
            // installed only once, together with the callback.
            val menuAction = SelectionMenuAction(17, this)
            controller.bottomNavigationView.value.setOnItemSelectedListener(MenuItemHandler(0, menuAction))
        }

        // A list with a single tag starts with that tag already checked
        if (presenter.tags.size == 1) {
            // Only the first tag's id is added; with two or more tags the existing selection is
            // left as it is.
            val id = presenter.tags[0].tagId
            presenter.selectedTags.add(id)
        }

        // The returned mode is kept, so later calls to this method return at the first check.
        actionMode = requireActivity().startActionMode(actionModeCallback)
        skipActionModeClear = false
    }

    /**
     * Passes the selected count and the total tag count to the callback; before the first action
     * mode the callback is null and nothing happens.
     */
    fun updateActionModeTitle() {
        actionModeCallback?.updateSelectionState(
            presenter.selectedTags.size,
            presenter.selectedTags.size,
            presenter.tags.size
        )
    }

    /**
     * Puts the adapter into selection mode and rebinds every row through notifyDataSetChanged.
     */
    override fun b() {
        tagAdapter.selectionMode = true
        refreshAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tag_manage, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's dialog reference is cleared whether or not the V() check passes.
        val dialog = tagAdapter.tagDialog
        if (dialog != null && dialog.V()) {
            dialog.T0()
        }
        tagAdapter.tagDialog = null
        // loadRequests received the change subscription's disposable in onViewCreated, so it is
        // cleared here together with disposables.
        presenter.disposables.clear()
        presenter.loadRequests.clear()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Recomputes the horizontal inset for the new configuration, the same value applied in
        // onViewCreated.
        tagListView.M0(ScreenUtils.getHorizontalInset(requireActivity()))
    }

    override fun p(
        parent: RecyclerView,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // position indexes presenter.tags directly, so it must be within that list's range.
        val tagId = presenter.tags[position].tagId
        val pending = presenter.pendingTags
        val isPending = pending.contains(tagId)
        val selected = presenter.selectedTags

        // Toggle: a tag not yet pending is added to both collections, to selected only if absent;
        // a pending tag is removed from both. Tapping tag 7 twice leaves 7 in neither.
        if (!isPending) {
            pending.add(tagId)
            if (!selected.contains(tagId)) {
                selected.add(tagId)
            }
        } else {
            pending.remove(tagId)
            selected.remove(tagId)
        }

        updateActionModeTitle()
        // Only the tapped row is rebound.
        tagAdapter.notifyItemChanged(position)
    }

    /**
     * Both arguments are ignored; the call only starts the action mode.
     */
    override fun u(lastFirst: Int, lastVisible: Int) {
        startActionMode2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved outside selection mode, so onViewCreated then restores neither the
        // selection nor the dialog.
        if (isAdapterInActionMode()) {
            outState.putBoolean("is_action_mode", true)
            val selectedArray = presenter.selectedTags.toLongArray()
            outState.putLongArray("checked_items", selectedArray)
            val showing = deleteDialog?.isShowing ?: false
            outState.putBoolean("is_showing", showing)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        titleView = rootView.findViewById<TextView>(R.id.header_view)!!
        bottomNavigationView = rootView.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        tagListView = rootView.findViewById<RoundedCornerRecyclerView>(R.id.tag_manage_list)!!
        selectionBar = rootView.findViewById<LinearLayout>(R.id.selection_bar)!!
        countView = rootView.findViewById<TextView>(R.id.count_text)!!

        val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.setting_manage_tags))

        tagListView.setLayoutManager(LinearLayoutManager(requireContext()))
        tagListView.W1 = this
        tagListView.K0(true)
        val itemAnimator = tagListView.getItemAnimator()
        val animator = itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        tagListView.setItemAnimator(null)
        tagListView.J0(requireContext().getColor(R.color.roundedListBackgroundColor))
        tagListView.M0(ScreenUtils.getHorizontalInset(requireActivity()))
        tagListView.setRoundedCorners(15)
        tagListView.setRoundedCornerColor(15, requireActivity().getColor(R.color.roundedListBackgroundColor))
        tagListView.L0()

        val fragmentManager = parentFragmentManager
        tagAdapter = TagListAdapter(fragmentManager, layoutInflater, presenter)
        // Stable ids let RecyclerView match rows by id across notifyDataSetChanged calls.
        tagAdapter.setHasStableIds(true)
        tagListView.setAdapter(tagAdapter)

        requireActivity().j(TagManageCallback(0, this))

        bottomNavigationView.setOnItemSelectedListener(MenuItemHandler(1, this))

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("is_action_mode")) {
                // A missing array falls back to an empty one, so no ids are added.
                val tags = savedInstanceState.getLongArray("checked_items") ?: LongArray(0)
                for (tag in tags) {
                    presenter.selectedTags.add(tag)
                }
                tagAdapter.selectionMode = true
                // The saved ids are added before this call, so its single-tag step works on the
                // restored selection.
                startActionMode2()
            }
            if (savedInstanceState.getBoolean("is_showing")) {
                // showDeleteConfirmDialog checks the selection and selection mode itself, so the
                // dialog reappears only if the restore above put tags back.
                showDeleteConfirmDialog()
            }
        }

        presenter.advanceStep()

        // Reload the tags whenever the tag data source reports a change
        val dataSource = presenter.component.tagRepository.value.dataSource
        val changes = PublishProcessor.create<Any>()
        val handler = Handler(Looper.getMainLooper())
        // The observer gets the processor and a Handler on the main looper.
        val observer = ContentChangeObserver(changes, handler, 8)
        Logger.log("TagDataSource", "listenChange start")
        val registration = ObserverRegistration(dataSource, 12, observer)
        val onSubscribe = RxCallback(registration, 14)
        // Registration is tied to doOnSubscribe and removal to doOnCancel, so each runs when the
        // subscription starts and when it is cancelled.
        val subscribed = changes.doOnSubscribe(onSubscribe)
        val removal = ObserverRemoval(dataSource, 0, observer)
        val withRemoval = subscribed.doOnCancel(removal)
        val mapper = RxCallback(ChangeMapper(changes, 3), 15)
        val tagChanges = withRemoval.map(mapper).j(5)
        val scheduled = SchedulerHelper.applySchedulers(presenter.schedulers, tagChanges)
        val onTagsChanged = TagListConsumer(22, presenter)
        // With Functions.ON_ERROR_MISSING as the error handler, an error reaching this subscriber
        // is passed to RxJavaPlugins as an OnErrorNotImplementedException instead of being handled
        // here.
        val disposable = scheduled.u(ConsumerWrapper(12, onTagsChanged), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Handing the disposable to loadRequests lets onDestroy end the subscription when it
        // clears that container.
        presenter.loadRequests.c(disposable)
    }

}
