/*
 * Supplies KotlinBuiltIns for reflection, either through a registered service or by building one
 * directly. The service path repeats the ServiceLoader lookup on each call, and the
 * DefaultBuiltIns path creates a new instance on each call.
 */
package dialer.presenter

import java.util.ServiceLoader
import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsLoader
import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns

// Index 0 loads the BuiltInsLoader service implementation, any other index creates a DefaultBuiltIns instance.
class a_2(@JvmField val m: Int) : () -> Any {

    override fun invoke(): Any {
        when (m) {
            0 -> {
                // ServiceLoader reads provider names from META-INF/services entries visible to
                // that class loader. Removing those entries leaves the iterator empty and leads to
                // the exception below.
                val loader = ServiceLoader.load(BuiltInsLoader::class.java, BuiltInsLoader::class.java.classLoader)
                return loader.firstOrNull() // Tg.p_2.I0: kotlin's Iterable.firstOrNull
                    ?: throw IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager")
            }
            else -> {
                val builtIns: KotlinBuiltIns = DefaultBuiltIns(true) // li.m_2; DefaultBuiltIns(true) makes its LockBasedStorageManager("DefaultBuiltIns") and runs createBuiltInsModule(false)
                return builtIns
            }
        }
    }

    /**
     * n takes the service loader branch and o the DefaultBuiltIns branch.
     */
    companion object {
        @JvmField
        val n = a_2(0)

        @JvmField
        val o = a_2(1)
    }
}
