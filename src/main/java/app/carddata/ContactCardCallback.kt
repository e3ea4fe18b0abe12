/*
 * Passes the value of an asynchronous relationship lookup to the presenter's listener. Mode 0
 * casts the value to a list and forwards it only when it is non-empty; any other mode treats the
 * value as a non-null Throwable to report.
 */
package app.carddata

import kotlin.jvm.internal.Lambda

class ContactCardCallback(private val presenter: RelationCardDataGenerator, private val mode: Int) :
        Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val updatedRelationshipList = o as ArrayList<*>
                if (updatedRelationshipList.size > 0) {
                    presenter.listener.onRelationshipsUpdated(updatedRelationshipList)
                }
            }
            else -> {
                val throwable = o as Throwable?
                if (throwable != null) {
                    presenter.listener.onError(throwable)
                }
            }
        }
    }
}
