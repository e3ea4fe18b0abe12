/*
 * Adapts a render call to a two-argument function: invoke takes the composer, then re-renders the
 * target with the two captured arguments.
 */
package util.persistent;

import app.dispatch2.ComposerUtils;
import app.dispatch2.UiComposer;

import lambdas.TwoArgFunction;

import kotlin.Unit;

public final class ContentInvokeLambda implements TwoArgFunction {
    public final AppBarObserver target;
    public final Object firstArg;
    public final Object secondArg;
    public final int flags;

    public ContentInvokeLambda(AppBarObserver target, Object firstArg, Object secondArg, int flags) {
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        UiComposer composer = (UiComposer) composerArg;
        ((Integer) changed).intValue();
        int updatedFlags = ComposerUtils.updateFlags(this.flags) | 1;
        this.target.render(this.firstArg, this.secondArg, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
