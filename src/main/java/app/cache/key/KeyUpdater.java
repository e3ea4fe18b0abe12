package app.cache.key;

import java.security.MessageDigest;

/**
 * Adds one option value to a cache key: the key bytes and the value are written into the digest
 * that identifies a cached entry (CompositeCallback's no-op, SearchTarget's 4-byte buffer).
 */
public interface KeyUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest digest);
}
