/*
 * Shows contact filter entries as a horizontal RecyclerView strip, drawn by a
 * SelectionWindowAdapter that is given this view's item list. The list is exposed through
 * getSelectionArrayList. enQueueWindow appends a flag saying whether the list has entries and,
 * unless a handler run is marked active, sends message 0 to the main-looper handler. Display
 * options are written straight into adapter fields. Saved state carries the item list, and
 * restoring it replaces the list and enqueues a new entry.
 */
package com.samsung.android.dialtacts.common.contactslist.view.selection;

import app.calendar.ScreenUtils;

import app.calls.ui.ContactFilterState;

import app.Logger2;

import app.calllog.variant.ExpandViewPresenterHelper;

import app.text.DebugLog;

import app.welnetix.WelnetixRequestHandler;

import app.rx.RxHelper;

import app.search.result.ClickListener;

import app.callback.SelectionListener;
import selection.SelectionWindowAdapter;
import selection.SelectionWindowHandler;
import selection.SelectionWindowSavedState;

import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectionWindow extends RecyclerView {
    public static final int DEFAULT_MODE = 0;
    public final SelectionWindowAdapter mAdapter;
    public View mBelowView;
    public boolean mIsAnimationDisabled;
    public boolean mIsAttached;
    public boolean mIsDragging;
    public boolean mIsPaused;
    public boolean mIsWindownHandlerRunning;
    public int mLastPosition;
    public app.contacts.list2.ContactListPresenter.Request mRequest;
    public ArrayList<Boolean> mRunnableList;
    public ArrayList<ContactFilterState> mSelectionArrayList;
    public final int mSelectionWindowWidth;
    public final SelectionWindowHandler mWindowHandler;

    public SelectionWindow(Context mContext, AttributeSet attr) {
        super(mContext, attr);
        // This handler instance is created but not kept; only the one below is used.
        new SelectionWindowHandler(this, Looper.getMainLooper(), 0);
        this.mWindowHandler = new SelectionWindowHandler(this, Looper.getMainLooper(), 1);
        Logger2.d("SelectionWindow", "SelectionWindow");
        this.mSelectionWindowWidth = ScreenUtils.dpToPx(mContext, 30.0f) + ScreenUtils.dpToPx(mContext, 4.0f);
        // The field is still null at this point, so this always creates an empty list, and that
        // same list object is handed to the adapter.
        if (this.mSelectionArrayList == null) {
            this.mSelectionArrayList = new ArrayList<>();
        }
        this.mAdapter = new SelectionWindowAdapter(mContext, this.mSelectionArrayList, new WelnetixRequestHandler(18, this));
        setAdapter(this.mAdapter);
        setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL and reverseLayout is false, so items are
        // laid out horizontally in adapter order.
        setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }

    public void setRequest(app.contacts.list2.ContactListPresenter.Request request) {
        this.mRequest = request;
    }

    /**
     * Each call appends exactly one Boolean: true for a list of, say, 3 entries, and false when
     * the list is null or empty.
     */
    public final void enQueueWindow() {
        boolean isAdd = true;
        if (this.mSelectionArrayList == null || this.mSelectionArrayList.size() <= 0) {
            isAdd = false;
        }
        if (this.mRunnableList == null) {
            this.mRunnableList = new ArrayList<>();
        }
        DebugLog.logFlag("enQueueWindow  expand: ", "SelectionWindow", isAdd);
        this.mRunnableList.add(Boolean.valueOf(isAdd));
        RxHelper.logQueueState(new StringBuilder("triggerWindowQueue mIsWindownHandlerRunning: "), this.mIsWindownHandlerRunning, "SelectionWindow");
        // This method only reads the running flag; while it is true, the flag is just appended and
        // no message is sent.
        if (!this.mIsWindownHandlerRunning) {
            this.mWindowHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the live list rather than a copy, so caller changes are what onSaveInstanceState
     * later stores.
     */
    public ArrayList<ContactFilterState> getSelectionArrayList() {
        return this.mSelectionArrayList;
    }

    /**
     * This setter and setRcsIconType only write an adapter field; nothing here notifies the
     * adapter or redraws.
     */
    public void setIsCoverScreen(boolean enable) {
        this.mAdapter.verticalMargins = enable;
    }

    public void setRcsIconType(int rcsIconType) {
        this.mAdapter.layoutType = rcsIconType;
    }

    public void setListener(SelectionListener mSelectionListener) {
    }

    public void setBelowView(View view) {
        // A null argument is ignored, so an earlier below view cannot be cleared through this
        // setter.
        if (view != null) {
            this.mBelowView = view;
        }
    }

    public void setDisableAnimation(boolean disableAnimation) {
        this.mIsAnimationDisabled = disableAnimation;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only this saved-state type carries items; its inner super state is passed up, and the
        // saved list replaces the field before a new queue entry is added.
        if ((state instanceof SelectionWindowSavedState)) {
            SelectionWindowSavedState ss = (SelectionWindowSavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            this.mSelectionArrayList = ss.items;
            enQueueWindow();
            return;
        }
        // Other parcels are logged and passed unchanged so that RecyclerView can still restore its
        // own state.
        Logger2.w("SelectionWindow", "onRestoreInstanceState unknown parcel:" + state);
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SelectionWindowSavedState ss = new SelectionWindowSavedState(superState);
        // The saved state stores a reference to the current list alongside RecyclerView's own
        // state.
        ss.items = this.mSelectionArrayList;
        return ss;
    }
}
