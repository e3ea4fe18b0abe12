/*
 * Base for call-log list screens. It inflates the shared call_log_fragment layout, drives a
 * CallLogController through the fragment lifecycle and passes list events to a long set of open
 * hooks that subclasses override. The presenter is restored and started in onViewCreated before
 * the subclass builds views in setupViews, resumed in onResume before onResumeView, and ended in
 * onDestroyView after the view manager is torn down. Saved state takes two paths:
 * onSaveInstanceState writes presenter and list state directly, while saveDialogState, run on
 * pause, fills pendingState, which is merged last. View work goes through the nullable viewManager
 * and is skipped while it is null.
 */
package calllog.ui

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.addtocontacts.dialog.BaseDialogFragment
import app.calls.BaseFragment
import app.calls.PhoneUtils
import app.calllog4.CallLogViewItem
import app.dialer.data.DialerView
import app.dialer.dialog.DeleteCallLogDialog
import app.dialer.dispatch.TaskThunk
import app.common.DeviceSpec
import app.Logger2
import app.action.ListActionData
import app.factory3.CallLogController
import app.ims.ImsUiManager as ImsUiInterface
import android.os.Parcelable
import android.view.MenuItem
import app.telephony.TelephonyListener
import app.calllog7.FenvoTiaImpl
import calllog4.CallLogGroup
import calllog4.CallbackDispatcher
import com.samsung.android.dialer.R
import java.util.ArrayList
import java.util.HashSet

/**
 * Subclasses must supply getLogTag, setupViews and onScrollPositionRestored, and must assign
 * presenter before onViewCreated, which reads it first. Most other hooks do nothing or return
 * false, -1 or HIDE.
 */
abstract class CallLogBaseFragment : BaseFragment()
{

	// The JVM accessors carry the controller's name, so a subclass can also be a PresenterOwner
	// (whose getPresenter() returns the back-press info); Kotlin callers still read `presenter`.
	@get:JvmName("getCallLogController")
	@set:JvmName("setCallLogController")
	lateinit var presenter: CallLogController
	var listAdapter: DialerView? = null
	/**
	 * Null until a subclass assigns it; each use here goes through ?. or an early return.
	 */
	var viewManager: CallLogListViewManager? = null
	var deleteDialog: DeleteCallLogDialog? = null
	/**
	 * Filled with dialog state on pause. Nothing in this class clears it, so keys from an earlier
	 * pause are written again on later saves.
	 */
	val pendingState = Bundle()

	override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View
	{
		Logger2.debug(getLogTag2(), "onCreateView")
		// Opens the trace section that onViewCreated closes, so the section covers layout
		// inflation.
		PhoneUtils.beginTrace("2.CallLogFragmentView")
		return inflater.inflate(R.layout.call_log_fragment, viewGroup, false)
	}


	override fun onViewCreated(view: View, bundle: Bundle?)
	{
		super.onViewCreated(view, bundle)
		PhoneUtils.endTrace("2.CallLogFragmentView")

		// The saved bundle is applied before start(), so the presenter starts with the restored
		// forceAllSims flag and arguments. Views are set up only after that.
		restorePresenterState(presenter, bundle)
		presenter.start()

		setupViews(view, bundle)
	}


	/**
	 * Receives the position from onConfigurationChanged in desktop mode, which is -1 unless an
	 * expanded position was read.
	 */
	abstract fun onScrollPositionRestored(position: Int)

	/**
	 * Called last in onViewCreated, after the presenter has started, with the same saved bundle.
	 */
	abstract fun setupViews(view: View, savedInstanceState: Bundle?)

	abstract override fun getLogTag(): String

	/**
	 * Final, so subclasses add resume work through onResumeView, which runs after the presenter
	 * has resumed.
	 */
	final override fun onResume()
	{
		super.onResume()
		presenter.resume()
		onResumeView()
	}


	open fun setupToolbar(toolbar: Toolbar?)
	{
	}


	/**
	 * Final; the view manager is released before the presenter ends.
	 */
	final override fun onDestroyView()
	{
		super.onDestroyView()
		viewManager?.onDestroyView()
		presenter.end()
	}


	open fun onCallLogItemClicked(callLogViewItem: CallLogViewItem) {}


	open fun restorePresenterState(dialerPresenter: CallLogController, bundle: Bundle?)
	{
		// forceAllSims is overwritten only when there is saved state, and becomes false if the key
		// is absent. savedArguments is set every time, so it is null on a first creation.
		if (bundle != null)
		{
			dialerPresenter.dependencies.forceAllSims = bundle.getBoolean(KEY_IS_MSG_DEFAULT, false)
		}

		dialerPresenter.savedArguments = bundle
	}


