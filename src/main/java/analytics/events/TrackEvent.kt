package analytics.events

/**
 * One user action on a places screen (a search, a tap on a result, a sweep on a list item) that
 * the places event sender passes to the provider's tracking service. Each event class carries
 * what that action needs; the sender tells them apart by type.
 */
interface TrackEvent
