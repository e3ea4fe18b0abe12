package caches

/** The cache model app.dispatch.DependencyFactory builds in its default branch. */
// Only user app.dispatch.DependencyFactory builds it with no arguments; ServiceFactory reads that value as CacheModel.
class CacheModelImpl : CacheModel
