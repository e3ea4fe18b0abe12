/*
 * Holds three callbacks. ServiceCountryCodeCallback finishes the service lookup that
 * ElsaNorCountryCode starts: it emits the code, unbinds the connection, then unregisters and
 * clears the shared SaServiceHolder state. VisibleRectChangeCollector records views whose current
 * global visible rect differs from a given previous rect. ItemRenderRestart calls the renderer
 * again for one item with a Composer.
 */
package elsanor

import android.content.Context
import android.graphics.Rect
import android.os.RemoteException
import android.view.View
import app.composeui.ItemRenderer
import app.composeui.RenderItem
import app.request.SAResult
import app.request.SAServiceConnection
import app.saservice.SaServiceHolder
import app.Logger2 as AppContext
import io.reactivex.rxjava3.core.SingleEmitter
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout

class ServiceCountryCodeCallback(private val callback: SingleEmitter<Any>, private val context: Context) : (SAResult, SAServiceConnection) -> Unit {
    override fun invoke(result: SAResult, connection: SAServiceConnection) {
        val countryCode = result.countryCode
        // A null code from the service is emitted as an empty string, the same value sent when
        // binding is refused.
        val code = countryCode ?: ""

        AppContext.info("SADataSource", "Country code from service: $code")

        callback.onSuccess(code)
        AppContext.debug("SADataSource", "unbindService")
        context.unbindService(connection)
        try {
            val service = SaServiceHolder.service
            service?.unregisterCallback(SaServiceHolder.registrationCode)
            // Cleared only if unregistering did not throw, and also when no service is held; the
            // service reference is dropped in every case.
            SaServiceHolder.registrationCode = ""
        } catch (e: RemoteException) {
            AppContext.error("SAService", "unregisterCallback is failed(2): $e")
        }
        SaServiceHolder.service = null
    }
}

// Collects the views whose global visible rect differs from their previous position.
class VisibleRectChangeCollector(
    layout: FloatingGroupLayout,
    private val changedViews: ArrayList<View>,
    private val visibleRects: LinkedHashMap<View, Rect>
) : (View, Rect) -> Unit {
    override fun invoke(view: View, prePos: Rect) {
        if (FloatingGroupLayout.t(view)) {
            val rect = Rect()
            // A view with no visible part makes this return false and is not recorded, whatever
            // its previous rect.
            if (view.getGlobalVisibleRect(rect) && prePos != rect) {
                changedViews.add(view)
                visibleRects[view] = rect
            }
        }
    }
}

class ItemRenderRestart(private val renderer: ItemRenderer, private val item: RenderItem, changed: Int) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changedFlags: Int) {
        renderer.render(item, composer, androidx.compose.runtime.updateChangedFlags(1))
    }
}
