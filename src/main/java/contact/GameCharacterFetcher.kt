/*
 * Starts one of two character lookups on the MiviLor service and returns Unit at once. The answer
 * arrives later through the argument, which must be a Function1 taking a Result of String. Both
 * lookups are keyed by userId and serverId.
 */
package contact

import app.Logger2
import kotlin.Unit
import mivilor.MiviLorDataSource

class GameCharacterFetcher(
    val source: DeleteContactsContext,
    val userId: Long,
    val serverId: Long,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(communicator: Any?): Any {
        // Only 0 selects the character-details call; 1, -1 or any other value falls through to the
        // guild-info call.
        when (kind) {
            0 -> {
                val callback = communicator as Function1<Result<String>, Unit>
                val dataSource = source.queue as MiviLorDataSource
                Logger2.info("MiviLorDataSource", "fetchMyCharacterDetails start")
                Logger2.debug("MiviLorDataSource", "fetchMyCharacterDetails : $userId $serverId")
                dataSource.service().fetchMyCharacterDetails(userId, serverId, callback)
            }
            else -> {
                val callback = communicator as Function1<Result<String>, Unit>
                val dataSource = source.queue as MiviLorDataSource
                Logger2.info("MiviLorDataSource", "fetchGuildInfo start")
                Logger2.debug("MiviLorDataSource", "fetchGuildInfo : $userId $serverId")
                dataSource.service().fetchGuildInfo(userId, serverId, callback)
            }
        }
        return Unit
    }
}
