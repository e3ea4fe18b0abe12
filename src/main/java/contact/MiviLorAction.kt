/*
 * Runs one of three contact operations against the MiviLor service, chosen by kind. Kinds 0 and 1
 * start an add-friend or an entry-details call, pass the argument on as the result callback and
 * return Unit. Any other kind treats the argument as a guild id and returns a Single, so callers
 * must handle both return shapes. The guild path does not call the service here; it builds the
 * work into the returned Single.
 */
package contact

import app.Logger2
import kotlin.Unit
import mivilor.MiviLorDataSource
import app.calllog3.ResultMapper
import rxsource.DeferredSource as CallableSingle
import io.reactivex.rxjava3.core.Single
import app.regex.StringUtils

class MiviLorAction(
    val source: DeleteContactsContext,
    val userId: Long,
    val friendId: Long,
    val label: String,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(communicator: Any?): Any? {
        when (kind) {
            0 -> {
                // For kinds 0 and 1 the argument must be the Function1 that gets the service
                // result, or the cast throws ClassCastException.
                val callback = communicator as Function1<Result<String>, Unit>
                val dataSource = source.queue as MiviLorDataSource
                Logger2.info("MiviLorDataSource", "addContactFriend start")
                Logger2.debug("MiviLorDataSource", "addContactFriend : $userId $friendId $label")
                dataSource.service().addContactFriend(userId, friendId, label, callback)
            }
            1 -> {
                val callback = communicator as Function1<Result<String>, Unit>
                val dataSource = source.queue as MiviLorDataSource
                Logger2.info("MiviLorDataSource", "fetchContactEntryDetails start")
                Logger2.debug("MiviLorDataSource", "fetchContactEntryDetails : $userId $friendId $label")
                dataSource.service().fetchContactEntryDetails(userId, friendId, label, callback)
            }
            else -> {
                val guildId = communicator as String
                // When StringUtils.isBlank reports the guild id blank, the result is a failed
                // Single and no adder or task is built.
                if (StringUtils.isBlank(guildId)) {
                    Logger2.error("MiviLorModel", "addContactGuild: no guild for current character")
                    return Single.error<Any>(IllegalStateException("no guild for current character"))
                }
                // friendId is passed in the position where GuildContactAdder takes its serverId.
                val adder = GuildContactAdder(source, userId, friendId, guildId, label)
                val mapper = ResultMapper(13)
                val task = SdkCallTask(source, adder, "addContactGuild", mapper)
                return CallableSingle(0, task)
            }
        }
        return Unit
    }
}
