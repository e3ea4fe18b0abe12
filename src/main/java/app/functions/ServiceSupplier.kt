/*
 * Each invocation returns the object picked by switchId. Ids 0, 1 and 2 call one factory each, and
 * any other id decorates a DialpadProviderFactory built from the base marker. The cast then throws
 * if the decorator gives back something other than a DecoratedInstance. The four shared suppliers
 * cover ids 0 to 3, so fourthSupplier takes the decorator path.
 */
package app.functions

import app.decorator.DecoratedInstance
import decorator.Decorator
import app.dialpad.dsds.DialpadProviderFactory
import app.dialer.util.ColorUtils
import app.util3.AppUtils
import app.util5.ParcelUtils
import kotlin.jvm.internal.Lambda

class ServiceSupplier(arity: Int, val switchId: Int) : Lambda<Any?>(arity), Function0<Any?> {
	override fun invoke(): Any {
		return when (switchId) {
			0 -> ParcelUtils.createKaInstance()
			1 -> ParcelUtils.createXInstance()
			2 -> ColorUtils.createIaFacade()
			else -> {
				val marker = AppUtils.getBaseMarker()
				val o = Decorator.decorate(DialpadProviderFactory(5, marker))
				o as DecoratedInstance
			}
		}
	}
	
	companion object {
		@JvmField
		val firstSupplier: ServiceSupplier = ServiceSupplier(0, 0)
		
		@JvmField
		val secondSupplier: ServiceSupplier = ServiceSupplier(0, 1)
		
		@JvmField
		val thirdSupplier: ServiceSupplier = ServiceSupplier(0, 2)
		
		@JvmField
		val fourthSupplier: ServiceSupplier = ServiceSupplier(0, 3)
	}
}
