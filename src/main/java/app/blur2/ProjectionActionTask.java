/*
 * Function0 that acts on a FloatingSlotTransitions according to kind. Kinds 0 to 2 call
 * ViewStateHolder.applySlotState, with false for 0 and true for 1 and 2. Kind 3 calls
 * refresh(false). Any other kind cancels the current transition.
 */
package app.blur2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.parcel3.ConfigRefreshTask;

public final class ProjectionActionTask implements Function0 {

    public final int kind;
    public final FloatingSlotTransitions owner;

    public ProjectionActionTask(FloatingSlotTransitions owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public ProjectionActionTask(final ViewStateHolder viewStateHolder, final FloatingSlotTransitions floatingSlotTransitions, final int n) {
        super();
        this.kind = n;
        this.owner = floatingSlotTransitions;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ViewStateHolder.applySlotState(this.owner, false);
                break;
            case 1:
                ViewStateHolder.applySlotState(this.owner, true);
                break;
            case 2:
                ViewStateHolder.applySlotState(this.owner, true);
                break;
            case 3:
                this.owner.refresh(false);
                break;
            default:
                // The pending-hide flag is set first. Then any current transition is marked
                // cancelled before being finished, so it ends as cancelled rather than completed.
                // Finally a ConfigRefreshTask with kind 1 is posted through projectionLayout to
                // run later.
                this.owner.hasPendingHide = true;
                final FloatingTransitionState transition = this.owner.currentTransition;
                if (transition != null) {
                    transition.cancelled = true;
                    this.owner.finishTransition(transition);
                }
                this.owner.projectionLayout.post(new ConfigRefreshTask(1, this.owner));
                break;
        }
        return Unit.INSTANCE;
    }
}
