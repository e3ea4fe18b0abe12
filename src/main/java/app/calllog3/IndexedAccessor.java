/*
 * Maps an int index to an element of either an ArrayList of Long ids or a ViewGroup's children,
 * chosen by type, so index-based streams can run over both.
 */
package app.calllog3;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.function.IntFunction;

public final class IndexedAccessor implements IntFunction {
    // 0: target is an ArrayList of ids; otherwise a ViewGroup whose children are returned.
    public final int type;
    public final Object target;

    @Override // java.util.function.IntFunction
    public final Object apply(int source) {
        Object childAt;
        switch (this.type) {
            case 0:
                // An index outside the list throws, while ViewGroup.getChildAt returns null for
                // one outside its children.
                return (Long) ((ArrayList) this.target).get(source);
            default:
                childAt = ((ViewGroup) this.target).getChildAt(source);
                return childAt;
        }
    }

    /**
     * The target is stored untyped; if its class does not match type, apply throws
     * ClassCastException.
     */
    public IndexedAccessor(int i, Object account) {
        this.type = i;
        this.target = account;
    }
}
