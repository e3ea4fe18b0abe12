package app.rcs.datasource

/**
 * The RCS / IMS status source the contact queries hold (ContactQueryBuilder.sortOrderModel). ImsDataSource is the one
 * implementation; its readers (AccountContactProvider, NumberContactProvider, the picker's RCS capability lookup) cast
 * to ImsDataSource for its checks, so this type declares no members of its own.
 */
interface RcsDataSource
