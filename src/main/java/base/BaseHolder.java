/*
 * Abstract base that is at once a Kotlin Lambda, a one-argument function and an ActionMode2.
 */
package base;

import dimension.ActionMode2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public abstract class BaseHolder extends Lambda implements Function1, ActionMode2 {

    protected BaseHolder() {
        super(0);
    }

}
