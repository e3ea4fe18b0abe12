package contact

import app.Logger2
import kotlin.Unit
import mivilor.MiviLorDataSource

/**
 * Calls addContactGuild on the data source's service. The argument must be the Function1 for
 * the result, and UnitValue is returned right away.
 */
class GuildContactAdder(
    val source: DeleteContactsContext,
    val userId: Long,
    val serverId: Long,
    val guildId: String,
    val label: String,
) : Function1<Any?, Any?> {
    override fun invoke(communicator: Any?): Any {
        val callback = communicator as Function1<Result<String>, Unit>
        val dataSource = source.queue as MiviLorDataSource
        Logger2.info("MiviLorDataSource", "addContactGuild start")
        Logger2.debug("MiviLorDataSource", "addContactGuild : $userId $serverId $guildId $label")
        dataSource.service().addContactGuild(userId, serverId, guildId, label, callback)
        return Unit
    }
}
