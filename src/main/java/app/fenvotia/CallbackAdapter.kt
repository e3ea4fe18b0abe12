package app.fenvotia

class CallbackAdapter(
    private val kind: Int,
    private val function: Function1<Any?, Any?>,
) : wg.d, wg.c_2 {

    override fun accept(p0: Any?) {
        function.invoke(p0)
    }

    /**
     * Kind 0 expects a List result; any other kind expects sg.p_2, or the cast throws
     * ClassCastException.
     */
    override fun apply(p0: Any?): Any? {
        return when (kind) {
            0 -> function.invoke(p0) as List<*>
            else -> function.invoke(p0) as sg.p_2
        }
    }
}
