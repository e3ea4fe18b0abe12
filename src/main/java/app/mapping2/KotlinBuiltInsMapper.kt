package app.mapping2

import vi.a_2

object KotlinBuiltInsMapper : a_2 {

    override fun e(descriptor: Any): Iterable<*> {
        return (descriptor as wh.c_2).a().p() as Iterable<*>
    }

    @JvmStatic
    fun toReadOnlyClass(classDescriptor: wh.e_2): wh.e_2? {
        val g2 = Yh.e_2.g(classDescriptor)
        val readOnlyViaMutability = d.k[g2]
        // A class with no entry in d.k throws rather than returning null.
        return if (readOnlyViaMutability == null) {
            throw IllegalArgumentException("Given class " + classDescriptor + " is not a read-only collection")
        } else {
            ci.g_2.e(classDescriptor).i(readOnlyViaMutability)
        }
    }

    @JvmStatic
    fun toMutableClass(readOnlyCollectionClassId: Vh.c_2, builtIns: th.i_2): wh.e_2? {
        val mutableViaMutability = d.h_2[readOnlyCollectionClassId.i()]
        // Unlike toReadOnlyClass, a missing entry yields null instead of an exception.
        return if (mutableViaMutability != null) {
            builtIns.i(mutableViaMutability.a())
        } else {
            null
        }
    }
}
