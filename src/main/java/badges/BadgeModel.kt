package badges

/** The badge model: app.dispatch.DependencyFactory kind 18 builds it; AppGraph keeps one. */
// Users build it with no arguments (DependencyFactory) or cast to it (AppGraph); no member is called.
open class BadgeModel
