package groupholder

import app.group.data.GroupDataSource

/**
 * Hands the group data source to JsonMapper task 5, which reads the aggregated "ICE" group through
 * its content resolver.
 */
class HostActivityHolder(@JvmField val groupSource: GroupDataSource)
