/*
 * Lazily supplies values for a ViewStateHolder. Kind 0 returns a list of three projection
 * background views; other kinds delegate to computeLazyValue.
 */
package app.blur2;

import kotlin.jvm.functions.Function0;
import app.support.SupportUtils;

public final class ProjectionBgViewsFactory implements Function0 {

    public final int kind;

    public final ViewStateHolder owner;

    public ProjectionBgViewsFactory(ViewStateHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The list order is fixed: start-first, start-second, end-first.
                return SupportUtils.varargsToList(new ProjectionLayout[]{this.owner.getPrjBgStartFirstView(), this.owner.getPrjBgStartSecondView(), this.owner.getPrjBgEndFirstView()});
            default:
                return ViewStateHolder.computeLazyValue(this.owner);
        }
    }
}
