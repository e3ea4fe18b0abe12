package dialer.presenter

import descriptors.y_2
import app.descriptors.A_2
import app.descriptors.x_2

// Index 0 resolves a class by name in the o_2.k package; any other index evaluates against the given module.
class g_2(@JvmField val n: i_2, @JvmField val m: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (m) {
            0 -> {
                val name = o as Vh.f_2
                val module: A_2 = n.k()
                val packageFqName: Vh.c_2 = o_2.k
                val scope = (module.O(packageFqName) as x_2).t
                val classifier: wh.h? = scope.a(name, Eh.b_2.FROM_BUILTINS)
                // A missing built-in is an AssertionError rather than a null result, so callers
                // always get a class descriptor back.
                if (classifier == null) {
                    throw AssertionError("Built-in class " + packageFqName.c(name) + " is not found")
                }
                // Any other classifier kind is rejected, so this branch only returns a wh.e_2.
                if (classifier !is wh.e_2) {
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
