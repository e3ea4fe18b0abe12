package descriptors

class ModuleScopeHolder(val owner: wh.e_2, storageManager: li.p_2, val scopeFactory: gh.k_2) {
   val ownerModuleConfig: ni.f_2 = ni.f_2.a
   /**
    * Declared after ownerModuleConfig, so this holder already has it set when passed in here.
    */
   val scopeForOwnerModule: li.j_2 = li.j_2(storageManager as li.m_2, Fh.w_2(26, this))

   companion object {
      @JvmField
      val DEFAULT_CONFIG: descriptors.P = descriptors.P(6)
   }
}
