package app.zenrero

/**
 * The model set's handle on the ZenreRo model (app.service2.ServiceFactory kind 6 builds a
 * ZenreRoModel). Readers hold it under this type and cast it to ZenreRoModel for its accounts.
 */
interface ContactDatabase
