package app.dialer.belvero

/**
 * The item get-view slot of the search list's view manager (slot d, read back with v0()):
 * BelveRoFragment casts what it holds to ContactListItemViewImpl. Callers use no members through
 * this type, so it declares none.
 */
interface ContactListItemProvider
