package scheduling

import app.lifecycle.Disposable

/** The scheduler (its users read it as the setting model) of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface Scheduler : Disposable
