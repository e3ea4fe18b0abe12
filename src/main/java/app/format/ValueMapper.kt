package app.format

/**
 * The value formatter that app.contacts3.ContactMerger is built with (RcsDependencies.create()
 * passes a new one). The merger keeps it as its `format` field and reads no member of it, so the
 * class has none.
 */
class ValueMapper
