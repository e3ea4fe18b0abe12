/*
 * Runs one of three kind-selected actions on the objects held in first and second. Kind 3 builds a
 * data-changed listener holder on the people client's looper and registers it with that client.
 * Kind 9 enriches the first entry of a call-log group, adds a count suffix when the group has
 * several entries, and appends that entry to a list. Kind 16 posts a QUERY_ERROR toast state
 * carrying a message.
 */
package contactdetail.presenter

import analytics.tracker.TrackerBuilder
import com.google.android.gms.common.api.internal.ListenerHolders
import app.contacts5.ApiFeature
import people.contactssync.ApiScopes
import app.recyclerview.RecyclerViewUpdater
import app.ims.factory.RcsStartUpHelper
import client.Checks
import app.config.ConfigPair
import people.contactssync.PeopleClient
import com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel
import app.location.ToastData
import app.location.LocationState
import app.config.GoogleDeviceContactsSyncDataSource
import app.calldata.CallLogGroup
import app.calllog7.CallLogGroupModel
import app.calllog7.CallLogsCommonModel

// SwitchLambda kinds 3, 9 and 16, moved here unchanged: these kinds are constructed by nothing here.
internal class SwitchLambdaLegacyKinds(val kind: Int, val first: Any?, val second: Any?) {
   /**
    * Returns Unit for kinds 3, 9 and 16 and null for any other kind. Each kind casts first and
    * second to its own types, so a mismatched pair throws ClassCastException.
    */
   fun invoke(o: Any?): Any? {
      when (kind) {
         3 -> {
            // Each call reads settingLazy.value, and that value must be a PeopleClient.
            val client = (second as GoogleDeviceContactsSyncDataSource).settingLazy.value as PeopleClient
            val looper = client.looper
            val listener = first as ConfigPair
            // Both are checked before the listener holder is built from them.
            Checks.checkNotNull(listener, "Listener must not be null")
            Checks.checkNotNull(looper, "Looper must not be null")
            // The holder delivers the listener on the client's looper and is keyed by the fixed
            // tag.
            val holder = ListenerHolders.createListenerHolder(listener, looper, "dataChangedListenerKey")
            val updater = RecyclerViewUpdater()
            updater.host = holder
            val helper = RcsStartUpHelper()
            val builder = TrackerBuilder(4, 0.toByte())
            builder.data = holder
            builder.owner = updater
            builder.helper = helper
            builder.extra = arrayOf<ApiFeature>(ApiScopes.DEVICE_SYNC_LISTENER_API)
            builder.state = 2729
            // The return value of registerListener is discarded.
            client.registerListener(builder.build())
            return Unit
         }
         9 -> {
            val group = o as CallLogGroup
            // Only the group's first entry is enriched, suffixed and added. It stands for the
            // whole group.
            val log = group.getFirst()
            ((second as CallLogGroupModel).groupCache as CallLogsCommonModel).enrichCallLog(log, -1L, -1)
            // With a size of 1 no suffix is added.
            val size = group.toImmutableList().size
            // Example: a group of 3 whose cached name is "Ann" shows "Ann (3)". With no name, the
            // formatted number gets the suffix.
            if (size > 1) {
               val cachedName = log.cachedName
               if (cachedName != null && cachedName.length != 0) {
                  log.cachedName = log.cachedName + " (" + size + ")"
               } else {
                  log.cachedFormattedNumber = log.cachedFormattedNumber + " (" + size + ")"
               }
            }

            (first as MutableList<Any?>).add(log)
            return Unit
         }
         // second must be a String, or the cast throws before anything is posted.
         16 -> {
            (first as PlacesSelectGoogleMapViewModel).loadingLiveData
               .setValue(ToastData(LocationState.QUERY_ERROR, second as String))
            return Unit
         }
      }
      // Unknown kinds do nothing and yield null.
      return null
   }
}
