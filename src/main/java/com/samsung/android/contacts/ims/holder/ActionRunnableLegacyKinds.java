/*
 * Runs the floating slot's first reveal when built with type 2, taking a ViewStateHolder from
 * target and a FloatingSlotTransitions from payload, with flag asking for an immediate reveal. The
 * run clears the stored first-reveal task and marks the slot attached. It then either snaps the
 * projection layout to full opacity, or starts the slot's scale spring and an alpha animation that
 * is given a ProjectionActionTask. Any other type does nothing.
 */
package com.samsung.android.contacts.ims.holder;

import appbarlog.AppBarFeature;
import app.log.LogKt;
import com.google.protobuf.b2_2;
import app.blur2.FloatingSlotTransitions;
import app.blur2.FloatingTransitionSpec;
import app.blur2.ProjectionActionTask;
import app.blur2.ProjectionLayout;
import app.blur2.ViewStateHolder;
import motion.ViewScaleAnimator;
import logging.LogFormatter;

// Moved from ActionRunnable: kind 2, the floating slot's first reveal; nothing constructs kind 2 (no
// caller builds an ActionRunnable with a ViewStateHolder), and feature.AppBarFeature / app.log.LogKt exist nowhere.
// Out of the build.
final class ActionRunnableLegacyKinds implements Runnable {
    public final boolean flag;
    public final Object payload;
    public final Object target;
    public final int type;

    public ActionRunnableLegacyKinds(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 2: {
                ViewStateHolder viewStateHolder = (ViewStateHolder) this.target;
                FloatingSlotTransitions floatingSlotTransitions = (FloatingSlotTransitions) this.payload;
                ProjectionLayout projectionLayout = floatingSlotTransitions.projectionLayout;
                AppBarFeature feature = AppBarFeature.FLOATING_SLOT;
                // The debug text is only assembled when b2_2.y returns true for the FLOATING_SLOT
                // feature, so no string work happens otherwise.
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
                // firstRevealTask is cleared before any branch runs, so it no longer refers to
                // this task whichever path returns.
                floatingSlotTransitions.firstRevealTask = null;
                ViewScaleAnimator slotVisibilityHelper = floatingSlotTransitions.slotVisibilityHelper;
                floatingSlotTransitions.slotAttached = true;
                // The immediate path sets full alpha, and scale 1 on both axes unless the
                // container's scale spring is joined. It then sets both the pending and the
                // complete reveal flags with no animation.
                if (immediate) {
                    projectionLayout.setAlpha(1.0f);
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    if (!floatingSlotTransitions.joinedContainerScaleSpring) {
                        projectionLayout.setScaleX(1.0f);
                        projectionLayout.setScaleY(1.0f);
                    }
                    ViewStateHolder.setPendingReveal(floatingSlotTransitions, true);
                    ViewStateHolder.setRevealComplete(floatingSlotTransitions, true);
                    return;
                }
                // Without the joined container spring, the slot's own scale spring is given the
                // parameters 0.65 and 650 and a target scale of 1.0 on both axes.
                if (!floatingSlotTransitions.joinedContainerScaleSpring) {
                    slotVisibilityHelper.setSpringParams(0.65f, 650.0f);
                    slotVisibilityHelper.setTargetScale(1.0f, 1.0f);
                }
                // A layout that is already fully opaque is only marked visible, and neither reveal
                // flag is touched.
                if (projectionLayout.getAlpha() == 1.0f) {
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    return;
                }
                // From here on the reveal is pending. This run marks it complete only in the
                // joined-spring branch, and does not do so on the animated path.
                ViewStateHolder.setPendingReveal(floatingSlotTransitions, true);
                if (floatingSlotTransitions.joinedContainerScaleSpring) {
                    // With the container spring joined, a running alpha animation is cancelled and
                    // alpha jumps straight to 1.
                    projectionLayout.cancelAnimator();
                    projectionLayout.setAlpha(1.0f);
                    viewStateHolder.applyVisible(floatingSlotTransitions);
                    ViewStateHolder.setRevealComplete(floatingSlotTransitions, true);
                    return;
                }
                FloatingTransitionSpec floatingTransitionSpec = viewStateHolder.transitionSpec;
                // Alpha animates to 1 with no delay, using the spec's second duration and
                // interpolator. A ProjectionActionTask built with kind 1 is passed to the
                // animation.
                projectionLayout.animateAlpha(1.0f, 0L, floatingTransitionSpec.secondDuration, floatingTransitionSpec.secondInterpolator,
                        new ProjectionActionTask(viewStateHolder, floatingSlotTransitions, 1));
                viewStateHolder.startRevealAnimation(floatingSlotTransitions);
                return;
            }
        }
    }
}
