/*
 * Runs one of five deferred actions, picked by kind, with owner, target and an int flag as inputs.
 * Kind 0 reacts to a session change, 1 hands an intent and flag to an IntentHandler, 2 swaps a
 * TextView's typeface, 3 calls G on a BottomSheetBehavior, and any other kind finishes a swipe for
 * ItemTouchHelper. The swipe case can post this same object again to retry later.
 */
package app.service;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Logger2;
import app.factory.MobileServiceDataSource;
import app.factory.SessionHolder;

import app.parcel4.TextFontHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import fonts.FontCompat;

import java.util.ArrayList;

import intents.IntentHandler;


import touchhelper.FractionHolder;
import touchhelper.ItemAnimator;
import touchhelper.ItemTouchHelper;
import touchhelper.SwipeActionFactory;
import app.accessibility3.BaseViewHolder;

public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final int flag;
    public final Object target;
    /**
     * Set to 0 by the three-argument constructor; any value above 3 or below 0 selects the swipe
     * case.
     */
    public final int kind;

    public DispatchRunnable(AuthRequestConfig mgr, int event, String svcName) {
        this.owner = mgr;
        this.flag = event;
        this.target = svcName;
        this.kind=0;
    }
    /**
     * Takes owner before target; the boolean is not stored.
     */
    public DispatchRunnable(Object owner, Object target, int flag, int kind, boolean ignored) {
        this.owner = owner;
        this.target = target;
        this.flag = flag;
        this.kind=kind;
    }
    /**
     * Same fields as the five-argument form but with target first and owner second.
     */
    public DispatchRunnable(Object target, Object owner, int flag, int kind) {
        this.owner = owner;
        this.target = target;
        this.flag = flag;
        this.kind=kind;
    }

    @Override
    public void run() {
        switch(kind){
            case 0:{
                // A null listener skips the case entirely, logging nothing.
                SessionHolder session = (SessionHolder) ((AuthRequestConfig) owner).socialListener;
                if (session != null) {
                    String svc = (String) target;
                    AuthRequestConfig manager = session.session;
                    MobileServiceDataSource ds = session.dataSource;
                    Logger2.info("MobileServiceDataSource", "session changed : " + flag + ", " + svc + ", " + manager);
                    // Only event -1 for SocialService closes all sessions; every other event is
                    // just logged.
                    if (flag == -1 &&
                            "SocialService".equals(svc)) {
                        ds.closeAllSessions();
                    }
                }

                return;
            }
            case 1:{
                ((IntentHandler) target).handleIntent((Intent) owner, flag);
                return;
            }
            case 2:{
                TextView tv = (TextView) target;
                Typeface tf = (Typeface) owner;
                FontCompat fontCompat = TextFontHelper.instance;

                String savedVar = tv.getFontVariationSettings();

                // Variation settings are cleared before the typeface changes and restored afterwards.
                if (!TextUtils.isEmpty(savedVar)) {
                    TextFontHelper.setFontVariationSettings(tv, null);
                }

                // Here flag is the style passed to setTypeface.
                tv.setTypeface(tf, flag);

                if (!TextUtils.isEmpty(savedVar)) {
                    TextFontHelper.setFontVariationSettings(tv, savedVar);
                }

                return;
            }
            case 3:{
                ((BottomSheetBehavior) owner).G((View) target, flag, false);
                return;
            }
            default:{
                FractionHolder anim = (FractionHolder) target;
                BaseViewHolder holder = anim.viewHolder;
                ItemTouchHelper itemTouchHelper = (ItemTouchHelper) owner;
                SwipeActionFactory callback = itemTouchHelper.callback;
                RecyclerView rv = itemTouchHelper.recyclerView;

                // Dispatches only with a recycler view attached to its window, the animation
                // not overridden and the holder still positioned. Otherwise onSwipeFailed runs and
                // the recover animation ends.
                if ((rv != null) && rv.D && (!anim.overridden) && (holder.getPosition() != -1)) {

                    Log.i("ItemTouchHelper", "postDispatchSwipe$run: mRecyclerView = " + itemTouchHelper.recyclerView + ", isAttachedToWindow = " + itemTouchHelper.recyclerView.D + ", !anim.mOverridden = " + (!anim.overridden) + ", anim.mViewHolder.getAdapterPosition() = " + holder.getAdapterPosition());

                    // A running item animator delays the swipe: the runnable re-posts itself and
                    // checks again on a later pass.
                    ItemAnimator itemAnimator = itemTouchHelper.recyclerView.getItemAnimator();

                    if ((itemAnimator == null) || (!itemAnimator.isRunning())) {
                        boolean isFinished = true;
                        // Scans every swipe animation; the first unfinished one, say index 1 of
                        // three, stops the scan and re-posts. An empty list counts as all
                        // finished.
                        ArrayList list = itemTouchHelper.swipeAnimations;
                        int i = 0;
                        int size = list.size();
                        while (true) {
                            if (i < size) {
                                if (!((FractionHolder) list.get(i)).finished) {
                                    isFinished = false;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (isFinished) {
                            Log.i("ItemTouchHelper", "postDispatchSwipe$run: mCallback.onSwiped anim.mViewHolder = " + holder + ", anim.mViewHolder.itemView = " + holder.itemView + " swipeDir=" + flag);
                            // onSwiped runs before the recover animation ends, with flag as the
                            // swipe direction.
                            callback.onSwiped(holder, flag);
                            itemTouchHelper.endRecoverAnimation(holder, false);
                        } else {
                            itemTouchHelper.recyclerView.post(this);
                        }
                    } else {
                        itemTouchHelper.recyclerView.post(this);
                    }
                } else {
                    StringBuilder sb = new StringBuilder("Failed to call mCallback.onSwiped()!, call seslOnSwipeFailed, flag = 0x");
                    sb.append(Integer.toHexString(holder.flags));
                    Log.i("ItemTouchHelper", sb.toString());
                    // The failure path ends the recover animation too, just as the success path
                    // does.
                    callback.onSwipeFailed(holder);
                    itemTouchHelper.endRecoverAnimation(holder, false);
                }
                return;
            }
        }
    }
}
