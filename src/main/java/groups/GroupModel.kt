package groups

/**
 * The contact group model that DependencyFactory(15) takes from the decorated ContactSupplier(29)
 * and hands to GroupSource. No caller reads its members.
 */
interface GroupModel