	fun restartCallLogLoading()
	{
		// Without multi-select the list is reset. Otherwise the current query is searched again,
		// and listHolder must then hold a FenvoTiaImpl or the cast throws.
		if (!presenter.dependencies.view.isMultiSelectEnabled())
		{
			// Reloads with the list's current count limit.
			presenter.getListImpl().refreshList(presenter.getListImpl().getCountLimit())
			return
		}
		(presenter.listHolder.value as FenvoTiaImpl).run {
			// query is read from the FenvoTiaImpl itself inside run, so the search repeats what
			// that list last searched.
			searchCallLogs(query)
		}
	}


	/**
	 * Called by the list while it restores a saved action mode: the fragment goes back into
	 * selection mode before the saved checks are put back.
	 */
	fun restoreActionMode()
	{
		onSelectionModeChanged(true)
	}


	open fun onSelectedIdsChanged(selectedIds: HashSet<*>) {}


	open fun onSelectionModeChanged(selecting: Boolean) {}


	open fun onSelectedCountChanged(count: Int) {}


	open fun onSelectionListUpdated(selectedPositions: ArrayList<*>) {}


	open fun onListActionSelected(action: ListActionData, selected: Boolean) {}


	open fun onItemClicked(view: View?, action: ListActionData) {}


	fun getCallLogItem(position: Int): CallLogViewItem?
	{
		// Null when the view manager or its adapter is missing; otherwise it is the controller's
		// item at that position.
		return viewManager?.adapter?.run {
			controller.getItemAt(position)
		}
	}


	open fun onItemSwipeAction(view: View, action: ListActionData) {}

	open fun onActionWithData(action: ListActionData, prepareTask: TaskThunk?) {}


	open fun onActionSelected(action: ListActionData) {}


	open fun onItemLongClicked(view: View?, action: ListActionData) {}


	open fun onFooterClicked(view: View) {}

	open fun onActionAtPosition(position: Int, action: ListActionData?) {}


	/**
	 * Only one delete dialog is shown at a time, because an earlier one under the same tag is
	 * dismissed first. The count sent is id.size, so ids {3, 7} give 2. The ids and numbers come
	 * from sets, so they hold no duplicates. The new dialog is kept in deleteDialog so
	 * saveDialogState can store its state on pause.
	 */
	fun showDeleteCallLogDialog(
		id: Set<Long>,
		phoneNumbers: Set<String>,
		files: List<String>,
		view: View?,
		isScam: Boolean,
		records: Boolean,
		callLogGroup: CallLogGroup)
	{
		run {
			parentFragmentManager.findFragmentByTag("DeleteCallLogDialog")
				?.let {
					if (it is DeleteCallLogDialog)
					{
						it.dismiss()
					}
				}
		}
		val args = Bundle()
		args.putLongArray("KEY_DELETE_CALL_LOG_ID", id.toLongArray())
		args.putStringArray("KEY_BLOCKING_NUMBER", phoneNumbers.toTypedArray())
		args.putBoolean("KEY_REMOVE_ALL_SCAM_CHECK", isScam)
		args.putStringArray("KEY_RECORDED_PATH", files.toTypedArray())
		args.putBoolean("KEY_REMOVE_RECORD_CHECK", records)
		args.putInt("KEY_DELETE_CALL_LOG_COUNT", id.size)
		args.putSerializable("KEY_DELETE_CALL_LOG_FILTER_TYPE", callLogGroup)
		// Set to the same tag that is used with findFragmentByTag above and with show below.
		BaseDialogFragment.TAG = "DeleteCallLogDialog"
		val dialog = DeleteCallLogDialog()
		dialog.setAnchorView(view)
		dialog.arguments = args
		dialog.resultListener = CallbackDispatcher(24, this)
		dialog.show(parentFragmentManager, "DeleteCallLogDialog")
		deleteDialog = dialog
	}


	open fun getCallLogHeaderState(): OtherIdentifiable
	{
		return OtherIdentifiable.HIDE
	}


	open fun onHeaderTypeChanged(type: OtherIdentifiable) {}


	/**
	 * Works only on the view manager, so no data is reloaded; it does nothing while viewManager is
	 * null.
	 */
	fun refreshList()
	{
		viewManager?.run {
			updateListDecoration()
			notifyAdapterChanged()
			refreshActionMode()
		}
	}


	open fun onAddAction(action: ListActionData) {}

	open fun onEmptyStateChanged(isEmpty: Boolean) {}

	open fun onDeleteAction(action: ListActionData) {}

	open fun onPrimaryAction(action: ListActionData) {}

	open fun onListScrolled() {}

	open fun onSecondaryAction(action: ListActionData) {}

	open fun onTertiaryAction(action: ListActionData) {}

	open fun onRefresh() {}

	open fun onItemPositionChanged(position: Int) {}


