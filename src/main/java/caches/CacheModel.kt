package caches

/** The cache model app.dispatch.ServiceFactory hands to the capability model (DependencyFactory default branch). */
// Only user app.dispatch.ServiceFactory casts the decorated value to it and passes it on; no member is called.
interface CacheModel
