/*
 * A mutable pair of a session object and a reuse count, with equality and hash both built from the
 * two fields.
 */
package app.contacts.datasource

class SessionHolder {
    var session: Any? = null
    var refCount: Int = 0

    override fun equals(other: Any?): Boolean =
        this === other || other is SessionHolder && session == other.session && refCount == other.refCount

    override fun hashCode(): Int = ((session?.hashCode() ?: 0) * 31) + refCount

    override fun toString(): String = session?.hashCode()?.toString() ?: "null"
}
