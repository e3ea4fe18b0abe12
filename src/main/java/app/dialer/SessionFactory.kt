package app.dialer

/** Creates the mobile-service sessions of a kind-6 DispatchHolder. */
interface SessionFactory
