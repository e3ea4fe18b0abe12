package app.property

/**
 * The kind of key built by CompositeCallback.buildPropertyKey ("property/<name>[<index>]"); one
 * instance, used as a tag.
 */
object PropertyKeyType
