/*
 * Function object whose id selects one of five mappings, each casting its argument and throwing
 * ClassCastException on the wrong type. Id 0 returns 0 for any ClassId, 1 returns a package
 * fragment's FqName, 2 tests for a CallableDescriptor, 3 tests for anything but a
 * ConstructorDescriptor, and any other id returns a callable's type parameters as a sequence. The
 * companion holds one shared instance per id.
 */
package descriptors

class DescriptorFilters(val id: Int) : (Any?) -> Any? {

   override fun invoke(o: Any?): Any? {
      return when (id) {
         0 -> {
            o as kotlin.reflect.jvm.internal.impl.name.ClassId
            0
         }
         1 -> {
            val fragment = o as kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
            fragment.fqName
         }
         2 -> (o as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor) is kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
         3 -> (o as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor) !is kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
         else -> (o as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor).getTypeParameters().asSequence()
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
