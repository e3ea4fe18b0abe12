package descriptors

class DescriptorFilters(val id: Int) : gh.k_2 {

   override fun invoke(o: Any?): Any? {
      // Any id above 3 behaves like TYPE_PARAMETERS_OF_CLASS and needs a wh.b_2 input.
      return when (id) {
         0 -> {
            // The input is ignored but still cast, so a non-Vh.b_2 throws.
            o as Vh.b_2
            0
         }
         1 -> {
            val fragment = o as descriptors.D_2
            (fragment as app.descriptors.C_2).r
         }
         // Both checks cast to wh.k_2, so other inputs throw instead of returning false.
         2 -> (o as wh.k_2) is wh.b_2
         3 -> (o as wh.k_2) !is wh.j_2
         else -> Tg.p_2.z0((o as wh.k_2 as wh.b_2).getTypeParameters())
      }
   }

   companion object {
      @JvmField
      val ALWAYS_ZERO: DescriptorFilters = DescriptorFilters(0)
      @JvmField
      val GET_FQ_NAME: DescriptorFilters = DescriptorFilters(1)
      @JvmField
      val IS_CLASS_DESCRIPTOR: DescriptorFilters = DescriptorFilters(2)
      @JvmField
      val IS_NOT_PACKAGE: DescriptorFilters = DescriptorFilters(3)
      @JvmField
      val TYPE_PARAMETERS_OF_CLASS: DescriptorFilters = DescriptorFilters(4)
   }
}