	/**
	 * The controller's copy is always replaced. While a swipe is running, though, the row is not
	 * redrawn: the index is kept in initialPosition and notifyItemChanged is skipped.
	 */
	fun updateCallLogItem(item: CallLogViewItem, index: Int)
	{
		viewManager?.run {
			val adapter = this.adapter
			adapter.controller.updateItem(item, index, adapter.currentDisplayList())
			if (callLogSwipeHelper.isSwiping)
			{
				Logger2.info("CallLogListViewManager", "$index need to update")
				initialPosition = index
				return
			}
			notifyItemChanged(index)
		}
	}


	open fun onFilterTextChanged(filterText: String) {}

	open fun onQueryTextChanged(queryText: String) {}

	open fun postInit() {}

	open fun showCallToItems(view: View?, items: ArrayList<*>) {}

	open fun showAdditionalContent(items: List<Parcelable>, view: View?) {}

	open fun checkRecordCleared() {}

	open fun onListLoaded(items: List<Any?>) {}

	open fun onSearchResultsChanged(searchResultList: List<CallLogViewItem>) {}

	open fun onItemCheckedChanged(position: Int, checked: Boolean) {}

	open fun onHeaderViewClicked(view: View?) {}

	open fun onEmptyViewClicked(view: View?) {}

	open fun onBottomViewClicked(view: View?) {}

	open fun onContactActionRequested(imsUi: ImsUiInterface?, first: String?, second: String?, third: String?, view: View?) {}

	open fun onIntentActionRequested(intent: Intent, view: View?) {}

	open fun onItemActionExecuted(tag: String, action: ListActionData, item: CallLogViewItem, position: Int, checked: Boolean) {}


	final override fun onSaveInstanceState(outState: Bundle)
	{
		// Written under the same key that restorePresenterState reads. The visible count is saved
		// as at least 100, so 40 visible rows save 100 and 250 save 250. pendingState goes in
		// last, so its keys replace any matching keys from the view manager.
		outState.putBoolean(KEY_IS_MSG_DEFAULT, presenter.dependencies.forceAllSims)
		outState.putInt("KEY_CURRENT_VISIBLE_COUNT", Math.max(presenter.getListImpl().getVisibleCount(), 100))
		viewManager?.saveState(outState)
		outState.putAll(pendingState)
	}

	/**
	 * Fast scroll is toggled only when its state differs from the request. For example, a request
	 * of true with no scroller compares false != true and enables it. The 5.0 threshold is then
	 * set on whatever scroller exists afterwards.
	 */
	fun setFastScrollEnabled(enabled: Boolean)
	{
		val manager = viewManager
		if (manager == null)
		{
			return
		}
		// A missing fast scroller counts as disabled.
		val fastScroller = manager.recyclerView.getFastScroller()
		if ((fastScroller != null && fastScroller.isEnabled()) != enabled)
		{
			manager.recyclerView.setFastScrollEnabled(enabled)
			manager.recyclerView.getFastScroller()?.run {
				setThreshold(5.0f)
			}
		}
	}


	open fun onRecordingReady(id: Long, path: Uri?) {}

	open fun onFilterChanged(isFiltered: Boolean) {}

	open fun onItemUpdated(id: String, item: CallLogViewItem) {}

	open fun onItemRemoved(itemId: Int) {}

	open fun onDataRefresh() {}

	open fun onSelectAllChanged(selectAll: Boolean) {}

	open fun isCompactLayout(): Boolean
	{
		return false
	}

	open fun isSearchMode(): Boolean
	{
		return false
	}

	open fun isSelectionMode(): Boolean
	{
		return false
	}

	open fun isMultiSelectEnabled(): Boolean
	{
		return false
	}

	open fun getSelectedPosition(): Int
	{
		return -1
	}

	open fun onRecordedPathsChanged(paths: Array<String>?, number: String?, instanceId: Int) {}

	open fun onPreLoad() {}

	open fun onViewItemBound(item: CallLogViewItem, position: Int) {}

	open fun onDataChanged() {}

	open fun onItemCountChanged(count: Int) {}

	open fun onResumeHook() {}

	open fun onViewAction(view: View?, action: ListActionData) {}

	open fun onTabChanged(tab: Int) {}

	open fun shouldInterceptAction(action: ListActionData, position: Int, actionType: Int, telephonyListener: TelephonyListener?, imsUi: ImsUiInterface?): Boolean
	{
		return false
	}

	/**
	 * The root view may be null outside the view's lifetime. The view-manager steps run only when
	 * one exists, and the swipe flag is set before the decoration is updated.
	 */
	open fun setSwipeEnabled(enabled: Boolean)
	{
		val view = view
		view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
		viewManager?.run {
			updateBottomInset()
			callLogSwipeHelper.enabled = enabled
			updateListDecoration()
			preInflateItems()
		}
	}

	open fun onDismiss() {}


	/**
	 * Runs saveDialogState on every pause, so pendingState holds the dialogs' latest state when
	 * the fragment's state is saved afterwards.
	 */
	override fun onPause()
	{
		super.onPause()
		saveDialogState()
	}


