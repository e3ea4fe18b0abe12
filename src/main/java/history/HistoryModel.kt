package history

/**
 * The history model that DependencyFactory(24) takes from the decorated HistorySupplier(29) and
 * hands to CallStatsModel. No caller reads its members.
 */
interface HistoryModel
