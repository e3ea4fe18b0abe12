package dialer.presenter

import descriptors.y_2
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as A_2 // the built-ins module (n.k())
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor as x_2 // module.O(fqName): getPackage

// Index 0 resolves a class by name in the o_2.k package; any other index evaluates against the given module.
class g_2(@JvmField val n: i_2, @JvmField val m: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (m) {
            0 -> {
                val name = o as kotlin.reflect.jvm.internal.impl.name.Name
                val module: A_2 = n.k()
                val packageFqName: kotlin.reflect.jvm.internal.impl.name.FqName = o_2.k
                val scope = (module.O(packageFqName) as x_2).t
                val classifier: kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor? = scope.a(name, kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation.FROM_BUILTINS)
                // A missing built-in is an AssertionError rather than a null result, so callers
                // always get a class descriptor back.
                if (classifier == null) {
                    throw AssertionError("Built-in class " + packageFqName.c(name) + " is not found")
                }
                // Any other classifier kind is rejected, so this branch only returns a ClassDescriptor (wh.e_2).
                if (classifier !is kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {
                    throw AssertionError("Must be a class descriptor " + name + ", but was " + classifier)
                }
                return classifier
            }
            else -> {
                // Here the argument must be a y_2; anything else throws ClassCastException.
                val module = o as y_2
                return module.m().g(n.u())
            }
        }
    }
}
