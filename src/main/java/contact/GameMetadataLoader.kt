/*
 * Builds the display metadata for one game from the data source's catalog and returns it wrapped
 * in a Single. When the catalog lookup gives null, it returns a failed Single instead of throwing,
 * so the caller always gets a Single. Theme and language are read from the app context each time
 * call runs, so the result follows the configuration current at that moment.
 */
package contact

import app.Logger2
import com.samsung.android.stella.sdk.model.server.StellaGameCatalog
import mivilor.MiviLorDataSource
import app.error2.GameMetadata
import io.reactivex.rxjava3.core.Single
import app.regex.StringUtils
import java.util.Locale
import java.util.concurrent.Callable

class GameMetadataLoader(
    val source: DeleteContactsContext,
    val gameId: Long,
    val serverId: Long,
) : Callable<Any?> {
    override fun call(): Any? {
        val c: StellaGameCatalog = (source.queue as MiviLorDataSource).queryGameCatalog(gameId, serverId) ?: return Single.error<Any>(IllegalStateException("queryGameCatalog returned null"))
        val tl = c.metadata.termLabels
        Logger2.info("MiviLorModel", "getGameMetadata termLabels : gameId = $gameId, ko = [${tl.ko?.guildTerm}], en = [${tl.en?.guildTerm}]")
        return Single.just(
            GameMetadata(
                gameName = c.name,
                // Night mode uses the dark variants
                biImageUri = if (Logger2.getContext().getResources().getConfiguration().uiMode.and(0x30) == 32) c.metadata.biImageUri.dark else c.metadata.biImageUri.light,
                keyColor = if (Logger2.getContext().getResources().getConfiguration().uiMode.and(0x30) == 32) c.metadata.keyColor.dark else c.metadata.keyColor.light,
                guildTerm = when {
                    // Only the first locale's language selects the Korean labels. A missing label
                    // set, a null guildTerm, or one that trims to empty falls back to a fixed word
                    // for the same locale; for example, an en guildTerm of "  " becomes "Guild".
                    Logger2.getContext().getResources().getConfiguration().getLocales().get(0)?.getLanguage() == Locale.KOREAN.getLanguage() -> c.metadata.termLabels.ko
                    else -> c.metadata.termLabels.en
                }?.guildTerm?.let { StringUtils.trim(it).toString() }?.takeIf { it.isNotEmpty() }
                    ?: if (Logger2.getContext().getResources().getConfiguration().getLocales().get(0)?.getLanguage() == Locale.KOREAN.getLanguage()) "길드" else "Guild"
            ),
        )
    }
}
