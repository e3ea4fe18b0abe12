/*
 * A coroutine context element carrying a mutable float scale that starts at 1.0, identified by
 * AnimationScaleKeys.KEY. Code that finds this element in its context can read or update the
 * scale; lookup, removal and combination go through CallLogCallTypes helpers.
 */
package app.compose.ui;

import app.calllog.CallLogCallTypes;
import app.coroutine.CoroutineContextType;
import kotlin.coroutines.CoroutineContext;
import app.coroutine.CoroutineKey;
import app.dispatch2.MutableFloatState;
import kotlin.jvm.functions.Function2;
import app.text.AnimationScaleKeys;

public final class AnimationScaleState implements CoroutineContext.Element {

    public final MutableFloatState scale =
            new MutableFloatState(1.0f);

    public CoroutineKey getKey() {
        return AnimationScaleKeys.KEY;
    }

    @Override
    public Object fold(Function2 function2, Object obj) {
        // As a single element, folding just applies the function once to the initial value and
        // this element.
        Object result = function2.invoke(obj, this);
        return result;
    }

    @Override
    public CoroutineContext.Element get(CoroutineKey coroutineKey) {
        return CallLogCallTypes.get(this, coroutineKey);
    }

    @Override
    public CoroutineContextType minusKey(CoroutineKey coroutineKey) {
        return CallLogCallTypes.minusKey(this, coroutineKey);
    }

    @Override
    public CoroutineContextType plus(CoroutineContextType coroutineContextType) {
        return CallLogCallTypes.plus(this, coroutineContextType);
    }
}
