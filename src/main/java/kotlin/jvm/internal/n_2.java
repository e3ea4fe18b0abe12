/*
 * Wraps a Java Class as a declaration container with no reflection behind it. Equality and hash
 * follow the wrapped class, toString says Kotlin reflection is unavailable, and getMembers always
 * throws.
 */
package kotlin.jvm.internal;

public final class n_2 implements d {
    public final Class m;

    /**
     * Only a non-null Class is required; the String argument is not stored.
     */
    public n_2(Class cls, String str) {
        Intrinsics.checkNotNullParameter(cls, "jClass");
        this.m = cls;
    }

    @Override
    public final Class a() {
        return this.m;
    }

    // Package members need kotlin-reflect, which this app does not ship (as the library's PackageReference).
    @Override
    public final java.util.Collection<kotlin.reflect.KCallable<?>> getMembers() {
        throw new kotlin.jvm.KotlinReflectionNotSupportedError();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal when they hold the same Class, whatever name string each was
        // given.
        if ((obj instanceof n_2) && Intrinsics.areEqual(this.m, ((n_2) obj).m)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.m.hashCode();
    }

    @Override
    public final String toString() {
        return this.m.toString() + " (Kotlin reflection is not available)";
    }
}
