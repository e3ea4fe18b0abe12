/*
 * Mutable lookup key pairing an optional AuthRequestConfig token with a revision number; two keys
 * are equal when both match.
 */
package app.factory

import app.service.AuthRequestConfig

class CacheKey {
    @JvmField
    var token: AuthRequestConfig? = null
    @JvmField
    var revision: Int = 0

    override fun equals(other: Any?): Boolean = this === other || (other is CacheKey && token == other.token && revision == other.revision)

    override fun hashCode(): Int = (token?.hashCode() ?: 0) * 31 + revision.hashCode()

    /**
     * Shows only the token's hash, or "null" when no token is set; revision is left out of the
     * text.
     */
    override fun toString(): String = if (token?.hashCode() == null) "null" else token.hashCode().toString()
}
