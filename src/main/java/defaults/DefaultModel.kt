package defaults

/**
 * The default model that DependencyFactory(10) returns, a new one on each call.
 * No caller reads its members.
 */
class DefaultModel
