/*
 * A property reference to ClassId.outerClassId: get casts the receiver to ClassId, so other
 * receivers throw, while name, owner and signature describe that getter.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KDeclarationContainer

object OuterClassIdProperty : PropertyReference1() {
    override fun get(receiver: Any?): Any? = (receiver as ClassId).outerClassId

    override val name: String
        get() = "outerClassId"

    override fun getOwner(): KDeclarationContainer = ClassId::class

    override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"
}
