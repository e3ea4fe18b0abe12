/*
 * Function0 that builds a new ProjectionLayout from the stored context on each invoke, so callers
 * never share an instance. Every branch reads owner.elevationPolicy, so a null owner throws
 * NullPointerException even though the result does not depend on it.
 */
package app.blur2;

import android.content.Context;

import elevation.BlurElevationPolicy;
import kotlin.jvm.functions.Function0;

public final class ProjectionViewFactory implements Function0 {

    public final int kind;

    public final Context context;

    public final ViewStateHolder owner;

    public ProjectionViewFactory(Context context, ViewStateHolder owner, int kind) {
        this.kind = kind;
        this.context = context;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        BlurElevationPolicy blurElevationPolicy;
        // All three kinds build the same ProjectionLayout, and each call creates a new instance.
        switch (this.kind) {
            case 0:
                blurElevationPolicy = this.owner.elevationPolicy;
                return new ProjectionLayout(this.context);
            case 1:
                blurElevationPolicy = this.owner.elevationPolicy;
                return new ProjectionLayout(this.context);
            default:
                blurElevationPolicy = this.owner.elevationPolicy;
                return new ProjectionLayout(this.context);
        }
    }
}
