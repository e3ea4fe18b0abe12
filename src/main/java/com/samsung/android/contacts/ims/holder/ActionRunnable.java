package com.samsung.android.contacts.ims.holder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.google.protobuf.b2_2;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import feature.AppBarFeature;

import app.blur2.FloatingSlotTransitions;
import app.blur2.FloatingTransitionSpec;
import app.blur2.ProjectionActionTask;
import app.blur2.ProjectionLayout;
import app.blur2.ViewStateHolder;

import dialpad4.ImsRegistrationListener;

import java.util.ArrayList;
import java.util.Collections;

import app.log.LogKt;

import motion.ViewScaleAnimator;

import app.ui2.PopOverUtils;
import app.ui2.PopupLayoutInfo;
import app.ui2.ScreenUtils;

import logging.LogFormatter;

import app.Logger2;

/**
 * One Runnable covers several posted actions, chosen by type. Type 0 notifies a list of listeners
 * and type 1 notifies a single listener. Type 2 runs the first reveal of a floating slot, and any
 * other value opens the share popover for contacts. target and payload are cast according to type,
 * so a mismatched pair throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final boolean flag;
    public final Object payload;
    public final Object target;
    public final int type;

    public ActionRunnable(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // payload is the listener snapshot copied under the manager's lock, and flag is the
            // registered value to deliver.
            case 0:
                ((CmcImsRegistrationManager) this.target).notifyListeners((ArrayList) this.payload, this.flag);
                return;
            // Posted by addListener so a new listener gets the current state without waiting for a
            // change.
            case 1:
                ((CmcImsRegistrationManager) this.target).notifyListeners(Collections.singletonList((ImsRegistrationListener) this.payload), this.flag);
                return;
            case 2: {
                ViewStateHolder viewStateHolder = (ViewStateHolder) this.target;
                FloatingSlotTransitions floatingSlotTransitions = (FloatingSlotTransitions) this.payload;
                ProjectionLayout projectionLayout = floatingSlotTransitions.projectionLayout;
                AppBarFeature feature = AppBarFeature.FLOATING_SLOT;
                // The debug string is built only when b2_2.y returns true for this feature.
                boolean loggable = b2_2.y(feature);
                boolean immediate = this.flag;
                if (loggable) {
                    StringBuilder builder = new StringBuilder("[");
                    LogKt.logDebug(viewStateHolder,
                            builder.append(LogFormatter.appendTag(feature, builder, "] ", "firstReveal run id=")
                            .append(floatingSlotTransitions.id).append(" immediate=").append(immediate)
                            .append(" alpha=").append(projectionLayout.getAlpha())
                            .append(" joinedContainerScaleSpring=")
                            .append(floatingSlotTransitions.joinedContainerScaleSpring).toString()).toString());
                }
                // The task reference is cleared first because this task is already running.
                floatingSlotTransitions.firstRevealTask = null;
                ViewScaleAnimator slotVisibilityHelper = floatingSlotTransitions.slotVisibilityHelper;
                floatingSlotTransitions.slotAttached = true;
                // The immediate path sets alpha and scale to 1 with no animation and marks the
                // reveal both pending and complete.
                if (immediate) {
                    projectionLayout.setAlpha(1.0f);
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    // When joinedContainerScaleSpring is set, scale is left untouched on every
                    // path.
                    if (!floatingSlotTransitions.joinedContainerScaleSpring) {
                        projectionLayout.setScaleX(1.0f);
                        projectionLayout.setScaleY(1.0f);
                    }
                    ViewStateHolder.setPendingReveal(floatingSlotTransitions, true);
                    ViewStateHolder.setRevealComplete(floatingSlotTransitions, true);
                    return;
                }
                if (!floatingSlotTransitions.joinedContainerScaleSpring) {
                    slotVisibilityHelper.setSpringParams(0.65f, 650.0f);
                    slotVisibilityHelper.setTargetScale(1.0f, 1.0f);
                }
                // If the slot is already fully opaque, only visibility is applied; the pending and
                // complete flags are not set on this path.
                if (projectionLayout.getAlpha() == 1.0f) {
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    return;
                }
                ViewStateHolder.setPendingReveal(floatingSlotTransitions, true);
                // With the joined spring, the running alpha animator is cancelled and alpha jumps
                // to 1 instead of animating.
                if (floatingSlotTransitions.joinedContainerScaleSpring) {
                    projectionLayout.cancelAnimator();
                    projectionLayout.setAlpha(1.0f);
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    ViewStateHolder.setRevealComplete(floatingSlotTransitions, true);
                    return;
                }
                FloatingTransitionSpec floatingTransitionSpec = viewStateHolder.transitionSpec;
                // Otherwise alpha animates to 1 using the spec's second duration and interpolator,
                // and then the reveal animation is started.
                projectionLayout.animateAlpha(1.0f, 0L, floatingTransitionSpec.secondDuration, floatingTransitionSpec.secondInterpolator,
                        new ProjectionActionTask(viewStateHolder, floatingSlotTransitions, 1));
                viewStateHolder.startRevealAnimation(floatingSlotTransitions);
                return;
            }
            // In the default case, payload is the selected contacts string and flag becomes
            // isShareText.
            default: {
                ContactListView contactListFragment = (ContactListView) this.target;
                String selectedContacts = (String) this.payload;
                View findViewInBottomNavigation = contactListFragment.findBottomNavigationView(R.id.menu_share_via);
                Intent intent = new Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF");
                intent.putExtra("SelectedContactsList", selectedContacts);
                intent.putExtra("isShareText", this.flag);
                ContactListView fragment = contactListFragment.getStartActivityHelper().fragment;
                // The popover is anchored to the share menu item when bottom navigation has one.
                // Otherwise the default rect and points are used.
                PopupLayoutInfo popupLayoutInfo = findViewInBottomNavigation != null
                        ? new PopupLayoutInfo(ScreenUtils.getDisplayRect(fragment.isTwoPaneMode()), findViewInBottomNavigation)
                        : new PopupLayoutInfo(PopupLayoutInfo.getDefaultTargetRect(), PopupLayoutInfo.getDefaultStartPoint(),
                                PopupLayoutInfo.getDefaultEndPoint(), new int[]{66, 66});
                // A missing target activity is logged rather than thrown, so the fragment keeps
                // running.
                try {
                    PopOverUtils.startActivityFromFragment(fragment, intent, popupLayoutInfo, 1040);
                } catch (ActivityNotFoundException e) {
                    Logger2.warn("ContactListFragment.ContactListStartActivityHelper", "contact app disabled");
                }
                return;
            }
        }
    }
}
