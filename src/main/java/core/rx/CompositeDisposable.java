/*
 * Keeps a group of ResourceDisposables in an open-addressing hash set and disposes them together.
 * Add, remove, clear, size and dispose each read the volatile disposed flag first, then read it
 * again under the object's monitor before touching the table. Clear and dispose detach the table
 * under the monitor and dispose its members after leaving it. Once disposed the container stays
 * so, and any later add disposes its argument at once. Cancelling it as a Subscription disposes
 * it, and requests are ignored.
 */
package core.rx;

import app.error2.ExceptionWrapper;
import rxutil.ObjectSet;

import app.dialer.util.ColorUtils;

import rxerrors.CompositeException;

import org.reactivestreams.Subscription;

import app.support.Preconditions;

import java.util.ArrayList;

public final class CompositeDisposable implements ResourceDisposable, Subscription {
    /**
     * Built on the first add and set back to null by clear and dispose; null means empty.
     */
    public ObjectSet table;
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    /**
     * Calls dispose on each ResourceDisposable in the backing array; the instanceof test also
     * skips empty slots. Each failure first goes through ColorUtils.rethrowFatal, and any that
     * comes back is collected so the remaining members still get their dispose call. One collected
     * failure is rethrown through ExceptionWrapper.wrap, two or more go out together in a
     * CompositeException, and a null set does nothing.
     */
    public static void disposeAll(ObjectSet objectSet) {
        if (objectSet == null) {
            return;
        }
        ArrayList arrayList = null;
        for (Object obj : (Object[]) objectSet.elements) {
            if (obj instanceof ResourceDisposable) {
                try {
                    ((ResourceDisposable) obj).dispose();
                } catch (Throwable th) {
                    ColorUtils.rethrowFatal(th);
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(th);
                }
            }
        }
        if (arrayList == null) {
            return;
        }
        if (arrayList.size() != 1) {
            throw new CompositeException(arrayList);
        }
        throw ExceptionWrapper.wrap((Throwable) arrayList.get(0));
    }

    @Override
    public final boolean remove(ResourceDisposable resourceDisposable) {
        // A disposed container answers false without taking the monitor; the check is repeated
        // inside because another thread may dispose it between the two reads.
        Preconditions.requireNonNull(resourceDisposable, "disposables is null");
        if (this.disposed) {
            return false;
        }
        Object monitor = this;
        synchronized (monitor) {
            if (this.disposed) {
                return false;
            }
            ObjectSet objectSet = this.table;
            if (objectSet != null) {
                Object[] objArr = (Object[]) objectSet.elements;
                int i = objectSet.mask;
                // The hash code is multiplied by 0x9E3779B9 (this int), its high half is xored
                // into its low half and the result is masked to the table. Example: with mask 15,
                // a product of 0x12345678 becomes 0x1234444C, and masking gives slot 12. The
                // lookup finds an element only if the set placed it by this same formula.
                int i2 = -1640531527 * resourceDisposable.hashCode();
                int i3 = (i2 ^ (i2 >>> 16)) & i;
                Object obj = objArr[i3];
                if (obj != null) {
                    if (obj.equals(resourceDisposable)) {
                        objectSet.removeAt(i3, i, objArr);
                    } else {
                        // Linear probing until the element or an empty slot is found
                        Object obj2;
                        do {
                            i3 = (i3 + 1) & i;
                            obj2 = objArr[i3];
                            if (obj2 == null) {
                                return false;
                            }
                        } while (!obj2.equals(resourceDisposable));
                        objectSet.removeAt(i3, i, objArr);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean removeAndDispose(ResourceDisposable resourceDisposable) {
        // Disposes only when this call really took the element out, so an absent element is left
        // untouched.
        if (!remove(resourceDisposable)) {
            return false;
        }
        resourceDisposable.dispose();
        return true;
    }

    @Override
    public final boolean add(ResourceDisposable resourceDisposable) {
        Preconditions.requireNonNull(resourceDisposable, "disposable is null");
        if (!this.disposed) {
            Object monitor = this;
            synchronized (monitor) {
                if (!this.disposed) {
                    ObjectSet objectSet = this.table;
                    if (objectSet == null) {
                        objectSet = new ObjectSet();
                        // Initial size: numberOfLeadingZeros(15) is 28, so i = 1 << 4 = 16, giving
                        // mask 15, threshold 12 and a 16-slot array.
                        int i = 1 << (32 - Integer.numberOfLeadingZeros(15));
                        objectSet.mask = i - 1;
                        objectSet.threshold = (int) (i * 0.75f);
                        objectSet.elements = new Object[i];
                        this.table = objectSet;
                    }
                    objectSet.add(resourceDisposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the argument is disposed instead of
        // stored, so nothing added late stays alive.
        resourceDisposable.dispose();
        return false;
    }

    /**
     * Empties the container but keeps it usable: disposed stays false, so later adds are stored
     * again.
     */
    public final void clear() {
        if (this.disposed) {
            return;
        }
        ObjectSet objectSet = null;
        Object monitor = this;
        synchronized (monitor) {
            if (this.disposed) {
                return;
            }
            ObjectSet objectSet2 = this.table;
            this.table = null;
            objectSet = objectSet2;
        }
        disposeAll(objectSet);
    }

    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        ObjectSet objectSet = null;
        Object monitor = this;
        synchronized (monitor) {
            if (this.disposed) {
                return;
            }
            // Setting the flag under the monitor means any add that takes the monitor after this
            // point disposes its argument instead of storing it.
            this.disposed = true;
            ObjectSet objectSet2 = this.table;
            this.table = null;
            objectSet = objectSet2;
        }
        disposeAll(objectSet);
    }

    /**
     * Zero when disposed or before the first add; otherwise the set's count read under the
     * monitor.
     */
    public final int size() {
        if (this.disposed) {
            return 0;
        }
        Object monitor = this;
        synchronized (monitor) {
            if (!this.disposed) {
                ObjectSet objectSet = this.table;
                return objectSet != null ? objectSet.size : 0;
            }
        }
        return 0;
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final void request(long n) {
    }

    @Override
    public final void cancel() {
        dispose();
    }

    /**
     * The int argument is not read, so this builds the same empty container as the no-argument
     * constructor.
     */
    public CompositeDisposable(int i) {
    }
}
