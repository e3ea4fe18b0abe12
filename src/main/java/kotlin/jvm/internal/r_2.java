/*
 * Base for the property and callable references here. It keeps flag bits, resolves the reflected
 * callable through CallableReference.compute, and builds equality, hash and text from owner, name
 * and signature. Bit 1 of the constructor flags becomes the base class's boolean. Bit 2 marks a
 * synthetic Java property: compute then returns this reference and getReflected refuses.
 */
package kotlin.jvm.internal;

import app.reflect.CallableLike;
import app.reflect.KCallable;
import errors.ReflectionError;

public abstract class r_2 extends CallableReference implements CallableLike {
    // Set for synthetic Java properties, which reflection does not support
    public final boolean m;

    public r_2(Object obj, Class cls, String str, String str2, int i) {
        // Example: flags 3 set both bits, flags 2 only the synthetic marker, and flags 1 only the
        // base boolean.
        super(obj, cls, str, str2, (i & 1) == 1);
        this.m = (i & 2) == 2;
    }

    public r_2() {
        super(CallableReference.NO_RECEIVER, null, null, null, false);
        this.m = false;
    }

    @Override
    public final KCallable compute() {
        // A synthetic property skips the base computation and answers with this reference.
        if (!this.m) {
            return super.compute();
        }
        return this;
    }

    @Override
    public final CallableLike getReflected() {
        if (!this.m) {
            KCallable compute = compute();
            // If the computed result is this same reference, nothing real was resolved, so
            // ReflectionError is thrown.
            if (compute != this) {
                return (CallableLike) compute;
            }
            throw new ReflectionError();
        }
        throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof r_2)) {
            // Against a callable that is not an r_2, equality is decided by that object comparing
            // itself with this reference's computed form.
            if (obj instanceof CallableLike) {
                return obj.equals(compute());
            }
            return false;
        }
        r_2 other = (r_2) obj;
        // Between references, owner, name, signature and bound receiver must all match; the
        // receiver may be null on both sides.
        if (!getOwner().equals(other.getOwner()) || !getName().equals(other.getName()) || !getSignature().equals(other.getSignature()) || !Intrinsics.areEqual(getBoundReceiver(), other.getBoundReceiver())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash leaves out the bound receiver, so references that differ only in receiver share
        // a hash, which equals permits.
        return getSignature().hashCode() + (getName().hashCode() + getOwner().hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        KCallable compute = compute();
        // Shows the resolved form when one exists; otherwise shows a fixed property text that
        // names this reference.
        if (compute != this) {
            return compute.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
