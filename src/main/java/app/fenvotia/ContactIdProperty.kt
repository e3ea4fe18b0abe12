package app.fenvotia

import app.calldata.BaseCallLog

object ContactIdProperty : kotlin.jvm.internal.m_2(BaseCallLog::class.java, "id", "getId()J") {
    /**
     * Only BaseCallLog receivers work; any other object throws ClassCastException.
     */
    override fun get(obj: Any): Any? {
        return (obj as BaseCallLog).id
    }
}
