package app.calllog6;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SeslSwipeListAnimator;
import androidx.recyclerview.widget.RecyclerView;
import app.Logger2;
import app.calllog4.CallLogCallbacks;
import app.calllog.swipe.CallLogSwipeHelper;
import app.calllog8.CallLogAdapter;
import app.calltimer.CallLogItemAnimator;
import app.calltimer.CallLogItemDecoration;
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;
import app.dialer.DispatchHolder;
import app.dialer.search2.CallLogExpandViewManager;
import calllog.action.CallLogController;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView;
import fragment.ViewFinder;
import app.accessibility3.ItemClickCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Version A's list view manager of the recents tab: owns the call log RecyclerView with its
 * adapter, the empty overlay with its placeholder, and the search/selection action mode
 * controller. CallLogFragment creates it over the tab's CallLogController; the picker extends it.
 */
public class CallLogListViewManager implements ViewFinder, ItemClickCallback {
    private static final String TAG = "CallLogListViewManager";
    private static final String KEY_LAYOUT_STATE = "KEY_CALL_LOG_LAYOUT_STATE";

    public final CallLogController presenter;
    public final Context context;
    public View rootView;
    public RoundedCornerRecyclerView recyclerView;
    public CallLogAdapter callLogAdapter;
    /** The same adapter as callLogAdapter, under the name the picker reads. */
    public CallLogAdapter mAdapter;
    public CallLogItemDecoration itemDecoration;
    /** The list's item animator; the swipe helper marks it while a row is partly swiped. */
    public CallLogItemAnimator itemAnimator;
    /**
     * Swipe-to-call and swipe-to-message on the rows. While a row is partly swiped the fragment
     * defers row refreshes to pendingUpdatePosition.
     */
    public CallLogSwipeHelper touchHelper;
    public CallLogActionModeManager searchController;
    public CallLogExpandViewManager expandViewManager;
    public CallLogContextMenuImpl swipeHandler;
    public CallLogCallbacks callLogItemListener;
    public DispatchHolder eventListener;
    public View overlayView;
    public View placeholderView;
    public View noResultsView;
    public ViewStub emptyStub;
    public ViewStub placeholderStub;
    public TextView emptyTextView;
    public Parcelable savedLayoutState;
    public int pendingUpdatePosition = -1;
    public boolean isCompactMode;
    public boolean isVoicemail;
    /** True while the recents tab is the shown tab; set by the tab on show and hide. */
    public boolean isActive;
    /** True until the voicemail tab has made its one network check for this list. */
    public boolean isFirstLoad = true;
    /**
     * The list's view-item cache, cleared on a contact change (FunctionAdapter id 20) before the rows
     * are rebuilt. Nothing in this tree fills it yet, so the clear has nothing to drop.
     */
    public final java.util.HashMap<Object, Object> cache = new java.util.HashMap<>();

