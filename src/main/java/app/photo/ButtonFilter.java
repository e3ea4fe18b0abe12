/*
 * A stateless predicate, shared as one instance, that is true for any Button or Button subclass.
 */
package app.photo;

import android.widget.Button;

import kotlin.jvm.functions.Function1;

public final class ButtonFilter implements Function1 {
    public static final ButtonFilter INSTANCE = new ButtonFilter();

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof Button);
    }
}
