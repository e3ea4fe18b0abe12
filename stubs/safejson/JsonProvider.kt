package safejson

import kotlinx.serialization.json.Json

/**
 * Stands in for the vendor personal-data SDK's (moneta) SafeJson provider: the one Json instance
 * the SDK decodes its provider results with. Results may carry fields this side does not know, so
 * unknown keys are skipped.
 */
object JsonProvider {
    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true }
}
