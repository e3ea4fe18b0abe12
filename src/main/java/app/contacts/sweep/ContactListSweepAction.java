/*
 * Drives swiping of contact list rows through ItemTouchHelper. getMovementFlags opens the allowed
 * directions, onSelectedChanged starts a swipe by having the presenter helper load the row's sweep
 * data, onChildDraw tracks and draws the horizontal offset, and onSwiped fires the action. The
 * sweepActive flag links these calls: only onSelectedChanged sets it to true, onChildDraw and
 * onSwiped act only while it is set, and onSwiped always clears it. SweepState is shared with the
 * delayed check posted after an unhandled sweep, and its swipeLocked flag stops onChildDraw from
 * tracking.
 */
package app.contacts.sweep;

import app.fenvotia.SweepActionTask;
import app.calls.ui.ContactListAdapter;
import app.common.LockTaskUtil;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.common.ReserveBatteryUtil;
import app.contactdata.ContactListDataSource;
import app.contacts.list.ContactUriLoader;
import app.dialer.dispatch.CallbackDispatcher;
import app.dialer.search2.DispatchRunnable;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.telephony.TelephonyModel;
import app.util4.ModelNameUtils;
import contactlist.presenter.ContactListDataHelper;
import contactlist.presenter.SweepActionPresenterHelper;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;
import com.samsung.android.dialtacts.model.data.BaseContact;
import sweep.data.SweepActionFiredData;
import rxsource.DeferredSource;
import viewholder.ButtonBaseViewHolder;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe action callback for the contact list.
 */
public final class ContactListSweepAction extends ItemTouchHelper.Callback {
    private static final String TAG = "ContactListSweepAction";

    private final SweepState sweepState;
    private final SweepActionPresenterHelper presenter;
    private final ContactListAdapter listAdapter;
    private final CallbackDispatcher sweepResultHandler;
    private final ContactRecyclerView recyclerView;
    /**
     * Last dX recorded by onChildDraw; its sign picks the direction that onSwiped reports.
     */
    public float swipeDistance;
    /**
     * True from a swipe accepted in onSelectedChanged until onSwiped, or a rejected start, clears
     * it.
     */
    public boolean sweepActive = false;

    public ContactListSweepAction(SweepState state, SweepActionPresenterHelper presenterHelper,
                                  ContactListAdapter adapter, CallbackDispatcher dispatcher,
                                  ContactRecyclerView recycler) {
        this.sweepState = state;
        this.presenter = presenterHelper;
        this.listAdapter = adapter;
        this.sweepResultHandler = dispatcher;
        this.recyclerView = recycler;
    }

    /**
     * The sweep state, read by the delayed check (search2 DispatchRunnable kind 19) that runs after an unhandled sweep.
     */
    public SweepState getSwipeState() {
        return sweepState;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        // Swipe is always enabled here; getMovementFlags decides which directions are open.
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        Logger2.info(TAG, "isLongPressDragEnabled");
        return false;
    }

