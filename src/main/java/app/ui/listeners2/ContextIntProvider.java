/*
 * Supplies a search list height for the adapter's context and slot. Mode 0 calls
 * DialpadUtils.getSearchListHeight with false as its last argument, and every other mode passes
 * true. The int result is returned boxed, since Function0 returns Object.
 */
package app.ui.listeners2;

import android.content.Context;

import app.calllog9.DialpadUtils;

import kotlin.jvm.functions.Function0;

public final class ContextIntProvider implements Function0 {

    public final int mode;
    public final DialpadSearchAdapter owner;
    public final int slot;

    public ContextIntProvider(DialpadSearchAdapter owner, int slot, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public final Object invoke() {
        int height;
        switch (mode) {
            case 0:
                Context context = owner.context;
                height = DialpadUtils.getSearchListHeight(slot, context, false);
                break;
            default:
                context = owner.context;
                height = DialpadUtils.getSearchListHeight(slot, context, true);
                break;
        }
        return height;
    }
}
