package app.fenvotia
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Single

class CallbackAdapter(
    private val kind: Int,
    private val function: Function1<Any?, Any?>,
) : Function<Any, Any>, Consumer<Any> {

    override fun accept(p0: Any) {
        function.invoke(p0)
    }

    /**
     * Kind 0 expects a List result; any other kind expects Single, or the cast throws
     * ClassCastException.
     */
    override fun apply(p0: Any): Any {
        return when (kind) {
            0 -> function.invoke(p0) as List<*>
            else -> function.invoke(p0) as Single<*>
        }
    }
}
