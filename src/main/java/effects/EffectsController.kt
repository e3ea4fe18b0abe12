package effects

import app.lifecycle.Disposable

/** The effects of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface EffectsController : Disposable
