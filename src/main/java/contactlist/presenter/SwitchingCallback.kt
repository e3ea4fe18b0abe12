package contactlist.presenter
import io.reactivex.rxjava3.functions.Consumer

import android.database.ContentObserver
import android.content.Context
import android.net.Uri
import android.view.View
import app.listener2.ValueListener
import app.Logger2 as AppLog
import app.places.ContentResolverHolder

/**
 * One object serving several callback interfaces; kind chooses a branch only in accept, the other
 * methods use the fields in fixed roles.
 */
class SwitchingCallback(
  @JvmField val source: Any?,
  @JvmField val target: Any?,
  @JvmField val extra: Any?,
  @JvmField val kind: Int,
) : ValueListener, Consumer<Any> {

  override fun onValue(state: Int) {
    val helper = source as ExpandViewHelper
    // State 0 maps to update type 12; any other state maps to 13.
    val type = if (state == 0) 12 else 13
    helper.doAction(type, target as Context, extra as View)
  }

  override fun accept(o: Any) {
    when (kind) {
      3 -> {
        val holder = source as ContentResolverHolder
        val uri = target as Uri
        val uriText = uri.toString()
        val observer = extra as ContentObserver
        AppLog.info("PlacesSettingDataSource", "registerContentObserver - uris : $uriText, observer : $observer")
        val resolver = holder.resolver
        // false means changes to descendant URIs do not notify this observer.
        resolver.registerContentObserver(uri, false, observer)
      }
      // Kinds other than 3 (no live construction builds one for accept) moved to SwitchingCallbackLegacyMembers.kt.
    }
  }

  // apply (BaseEmail history) and subscribe (preferred SIM batches) are used by no live construction: SwitchingCallbackLegacyMembers.kt.
}
