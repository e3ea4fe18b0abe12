package analytics

import app.lifecycle.Disposable

/** The analytics of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface Analytics : Disposable
