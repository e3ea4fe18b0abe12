/*
 * RxJava Action that, when run, hands its stored CacheKey array to target.disconnectSession.
 */
package app.dialer.support2;

import app.factory.CacheKey;

import io.reactivex.rxjava3.functions.Action;

public final class ArrayTaskRunnable implements Action {
    public final int kind;
    public final CacheKey[] items;
    public final MobileServiceModel target;

    public ArrayTaskRunnable(MobileServiceModel mobileServiceModel, CacheKey[] cacheKeyArr, int kind) {
        this.kind = kind;
        this.target = mobileServiceModel;
        this.items = cacheKeyArr;
    }

    @Override
    public final void run() {
        // Every case, default included, makes the same call with the same array, so kind does not
        // change what run does; a kind of 7 behaves exactly like 0.
        switch (this.kind) {
            case 0:
                this.target.disconnectSession(this.items);
                return;
            case 1:
                this.target.disconnectSession(this.items);
                return;
            case 2:
                this.target.disconnectSession(this.items);
                return;
            case 3:
                this.target.disconnectSession(this.items);
                return;
            default:
                this.target.disconnectSession(this.items);
                return;
        }
    }
}
