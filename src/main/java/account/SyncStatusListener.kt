/*
 * Turns every sync status change into a reload request with reason 9.
 */
package account

import android.content.SyncStatusObserver

class SyncStatusListener(val listener: AccountReloadObserver) : SyncStatusObserver {
   override fun onStatusChanged(which: Int) {
      listener.requestReload(9)
   }
}
