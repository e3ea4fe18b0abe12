/*
 * A property reference to a call log's id: get casts its argument to BaseCallLog and returns the
 * id.
 */
package app.fenvotia

import app.calllog4.BaseCallLog

object ContactIdProperty : kotlin.jvm.internal.PropertyReference1Impl(BaseCallLog::class.java, "id", "getId()J", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BaseCallLog).id
    }
}