	/**
	 * Saves the open dialogs' state into pendingState. The base saves the delete dialog;
	 * subclasses add their own dialogs after calling super.
	 */
	open fun saveDialogState()
	{
		// Does nothing when no delete dialog has been shown.
		deleteDialog?.onSaveInstanceState(pendingState)
	}

	open fun onVisibilityChanged(visible: Boolean) {}

	override fun onConfigurationChanged(newConfig: Configuration)
	{
		// Fragment.onConfigurationChanged only sets the flag the framework checks for this call.
		super.onConfigurationChanged(newConfig)
		// Stays -1 unless the tablet, non-compact branch runs with a view manager.
		var scrolledPosition = -1
		// Both compact branches do the same thing: refresh the action mode's selection. A
		// non-compact phone layout does nothing here. A non-compact tablet layout records the
		// expanded position and clears the selection without animation.
		if (!DeviceSpec.getInstance().isTabletUi(requireContext()))
		{
			if (isCompactLayout())
			{
				viewManager?.run {
					actionModeController.onSelectionUpdated()
				}
			}
		}
		else if (isCompactLayout())
		{
			viewManager?.run {
				actionModeController.onSelectionUpdated()
			}
		}
		else
		{
			viewManager?.run {
				scrolledPosition = getExpandedPosition()
			}
			viewManager?.clearSelection(animate = false)
		}
		// The position is passed on only in desktop mode, so a subclass can receive -1 there, for
		// example when the layout is compact.
		if (DeviceSpec.getInstance().isDesktopMode(requireActivity()))
		{
			onScrollPositionRestored(scrolledPosition)
		}
		viewManager?.updateProjectionMenu()
	}


	open fun onContentUpdated() {}

	open fun onLayoutUpdated() {}

	open fun onStateReset() {}

	open fun onViewReady() {}

	open fun onListCleared() {}


	open fun onRecordCleared() {}


	open fun onIntentReceived(intent: Intent) {}

	/** Tag the fragment logs under; the base logs under getLogTag(). */
	open fun getLogTag2(): String
	{
		return getLogTag()
	}

	/**
	 * getLogTag2, getFragmentTag and screenName all default to getLogTag, so a subclass that
	 * overrides only getLogTag names all three.
	 */
	open fun getFragmentTag(): String
	{
		return getLogTag()
	}

	open val screenName: String
		get() = getLogTag()

	/** Hook run at the end of every onResume. */
	open fun onResumeView() {}

	open fun onInitialized() {}

	open fun onAttachedToCallLog() {}

	open fun onDetached() {}

	open fun onCleared() {}

	open fun onLoadComplete() {}

	open fun onCallLogEmpty() {}

	open fun onSearchClosed() {}

	open fun onUserVisibleChanged(visible: Boolean) {}

	open fun onItemActionPerformed(position: Int, listActionData: ListActionData?) {}

	open fun onActionPerformed(listActionData: ListActionData) {}

	open fun onButtonClicked(view: View) {}

	open fun showBlockStatistic(view: View?) {}

	open fun showAddToContactsDialog(view: View?, actionData: ListActionData) {}

	open fun canShowHeader(): Boolean
	{
		return false
	}

	open fun canSwipeItems(): Boolean
	{
		return false
	}

	open fun onMenuItemClicked(menuItem: MenuItem): Boolean
	{
		return false
	}

	/**
	 * Called by the app bar's offset listener: fast scroll is on only while the bar is collapsed. The
	 * scroller is toggled only when its state differs from the request; the 5.0 threshold is set on the
	 * scroller that exists after toggling (as app.calllog6.CallLogFragment does it).
	 */
	fun setFastScrollThreshold(enabled: Boolean)
	{
		viewManager?.let {
			val recyclerView = it.recyclerView
			val fastScroller = recyclerView.I0
			if ((fastScroller != null && fastScroller.j()) != enabled)
			{
				recyclerView.I0(enabled)
				recyclerView.I0?.let { scroller ->
					android.util.Log.d("SeslFastScroller", "FastScroller setThreshold called = 5.0")
					scroller.V = 5.0f
				}
			}
		}
	}

	companion object
	{
		// Key shared by onSaveInstanceState and restorePresenterState for the forceAllSims flag.
		private const val KEY_IS_MSG_DEFAULT = "KEY_IS_MSG_DEFAULT"

		// Dismisses only a dialog that exists and is showing; a fragment whose dialog is null or
		// hidden is left alone.
		@JvmStatic
		fun dismissDialogFragment(dialogFragment: BaseDialogFragment)
		{
			val dialog = dialogFragment.getDialog()
			if (dialog != null && dialog.isShowing())
			{
				dialogFragment.dismiss()
			}
		}
	}
}
