package app.consumers

import io.reactivex.rxjava3.functions.Consumer

/**
 * An RxJava Consumer that hands each value to a Kotlin function (the onSuccess / onError /
 * onNext handlers of the presenters). kind only tells the call sites apart; every kind does the
 * same thing. A function that returns a value (e.g. a kind-dispatch Function1) has it ignored.
 */
class ConsumerWrapper(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
