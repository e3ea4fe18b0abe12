/*
 * Caches, for kind 18, the results of a factory function per type and per list of type arguments.
 * A map in secondary gives each type a holder whose cache sits behind a SoftReference, so memory
 * pressure can drop a whole cache, which is then rebuilt on the next lookup. The factory in
 * primary runs only on a cache miss.
 */
package app.delegate

import java.lang.ref.SoftReference
import c80.c0_2
import util.floatbuf.k0_2
import util.floatbuf.s0_2
import util.floatbuf.y0_2

// Kind 18 of TaggedDelegate (the serializer cache): only serialization.Serializers constructs it, and nothing reads Serializers.
@Suppress("UNCHECKED_CAST")
internal class TaggedDelegateSerializerKind : c0_2 {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Only this constructor exists, so kind is always 18, primary is the factory and secondary is
     * a fresh oa0.q_2 map.
     */
    constructor(factory: Function2<Any?, Any?, Any?>) {
        kind = 18
        primary = factory
        secondary = oa0.q_2()
    }

    /**
     * Looks the result up by type, then by the wrapped type arguments, and calls the factory only
     * on a miss.
     */
    override fun l(type: k70.d_2, types: ArrayList<*>): Any? {
        val holder = (secondary as oa0.q_2).get(da.a_2.G(type)) as s0_2
        // Double-checked: the unlocked read is the fast path. Inside synchronized(holder) the
        // reference is read again, so two threads that both see null create only one y0_2.
        var cache: Any? = holder.a.get()
        if (cache == null) {
            synchronized(holder) {
                cache = holder.a.get()
                if (cache == null) {
                    cache = y0_2()
                    holder.a = SoftReference(cache)
                }
            }
        }
        val serializerCache = cache as y0_2
        // Keys compare as lists, so the same types in another order, such as [A, B] versus [B, A],
        // make a separate entry.
        val keys = ArrayList<Any?>((types as? Collection<*>)?.size ?: 10)
        for (item in types) {
            keys.add(k0_2(item as k70.y))
        }
        val entries = serializerCache.a
        var result: Any? = entries.get(keys)
        if (result == null) {
            // Any Throwable from the factory, including a failed cast of its result to ka0.a_2, is
            // handed to bu.e_2.r, and what that returns is cached in its place.
            val computed: Any? = try {
                (primary as Function2<Any?, Any?, Any?>).invoke(type, types) as ka0.a_2
            } catch (throwable: Throwable) {
                bu.e_2.r(throwable)
            }
            val wrapped = p60.n_2(computed)
            // putIfAbsent keeps whichever value was stored first. A thread that loses a race
            // returns the other thread's wrapper, so all callers see one cached object.
            result = entries.putIfAbsent(keys, wrapped)
            if (result == null) {
                result = wrapped
            }
        }
        return (result as p60.n_2).a
    }
}
