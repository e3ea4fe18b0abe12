/*
 * Runs a SelectionWindow's deferred state changes on a given Looper. Kind 0 ignores messages. Any
 * other kind drains the window's queued Boolean requests and keeps the last one as the wanted
 * expanded state. It then expands or collapses the window, animated with ExpandAnimation or
 * CollapseAnimation unless animations are disabled. When the state already matches and no
 * animation is running, it instead copies mSelectionArrayList into the SelectionWindowAdapter and
 * issues the narrowest notify call it can work out. mIsAttached marks a running animation until
 * AnimationEndListener clears it.
 */
package selection;

import android.view.ViewGroup;
import app.calls.ui.ContactFilterState;
import app.Logger2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow;

import java.util.ArrayList;

import app.rx.RxHelper;

public final class SelectionWindowHandler extends Handler {
    public final SelectionWindow mWindow;
    public final int type;

    public SelectionWindowHandler(SelectionWindow view, Looper looper, int i) {
        super(looper);
        this.type = i;
        this.mWindow = view;
    }

    public final void handleMessage(Message message) {
        SelectionWindow view = this.mWindow;
        switch (this.type) {
            case 0: {
                int defaultMode = SelectionWindow.DEFAULT_MODE;
                return;
            }
            default:
                RxHelper.appendAndLog(new StringBuilder("handleMessage mIsWindowHandlerRunning: ").append(view.mIsWindownHandlerRunning).append("; mIsExpandCollapseAnimationRunning:"), view.mIsAttached, "SelectionWindow");
                // While the flag is set, a call that arrives during a pass in progress returns
                // without doing anything.
                if (!view.mIsWindownHandlerRunning) {
                    view.mIsWindownHandlerRunning = true;
                    if (view.mRunnableList != null) {
                        // Each loop removes the head, so only the last queued value survives:
                        // [true, false, true] leaves mIsPaused true. mIsDragging holds the state
                        // that was last applied.
                        while (view.mRunnableList.size() > 0) {
                            RxHelper.appendAndLog(new StringBuilder("mPrevExpandedState : "), view.mIsDragging, "SelectionWindow");
                            view.mIsPaused = view.mRunnableList != null && view.mRunnableList.size() > 0 ? ((Boolean) view.mRunnableList.remove(0)).booleanValue() : false;
                            RxHelper.appendAndLog(new StringBuilder("mCurrentExpandedState : "), view.mIsPaused, "SelectionWindow");
                        }
                    }
                    // Nothing moves unless the wanted state differs from the applied one.
                    if (view.mIsPaused != view.mIsDragging) {
                        Logger2.debug("SelectionWindow", "needToChangeWindowState");
                        if (view.mIsPaused) {
                            Logger2.debug("SelectionWindow", "expand");
                            // Without animation, the window jumps straight to
                            // mSelectionWindowWidth as its height, and the view below returns to
                            // MATCH_PARENT in both directions.
                            if (view.mIsAnimationDisabled) {
                                view.getLayoutParams().height = view.mSelectionWindowWidth;
                                view.setVisibility(View.VISIBLE);
                                view.requestLayout();
                                if (view.mBelowView != null) {
                                    view.mBelowView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    view.mBelowView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                view.enQueueWindow();
                            } else {
                                // The view below is pinned to its measured height (skipped when
                                // that is 0) and to width mLastPosition, which WindowManager's
                                // MATCH_PARENT sets to -1. AnimationEndListener gives the height
                                // back as MATCH_PARENT when the expand ends.
                                if (view.mBelowView != null) {
                                    int layoutHeight = view.mBelowView.getHeight();
                                    view.mLastPosition = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                                    if (layoutHeight != 0) {
                                        view.mBelowView.getLayoutParams().height = layoutHeight;
                                        view.mBelowView.getLayoutParams().width = view.mLastPosition;
                                    }
                                }
                                // The window starts at height 1 just before it becomes visible;
                                // ExpandAnimation then sets the height on each frame over 200 ms.
                                view.getLayoutParams().height = 1;
                                view.setVisibility(View.VISIBLE);
                                ExpandAnimation expandAnimation = new ExpandAnimation(view, view);
                                expandAnimation.setDuration(200);
                                expandAnimation.setAnimationListener(new AnimationEndListener(view, 0));
                                view.mIsAttached = true;
                                view.startAnimation(expandAnimation);
                            }
                            SelectionWindowAdapter selectionWindowAdapter = view.mAdapter;
                            // The full refresh runs on every expand, animated or not.
                            selectionWindowAdapter.notifyDataSetChanged();
                            if (view.getParent() != null) {
                                ((View) view.getParent()).invalidate();
                            }
                            view.mIsDragging = true;
                        } else {
                            Logger2.debug("SelectionWindow", "collapse");
                            // The height is read before any change, so CollapseAnimation starts
                            // from the window's current height.
                            int layoutHeight = view.getHeight();
                            if (view.mIsAnimationDisabled) {
                                view.getLayoutParams().height = 0;
                                view.requestLayout();
                                if (view.mBelowView != null) {
                                    view.mBelowView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    view.mBelowView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                view.enQueueWindow();
                            } else {
                                if (view.mBelowView != null) {
                                    view.mLastPosition = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                                    if (view.mBelowView.getHeight() != 0) {
                                        view.mBelowView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                        view.mBelowView.getLayoutParams().width = view.mLastPosition;
                                    }
                                }
                                // The end listener is attached after startAnimation returns. It
                                // still clears mIsAttached and calls enQueueWindow when the
                                // collapse ends, because the animation only advances on later
                                // frames.
                                CollapseAnimation collapseAnimation = new CollapseAnimation(view, layoutHeight);
                                collapseAnimation.setDuration(200);
                                view.mIsAttached = true;
                                view.startAnimation(collapseAnimation);
                                if (view.getParent() != null) {
                                    ((View) view.getParent()).invalidate();
                                }
                                collapseAnimation.setAnimationListener(new AnimationEndListener(view, 1));
                            }
                            view.mIsDragging = false;
                        }
                    } else if (!view.mIsAttached) {
                        // List syncing waits while an expand or collapse animation runs.
                        SelectionWindowAdapter selectionWindowAdapter2 = view.mAdapter;
                        ArrayList selectionList = view.mSelectionArrayList;
                        selectionWindowAdapter2.getClass();
                        ArrayList changedPositions = new ArrayList();
                        ArrayList items = selectionWindowAdapter2.items;
                        // Walks the old items and records each one that has no match at the new
                        // list's index, shifted back by the count already recorded. Example: old
                        // [A, B, C] and new [A, C]: B mismatches C at index 1, then C at 2 meets
                        // new[1], so changedPositions is [1].
                        if (items.size() > selectionList.size()) {
                            selectionWindowAdapter2.itemsInserted = true;
                            for (int i = 0; i < items.size(); i++) {
                                if (i - changedPositions.size() >= selectionList.size() || !TextUtils.equals(((ContactFilterState) items.get(i)).name, ((ContactFilterState) selectionList.get(i - changedPositions.size())).name)) {
                                    changedPositions.add(Integer.valueOf(i));
                                }
                            }
                        } else if (items.size() < selectionList.size()) {
                            selectionWindowAdapter2.itemsRemoved = true;
                        }
                        // Equal sizes leave both flags false, so the items are replaced with no
                        // notify call.
                        items.clear();
                        items.addAll(selectionList);
                        selectionWindowAdapter2.itemWidth = SelectionWindowAdapter.computeItemWidth(selectionWindowAdapter2.context);
                        if (selectionWindowAdapter2.itemsRemoved) {
                            // When the adapter held fewer items, one item is reported inserted at
                            // the last index and the window scrolls to its end.
                            selectionWindowAdapter2.notifyItemRangeInserted(items.size() - 1, 1);
                            selectionWindowAdapter2.itemsRemoved = false;
                            SelectionWindow selectionWindow = (SelectionWindow) selectionWindowAdapter2.host.owner;
                            selectionWindow.scrollToPosition(selectionWindow.mSelectionArrayList.size() - 1);
                        } else if (selectionWindowAdapter2.itemsInserted) {
                            // A single recorded position gets notifyItemRangeRemoved; any other
                            // count falls back to a full refresh.
                            if (changedPositions.size() == 1) {
                                selectionWindowAdapter2.notifyItemRangeRemoved((Integer) changedPositions.get(0), 1);
                            } else {
                                selectionWindowAdapter2.notifyDataSetChanged();
                            }
                            selectionWindowAdapter2.itemsInserted = false;
                        }
                    }
                    // Cleared only on this path; a pass that finds the flag already set returns
                    // without touching it.
                    view.mIsWindownHandlerRunning = false;
                    return;
                }
                return;
        }
    }
}
