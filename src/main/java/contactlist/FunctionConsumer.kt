package contactlist

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import app.ui.sizes.SpeedDialListViewData
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * The constructor casts the lambda to Function1, so a lambda that is not a Function1 fails at construction.
 * The generic arguments are not checked.
 */
@Suppress("UNCHECKED_CAST")
class FunctionConsumer(lambda: Any, private val kind: Int) : Consumer<Any>, Function<Any, Any> {
    private val function: Function1<Any?, Any?> = lambda as Function1<Any?, Any?>

    /**
     * Every kind invokes function the same way and discards the result. kind only matters in
     * apply.
     */
    override fun accept(`object`: Any) {
        when (this.kind) {
            0 -> {
                this.function.invoke(`object`)
            }
            1 -> {
                this.function.invoke(`object`)
            }
            2 -> {
                this.function.invoke(`object`)
            }
            3 -> {
                this.function.invoke(`object`)
            }
            4 -> {
                this.function.invoke(`object`)
            }
            5 -> {
                this.function.invoke(`object`)
            }
            6 -> {
                this.function.invoke(`object`)
            }
            7 -> {
                this.function.invoke(`object`)
            }
            8 -> {
                this.function.invoke(`object`)
            }
            9 -> {
                this.function.invoke(`object`)
            }
            10 -> {
                this.function.invoke(`object`)
            }
            11 -> {
                this.function.invoke(`object`)
            }
            12 -> {
                this.function.invoke(`object`)
            }
            13 -> {
                this.function.invoke(`object`)
            }
            else -> {
                this.function.invoke(`object`)
            }
        }
    }

    // Kind 14 maps to a Boolean, every other kind to speed dial list data
    override fun apply(t: Any): Any {
        when (this.kind) {
            14 -> {
                // RxJava takes no null, so a null result throws like a non-Boolean one.
                return this.function.invoke(t) as Boolean
            }
            else -> {
                // RxJava takes no null, so a null result throws like any other type.
                return this.function.invoke(t) as SpeedDialListViewData
            }
        }
    }
}
