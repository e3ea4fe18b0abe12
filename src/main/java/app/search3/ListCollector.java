/*
 * Adds one token's text to a candidate list. Mode 0 appends the token's target string as a single
 * element. Any other mode hands each non-zero char of the target to a CallLogConsumer built with 2
 * and that list.
 */
package app.search3;

import app.helper.PinyinToken;
import app.recents.CallLogConsumer;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ListCollector implements Consumer {
    public final PinyinToken source;
    public final int mode;

    public ListCollector(PinyinToken source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        ArrayList arrayList = (ArrayList) obj;
        switch (i) {
            case 0:
                arrayList.add(this.source.target);
                return;
            default:
                this.source.target.chars().filter(new NonZeroPredicate()).forEach(new CallLogConsumer(2, arrayList));
                return;
        }
    }
}
