package app.contactinfo

import callback.ValueCallback
import unit.UnitValue

/**
 * kind 0 handles a relationship list and any other kind handles an error. Both branches return
 * UnitValue.INSTANCE.
 */
internal class RelationUpdateListener(private val target: RelationCardGenerator, private val kind: Int) : ValueCallback {
    override fun invoke(obj: Any?): Any {
        when(kind) {
            0 -> {
                val updatedRelationshipList = obj as ArrayList<RelationModel>
                // Empty lists, like null throwables below, are not forwarded.
                if (0 < updatedRelationshipList.size) {
                    target.settings.updateRelationships(updatedRelationshipList)
                }
                return UnitValue.INSTANCE
            }
            else -> {
                val throwable = obj as Throwable?
                if(throwable != null) {
                    target.settings.onError(throwable)
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
