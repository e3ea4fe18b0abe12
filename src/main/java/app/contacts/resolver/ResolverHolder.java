package app.contacts.resolver;

import android.content.ContentResolver;

/**
 * ContentResolver 를 단순 감싸는 래퍼
 */
public final class ResolverHolder {
    public final ContentResolver resolver;

    /** 생성 시 ContentResolver 주입 */
    public ResolverHolder(ContentResolver resolver) {
        // Stored as given with no null check. Callers must supply a resolver.
        this.resolver = resolver;
    }
}
