package store

import app.lifecycle.Disposable

/** The store (ContactDetailUiModel reads it as the SIM model) of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface DataStore : Disposable
