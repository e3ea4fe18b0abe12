package app.speeddial.async

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.ObservableSource

class FunctionAdapter(
  private val kind: Int,
  function: Any,
) : Consumer<Any>,
  Function<Any, Any> {
  /**
   * The cast runs at construction, so an object that is not a Function1 fails at once, not on
   * first use.
   */
  private val function: Function1 = function as Function1

  override fun accept(value: Any) {
    function.invoke(value)
  }

  /**
   * Throws ClassCastException unless the function returns a StreamSource.
   */
  override fun apply(value: Any): Any = function.invoke(value) as StreamSource
}

/** The wrapped callback: a one-argument Kotlin function (e.g. MenuUpdateCallback). */
private typealias Function1 = (Any?) -> Any?

/** What the mapping side hands back: an RxJava observable source. */
private typealias StreamSource = ObservableSource<*>
