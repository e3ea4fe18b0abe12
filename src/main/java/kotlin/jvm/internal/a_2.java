/*
 * Base for serializable function references. It stores a receiver m, a Class n and strings o and
 * p; r is fixed at 1 and returned as the arity, s is fixed at 4, and q is always false. equals and
 * hashCode cover the same seven fields, so equal instances hash alike, and toString defers to
 * Reflection.renderLambdaToString.
 */
package kotlin.jvm.internal;

import app.util.ConstantNames;

import java.io.Serializable;

public abstract class a_2 implements g_2, Serializable {
    public final int r;
    public final int s;
    public final String o;
    public final Object m;
    public final String p;
    public final Class n;
    public final boolean q = false;

    public a_2(Object obj, Class cls, String str, String str2) {
        this.m = obj;
        this.n = cls;
        this.o = str;
        this.p = str2;
        this.r = 1;
        this.s = 4;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean areEqual;
        if (this == obj) {
            return true;
        }
        if (obj instanceof a_2) {
            a_2 other = (a_2) obj;
            // m and n may be null and are compared null-safely, but o and p are dereferenced, so a
            // null name string throws NullPointerException. Instances of different subclasses can
            // be equal.
            areEqual = this.q == other.q && this.r == other.r && this.s == other.s && Intrinsics.areEqual(this.m, other.m) && Intrinsics.areEqual(this.n, other.n) && this.o.equals(other.o) && this.p.equals(other.p);
        } else {
            areEqual = false;
        }
        return areEqual;
    }

    @Override
    public final int getArity() {
        return this.r;
    }

    @Override
    public final int hashCode() {
        Object obj = this.m;
        int hashCode = (obj != null ? obj.hashCode() : 0) * 31;
        Class cls = this.n;
        // Chains with multiplier 31 in this order: m, then n, then o and p through
        // combineStringHash, then q as 1231 or 1237 (Boolean.hashCode's values), then r and s.
        return ((ConstantNames.combineStringHash(this.p, ConstantNames.combineStringHash(this.o, (hashCode + (cls != null ? cls.hashCode() : 0)) * 31, 31), 31) + (this.q ? 1231 : 1237)) * 31 + this.r) * 31 + this.s;
    }

    @Override
    public final String toString() {
        return Reflection.renderLambdaToString(this);
    }
}
