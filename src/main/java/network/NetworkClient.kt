package network

import app.lifecycle.Disposable

/** The networkClient (its users read it as the account type model) of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface NetworkClient : Disposable
