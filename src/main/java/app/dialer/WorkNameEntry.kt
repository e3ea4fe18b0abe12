/*
 * Pairs a name with an optional string value, both exposed as fields.
 */
package app.dialer

class WorkNameEntry(
    @JvmField val name: String,
    @JvmField val value: String?
)
