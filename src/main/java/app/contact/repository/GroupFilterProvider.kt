package app.contact.repository

import app.group.data.GroupFilter

/**
 * What a query over an account's groups is filtered by (the group list's filter: none, or the
 * assigned/unassigned kinds GroupListDataSource.applyGroupFilter adds to the URI).
 * ContactDataSource.get() reads it when it lists the subgroups of one account.
 */
interface GroupFilterProvider {
    val groupFilter: GroupFilter
}
