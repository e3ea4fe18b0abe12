package groupsource

import features.FeatureFlags
import groups.GroupModel

/**
 * The group source that DependencyFactory(15) builds: the group model, the feature set and
 * whether the group feature is enabled. No caller reads its members; it holds what it was built with.
 */
class GroupSource(
    @JvmField val groupModel: GroupModel,
    @JvmField val featureSet: FeatureFlags?,
    @JvmField val featureEnabled: Boolean,
)
