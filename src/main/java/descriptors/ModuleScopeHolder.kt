/*
 * Holds a value built by scopeFactory from the default type refiner, created lazily through the
 * storage manager so the factory runs only when the value is first read.
 */
package descriptors

class ModuleScopeHolder(val owner: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor, storageManager: kotlin.reflect.jvm.internal.impl.storage.StorageManager, val scopeFactory: (Any?) -> Any?) {
   val ownerModuleConfig: kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner.Default.INSTANCE
   val scopeForOwnerModule: kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue<Any?> = storageManager.createLazyValue { scopeFactory(ownerModuleConfig) }

   companion object {
      @JvmField
      val DEFAULT_CONFIG: descriptors.P = descriptors.P(6)
   }
}
