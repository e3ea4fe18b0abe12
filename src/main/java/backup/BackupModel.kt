package backup

import app.lifecycle.Disposable

/** The backup model: app.dispatch.DependencyFactory kind 19 builds it; AppGraph keeps one and disposes it. */
// Users build it with no arguments (DependencyFactory) or hold and dispose it (AppGraph); no other member is called.
class BackupModel : Disposable