    @Override
    public final long getAnimationDuration(RecyclerView recyclerView, int dir, float dx, float dy) {
        // Animation type 4 runs for 250 ms and every other type for 100 ms.
        return dir == 4 ? 250L : 100L;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        SweepActionPresenterHelper presenterHelper = presenter;
        boolean sweepAvailable = presenterHelper.isSweepActionAvailable();
        boolean reserveBattery = ReserveBatteryUtil.isMode();

        // SMS swiping needs reserve-battery mode off, a SIM present and SMS sending allowed; the
        // result is 1 or 0.
        int directionFlags = (!reserveBattery && ((TelephonyModel) presenterHelper.presenterModel.getModels().getTelephonyModel()).isSimPresent() && PackageManagerUtil.canSendSms() && !ReserveBatteryUtil.isMode()) ? 1 : 0;

        // Swipe flags 16 and 32 are ItemTouchHelper.START and END, and longPressEnabled swaps
        // which action gets which. Example: with sweep available, SMS possible and
        // longPressEnabled false, the flags are 32 | 16 = 48, both directions; with only sweep
        // available they are 32.
        int flags = 0;
        if (sweepAvailable) {
            flags |= sweepState.longPressEnabled ? 16 : 32;
        }
        if (directionFlags != 0) {
            flags |= sweepState.longPressEnabled ? 32 : 16;
        }

        // Drag flag 1 is offered, but isLongPressDragEnabled returns false, so a long press never
        // starts a drag.
        return ItemTouchHelper.Callback.makeMovementFlags(1, flags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger2.info(TAG, "onMove");
        // Drag is off (isLongPressDragEnabled), so no row is ever moved.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Does nothing unless onSelectedChanged accepted this swipe. sweepActive is cleared at the
        // end in every case, so a repeat call for the same gesture is ignored.
        if (sweepActive) {
            Logger2.info(TAG, "onSwiped");
            // A positive last dX reports direction 0, and zero or negative reports 1. The adapter
            // position minus the header count gives the presenter a data index.
            int swipeDir = (swipeDistance > 0.0f) ? 0 : 1;
            int swipedPosition = viewHolder.getAdapterPosition() - listAdapter.getHeaderViewCount();
            boolean handled = presenter.onSweepActionFired2(new SweepActionFiredData(swipedPosition, swipeDir, 0, 0, null));
            SweepState sweepStateClone = sweepState;
            // When the presenter does not handle the sweep and lock-task mode is not 2, swiping is
            // locked. The delayed check is then posted for one second later on the current
            // thread's looper.
            if (!handled && LockTaskUtil.getLockTaskMode() != 2) {
                sweepStateClone.swipeLocked = true;
                new Handler().postDelayed(new DispatchRunnable(19, this), 1000L);
            }
            // Casts to ButtonBaseViewHolder, so every swipeable row must be one.
            View itemView = ((ButtonBaseViewHolder) viewHolder).foregroundView;
            if (itemView != null) {
                Logger2.info(TAG, "mSeslSwipeListAnimator.onSwiped");
                sweepState.swipeAnimator.onSwiped(itemView);
                sweepState.animating = false;
            }
        }
        sweepActive = false;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (sweepActive) {
            // While swipeLocked is set, the row is neither tracked nor redrawn.
            if (!sweepState.swipeLocked) {
                swipeDistance = dX;
                View itemView = ((ButtonBaseViewHolder) viewHolder).foregroundView;
                if (itemView != null) {
                    sweepState.swipeAnimator.drawSwipe(canvas, itemView, dX, isCurrentlyActive);
                }
            }
        }
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        ModelNameUtils.logInfoWithInt(actionState, "onSelectedChanged : ", TAG);
        // Only swipe state 1 with a holder can start a sweep; idle and drag changes return early.
        if (actionState != 1 || viewHolder == null) {
            return;
        }
        SweepActionPresenterHelper presenterHelper = presenter;
        if (presenterHelper != null) {
            int itemPosition = viewHolder.getAdapterPosition() - listAdapter.getHeaderViewCount();
            // canSweepItem gates all of the setup below. A rejected row takes the else branch,
            // which sets sweepActive false so onChildDraw and onSwiped ignore the gesture.
            if (presenterHelper.canSweepItem(itemPosition)) {
                ModelNameUtils.logInfoWithInt(itemPosition, "onSweepActionStarted : ", "ContactListPresenter.ContactListSweepActionPresenterHelper");
                com.samsung.android.dialtacts.model.data.ContactInfo baseContact = presenterHelper.dataManager.getBaseContact(itemPosition); // the kept data manager's row type
                if (baseContact != null) {
                    // Data id and source type go back to 0 before getDataId is read below.
                    presenterHelper.setDataId(0L);
                    presenterHelper.setSourceType(0);
                    long contactId = baseContact.contactId;
                    String lookupKey = baseContact.getLookupKey();
                    String displayName = baseContact.displayName;
                    String photoUriString = null;
                    // Only a contact with a photo id looks up a URI. The lookup runs synchronously
                    // through blockingGet, and an error becomes Uri.EMPTY, which leaves
                    // photoUriString null.
                    if (baseContact.photoId != 0L) { // ContactInfo has no alternative name: the photo is looked up when the contact has one
                        long rawContactId = baseContact.rawContactId;
                        ContactListDataSource dataSource = presenterHelper.presenterModel.getModels().getContactListModel();
                        Uri result = (Uri) new DeferredSource(new ContactUriLoader(dataSource, rawContactId, 0), 2).onErrorReturnItem(Uri.EMPTY).blockingGet();
                        photoUriString = (result == Uri.EMPTY) ? null : result.toString();
                    }
                    long dataId = presenterHelper.getDataId();
                    Logger2.info("ContactListPresenter.ContactListSweepActionPresenterHelper", "onSweepActionStarted");
                    // A negative contactId or a missing lookup key skips loading. The result
                    // handler then gets a tile with no contact data, only the swipe icon for the
                    // preferred SIM slot and getSwipeMessageIcon(null).
                    if (contactId >= 0 && lookupKey != null) {
                        // resetSweepData runs before loadSweepData. loadSweepData gets a
                        // SweepActionTask carrying the result handler, contact id, data id, name
                        // and photo URI.
                        presenterHelper.resetSweepData();
                        presenterHelper.loadSweepData(contactId, lookupKey, dataId, new SweepActionTask(presenterHelper, sweepResultHandler, contactId, dataId, displayName, photoUriString, 1));
                    } else {
                        Logger2.warn("ContactListPresenter.ContactListSweepActionPresenterHelper", "getSweepActionData : " + displayName + " , " + contactId + " , " + lookupKey);
                        sweepResultHandler.populateTile(null, null, presenterHelper.getSwipeIcon(presenterHelper.getPreferredSimSlot(contactId)), presenterHelper.getSwipeMessageIcon(null));
                    }
                }
                sweepActive = true;
                SweepState sweepStateClone = sweepState;
                // A previous row still marked animating has its animation cleared and its
                // translation and alpha restored before this row becomes swipedView.
                if (sweepStateClone.animating) {
                    View swipedView = sweepStateClone.swipedView;
                    if (swipedView != null) {
                        sweepStateClone.swipeAnimator.clearSwipeAnimation(swipedView);
                        sweepState.swipedView.setTranslationX(0.0f);
                        sweepState.swipedView.setAlpha(1.0f);
                    }
                }
                sweepState.swipedView = ((ButtonBaseViewHolder) viewHolder).foregroundView;
                sweepState.animating = true;
            } else {
                app.contactlist2.ContactListDataManager contactListDataHelper = presenterHelper.dataManager;
                // For a rejected row, parents are told not to intercept touches only when the row
                // is an expanded item.
                recyclerView.requestDisallowInterceptTouchEvent(contactListDataHelper.isExpandedItem(contactListDataHelper.getItem(itemPosition)));
                sweepActive = false;
            }
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the row's foreground view after a gesture and sets animating, which makes the
        // next accepted swipe restore swipedView's translation and alpha.
        Logger2.info(TAG, "clearView");
        View itemView = ((ButtonBaseViewHolder) viewHolder).foregroundView;
        if (itemView != null) {
            Logger2.info(TAG, "mSeslSwipeListAnimator.clearSwipeAnimation");
            SweepState clone = sweepState;
            clone.swipeAnimator.clearSwipeAnimation(itemView);
            itemView.setAlpha(1.0f);
            clone.animating = true;
        }
        super.clearView(recyclerView, viewHolder);
    }
}
