package app.accessibility

/** Supplies the accessibility description of a view, read by its accessibility delegate. */
interface DescriptionProvider
