/*
 * Forwards an async result to the target's settings: kind 0 treats the value as a relationship
 * list and emits it only when non-empty.
 */
package app.contactinfo

import kotlin.Unit

internal class RelationUpdateListener(private val target: RelationCardGenerator, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any {
        when(kind) {
            0 -> {
                val updatedRelationshipList = obj as ArrayList<*>
                if (0 < updatedRelationshipList.size) {
                    target.settings.onNext(updatedRelationshipList)
                }
                return Unit
            }
            else -> {
                // Any kind other than 0 treats the value as a Throwable and reports it only when
                // non-null.
                val throwable = obj as Throwable?
                if(throwable != null) {
                    target.settings.onError(throwable)
                }
                return Unit
            }
        }
    }
}