    public CallLogListViewManager(CallLogController presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public View findViewById2(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Finds the list views in the fragment layout; a layout without a list gets one added, so the
     * adapter always has a RecyclerView to bind to.
     */
    public void initView(View view) {
        rootView = view;
        View list = view.findViewById(R.id.recycler_view);
        if (list instanceof RoundedCornerRecyclerView) {
            recyclerView = (RoundedCornerRecyclerView) list;
        } else {
            recyclerView = new RoundedCornerRecyclerView(context, null);
            recyclerView.setId(R.id.recycler_view);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(recyclerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        callLogAdapter = new CallLogAdapter(this, this);
        mAdapter = callLogAdapter;
        recyclerView.setAdapter(callLogAdapter);
        itemAnimator = new CallLogItemAnimator(this);
        recyclerView.setItemAnimator(itemAnimator);
        touchHelper = new CallLogSwipeHelper(new SeslSwipeListAnimator(context, recyclerView), context, presenter,
                recyclerView, callLogAdapter, itemAnimator);
        new ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView);
        itemDecoration = new CallLogItemDecoration(context, isCompactMode);
        recyclerView.addItemDecoration(itemDecoration);
        View empty = view.findViewById(R.id.call_log_empty_view_stub);
        if (empty instanceof ViewStub) {
            emptyStub = (ViewStub) empty;
        } else {
            overlayView = empty;
        }
        View placeholder = view.findViewById(R.id.placeholder_view);
        if (placeholder instanceof ViewStub) {
            placeholderStub = (ViewStub) placeholder;
        } else {
            placeholderView = placeholder;
        }
        noResultsView = view.findViewById(R.id.call_log_empty_view);
        if (noResultsView == null) {
            noResultsView = recyclerView;
        }
        View emptyText = view.findViewById(R.id.call_log_empty_text_view);
        if (emptyText instanceof TextView) {
            emptyTextView = (TextView) emptyText;
        }
        searchController = new CallLogActionModeManager(context, presenter, this);
        searchController.recyclerView = recyclerView;
        searchController.adapter = callLogAdapter;
        expandViewManager = new CallLogExpandViewManager();
        expandViewManager.recyclerView = recyclerView;
        expandViewManager.callLogAdapter = callLogAdapter;
        expandViewManager.controller = presenter;
        // collapseCurrent reads this list manager's rows through container.
        expandViewManager.container = this;
        swipeHandler = new CallLogContextMenuImpl(recyclerView, callLogAdapter, presenter);
        recyclerView.setOnCreateContextMenuListener(swipeHandler);
    }

    public void setEventListener(DispatchHolder listener) {
        eventListener = listener;
        expandViewManager.callLogFragmentEventListener = listener;
    }

    /** Inflates the empty overlay and its placeholder once; later calls keep the views. */
    public void initOverlay() {
        if (overlayView == null && emptyStub != null && emptyStub.getParent() != null) {
            overlayView = emptyStub.inflate();
            View emptyText = overlayView.findViewById(R.id.call_log_empty_text_view);
            if (emptyText instanceof TextView) {
                emptyTextView = (TextView) emptyText;
            }
        }
        if (placeholderView == null && placeholderStub != null && placeholderStub.getParent() != null) {
            placeholderView = placeholderStub.inflate();
        }
    }

    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            initOverlay();
        }
        if (overlayView != null) {
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyMessageVisible(boolean isVisible) {
        setEmptyViewVisible(isVisible);
    }

    /** Turns swipe-to-call and swipe-to-message on the rows on or off. */
    public void setSwipeEnabled(boolean enabled) {
        if (touchHelper != null) {
            touchHelper.setEnabled(enabled);
        }
    }

    public void showBraveLor() {
        refreshAdapter();
    }

    public void refreshAdapter() {
        if (callLogAdapter != null) {
            callLogAdapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position) {
        if (callLogAdapter != null && position >= 0 && position < callLogAdapter.getItemCount()) {
            callLogAdapter.notifyItemChanged(position);
        }
    }

    /** The adapter's selected row, or -1 while nothing is selected. */
    public int getSelectedPosition() {
        return callLogAdapter == null ? -1 : callLogAdapter.selectedPosition;
    }

    /** The adapter's expanded row, or -1 while every row is collapsed. */
    public int getExpandedPosition() {
        return callLogAdapter == null ? -1 : callLogAdapter.state.lastPosition;
    }

    /** The row layout bound at the position, or null while that row is not laid out. */
    public CallLogItemLayout getItemLayout(int position) {
        if (recyclerView == null || position < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof CallLogItemLayout) {
            return (CallLogItemLayout) holder.itemView;
        }
        return null;
    }

    /**
     * Redraws the expanded row after the list changed under it (for example after a delete). With
     * refresh false, or with no row expanded, nothing is redrawn.
     */
    public void refreshExpandedItem(boolean refresh) {
        if (refresh) {
            refreshItem(getExpandedPosition());
        }
    }

    public void refreshSelectedItem() {
        if (callLogAdapter != null) {
            callLogAdapter.updateSelectedPosition();
        }
    }

    public void setCallLogs(List<?> allList) {
        if (callLogAdapter == null) {
            return;
        }
        ArrayList list = new ArrayList(allList);
        callLogAdapter.allCallLogs = list;
        callLogAdapter.groupedCallLogs = new ArrayList(allList);
        // The adapter's rows are its state's display list (as CallLogFragment.updateCallLogs sets it).
        callLogAdapter.state.displayList = callLogAdapter.getDisplayList();
        refreshAdapter();
    }

    public void setCallLogList(ArrayList<?> list) {
        setCallLogs(list);
    }

    /** The list has no search field of its own; the query is shown as the adapter header. */
    public void setSearchQuery(String query) {
        if (callLogAdapter != null) {
            callLogAdapter.headerText = query;
            refreshAdapter();
        }
    }

    public void hideSearchKeyboard() {
        if (recyclerView == null) {
            return;
        }
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        }
    }

    public void updateInsets() {
        if (recyclerView != null) {
            recyclerView.requestApplyInsets();
        }
    }

    /**
     * A row tap: in select mode it checks or unchecks the row; otherwise it opens the row's call history (the
     * presenter's action 60, as the list's two-pane path does; the row's in-place expand view is not joined here).
     */
    public void onItemClick(View view, int position) {
        Logger2.d(TAG, "onItemClick : " + position);
        if (callLogAdapter == null) {
            return;
        }
        app.calllog4.CallLogViewItem item = callLogAdapter.state.getItem(position);
        if (item == null) {
            return;
        }
        if (callLogAdapter.isSelectMode()) {
            searchController.toggleSelection(position);
            return;
        }
        item.listActionData.setActionMode(false);
        presenter.doAction(60, item.listActionData, view);
    }

    /** A long press starts the list's select mode with the pressed row checked. */
    public boolean onItemLongClick(View view, int position) {
        Logger2.d(TAG, "onItemLongClick : " + position);
        if (callLogAdapter == null || callLogAdapter.state.getItem(position) == null) {
            return false;
        }
        if (!callLogAdapter.isSelectMode()) {
            searchController.startActionMode((android.app.Activity) context);
        }
        searchController.toggleSelection(position);
        return true;
    }

    public void onResume() {
        if (pendingUpdatePosition != -1) {
            refreshItem(pendingUpdatePosition);
            pendingUpdatePosition = -1;
        }
    }

    public void onDestroy() {
        release();
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        eventListener = null;
        callLogItemListener = null;
    }

    public void saveState(Bundle outState) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable(KEY_LAYOUT_STATE, recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        savedLayoutState = savedInstanceState.getParcelable(KEY_LAYOUT_STATE);
    }

    /** The main screen's event holder, under the name the satellite tip manager reads. */
    public DispatchHolder getCallLogFragmentEventListener() {
        return eventListener;
    }

    /** Whether the satellite-mode cue floats over the list; the adapter rebinds the first header. */
    public void setSatModeCueShown(boolean shown) {
        if (callLogAdapter != null) {
            callLogAdapter.setSatModeCueEnabled(shown);
        }
    }

    /**
     * Sends the row's tap to the controller again (action 60, which opens its history), marked
     * with the list's selection mode; a position without a row is skipped.
     */
    public void sendItemEvent(int position) {
        if (callLogAdapter == null) {
            return;
        }
        app.dialer.types.ListActionData data = callLogAdapter.state.getDetailAt(position);
        if (data != null) {
            data.setActionMode(callLogAdapter.isSelectMode());
            presenter.doAction(60, data, null);
        }
    }

    /** Marks the row at the position as the one shown in the detail pane; -1 clears it. */
    public void selectItem(int position) {
        if (callLogAdapter != null) {
            callLogAdapter.setSelectedPosition(position);
        }
    }
}
