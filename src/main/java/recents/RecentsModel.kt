package recents

/** The recents model: app.factory2.ServiceProvider kind 15 builds it; AppComponents keeps one. */
// Users build it with no arguments (ServiceProvider) or cast to it (AppComponents); no member is called.
open class RecentsModel
