package app.display

import app.lifecycle.Disposable

/** The display name order (given name first or family name first) a screen shows names in. */
interface DisplayNameModel : Disposable
