package app.header

/**
 * One entry of the block statistic list: a [Card] of counts, a [Header], a [Category] row or the
 * [SummaryMarker] that closes the list. BlockStatisticAdapter picks the view type by the entry's
 * class.
 */
interface ActionItem
