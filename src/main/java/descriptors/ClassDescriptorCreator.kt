package descriptors

/**
 * Kind 0 maps a Vh.c_2 to a vh.n_2; other kinds build a class descriptor from a ClassRequest.
 */
class ClassDescriptorCreator(val owner: Y1.n_2, val kind: Int) : gh.k_2 {
   override fun invoke(o: Any?): Any? {
      when (kind) {
         0 -> {
            val fqName = o as Vh.c_2
            return vh.n_2(owner.n_3 as wh.y_2, fqName, 1)
         }
         else -> {
            val request = o as ClassRequest
            val classId: Vh.b_2 = request.classId
            // Ids with c set are rejected with UnsupportedOperationException.
            if (classId.c) {
               throw UnsupportedOperationException("Unresolved local class: $classId")
            }

            val outerClassId: Vh.b_2? = classId.e()
            val typeParametersCount: List<Int> = request.typeParametersCount
            // With an outer id the container comes from owner.M; otherwise owner.o is queried with
            // classId.a.
            val container: wh.g_2 = if (outerClassId != null) {
               owner.M(outerClassId, Tg.p_2.C0(typeParametersCount, 1))
            } else {
               (owner.o as li.f_2).invoke(classId.a) as wh.g_2
            }

            val isInner = !classId.b.e().d()
            // A null result counts as zero.
            val firstCount = Tg.p_2.J0(typeParametersCount) as Int?
            return descriptors.C_2(owner.m as li.p_2, container, classId.f(), isInner, firstCount ?: 0)
         }
      }
   }
}
