package events

import android.net.Uri

/**
 * Remembers the preferred SIM of each contact PhoneLookupModel resolves, keyed by the contact's
 * lookup URI, for later reads within the process.
 */
// Only caller app.profile2.PhoneLookupModel.resolveContactUri: cachePreferredSim(lookupUri, record.preferredSim) once the lookup URI is built.
class EventTracker {
    private val preferredSims = HashMap<Uri, Any?>()

    fun cachePreferredSim(lookupUri: Uri, preferredSim: Any?) {
        synchronized(preferredSims) {
            preferredSims[lookupUri] = preferredSim
        }
    }

    fun getPreferredSim(lookupUri: Uri): Any? = synchronized(preferredSims) { preferredSims[lookupUri] }
}
