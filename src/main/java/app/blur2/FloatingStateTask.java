/*
 * Marks one phase of a FloatingTransitionState complete and lets the owner finish the transition.
 * Kind 0 sets firstEmpty, and any other kind sets secondEmpty.
 */
package app.blur2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FloatingStateTask implements Function0 {

    public final int kind;

    public final FloatingTransitionState state;

    public final FloatingSlotTransitions owner;

    public FloatingStateTask(FloatingTransitionState state,
                      FloatingSlotTransitions owner,
                      int kind) {
        this.kind = kind;
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The flag is set before finishTransition, so the owner sees this phase as done
                // when it checks.
                this.state.firstEmpty = true;
                this.owner.finishTransition(this.state);
                break;
            default:
                this.state.secondEmpty = true;
                this.owner.finishTransition(this.state);
                break;
        }
        return Unit.INSTANCE;
    }
}
