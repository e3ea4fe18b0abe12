package app.contactphoto2

import app.factory4.DecorationFlags
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import com.samsung.android.sdk.routines.v3.util.a
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import decorator.Decorator

// Indexes of LazyValueSupplier constructed only by app.contactphoto2.CallBackgroundMigrator (which nothing constructs) or by nothing, and the discarded state reads of 2 and 3; moved unchanged.
internal class LazyValueSupplierLegacyKinds(@JvmField val index: Int) {
    fun invoke(): Any? {
        when(index) {
            0 -> return Decorator.decorate(DecorationFlags(16))
            1 -> return ListConverter.create()
            2 -> {
                val state = CallScreeningServiceImpl.state
            }
            3 -> {
                val state = CallScreeningServiceImpl.state
            }
            4 -> return a()
        }
        return null
    }
}
