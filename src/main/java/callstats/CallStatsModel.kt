package callstats

import features.FeatureFlags
import history.HistoryModel

/**
 * The call statistics model that DependencyFactory(24) builds from the history model, the feature
 * set and the log model. No caller reads its members; it holds what it was built with.
 */
class CallStatsModel(
    @JvmField val historyModel: HistoryModel?,
    @JvmField val featureSet: FeatureFlags?,
    @JvmField val logModel: Any?,
)
