/*
 * Sends a tracking event to a content provider. The public constructor stores a data source, a
 * trigger and an optional result, and run(), called through RxJava's Action interface, packs them
 * into a Bundle and passes it to ContentResolver.call on RallaTorUris.rootUri with method
 * "track_event".
 */
package calllog2
import io.reactivex.rxjava3.functions.Action

import android.os.Bundle
import android.text.TextUtils
import app.braravio.RallaTorDataSource
import app.Logger2 as Logger
import java.util.HashMap
import rallator.uri.RallaTorUris

/**
 * The fields are untyped and their meaning depends on the kind. The public constructor puts the
 * data source in target, the result in value and the trigger in extra.
 */
class CallLogTask private constructor(
    val type: Int,
    val target: Any,
    val callId: String,
    val info: Any,
    val value: Any?,
    val extra: Any,
) : Action {
    // The backup receiver's two constructors (kinds 0 and 1) are constructed by nothing here: CallLogTaskLegacyKinds.kt.

    constructor(
        dataSource: RallaTorDataSource,
        trigger: String,
        result: String?,
    ) : this(2, dataSource, "Action", "OTHER", result, trigger)

    override fun run() {
        when (type) {
            // Kinds 0 and 1 (restore / backup for the QuabeBex receiver): CallLogTaskLegacyKinds.kt.
            else -> {
                val dataSource = target as RallaTorDataSource
                val trackEventType = callId
                val screenName = info as String
                val trigger = extra as String
                val provider = dataSource.rallaTorProvider
                val args = Bundle()
                args.putString("track_event_type", trackEventType)
                args.putString("screen", screenName)
                args.putString("trigger", trigger)
                val result = value as String?
                if (!TextUtils.isEmpty(result)) {
                    args.putString("hash_map_type", "String")
                    val map = HashMap<String, String?>()
                    map["Result"] = result
                    args.putSerializable("hash_map", map)
                }
                Logger.log("RallaTorProviderDataSource", "sendTrackEvent: $args")
                // An exception from the provider call is printed and not rethrown, so the event is
                // dropped and run() returns normally.
                try {
                    provider.contentResolver.call(
                        RallaTorUris.rootUri,
                        "track_event",
                        null,
                        args,
                    )
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
    }
}
