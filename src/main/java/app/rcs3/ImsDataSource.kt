package app.rcs3

/**
 * The per-SIM IMS state store (IMS, RCS and VoLTE registration, SIM mobility) as the component
 * supplier hands it to the contact list's query builder; RcsImsDataSource keeps it in the
 * contacts preferences.
 */
interface ImsDataSource
