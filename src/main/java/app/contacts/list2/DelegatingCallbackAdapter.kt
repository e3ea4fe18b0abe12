/*
 * Adapts Kotlin function objects to the RxJava Function, Predicate and Consumer interfaces so that
 * one object can be handed to an Rx operator. Each instance holds a kind and a delegate. Every
 * method switches on the kind and casts the delegate to the type that kind expects. The
 * constructor's pairing of kind and delegate must therefore match, or the call fails with a
 * ClassCastException.
 */
package app.contacts.list2

import app.contactlist2.ChnIndexDataLoader
import app.contactlist2.SetCollector
import app.contacts.list.ChnIndexScrollController
import app.dispatch2.DispatchLambda
import dialpad3.DialpadQueryMapper
import dialpad3.ReferenceDispatcher
import app.dispatch2.b0_2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import recentsearch.RecentSearchHandler

class DelegatingCallbackAdapter : Function<Any, Any>, Predicate<Any>, Consumer<Any> {
    val kind: Int
    val delegate: Any

    constructor(kind: Int, delegate: Function1<*, *>) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Builds the kind-26 adapter: only the scroll controller is stored, and the loader argument is
     * not kept.
     */
    constructor(owner: ChnIndexDataLoader, scroll: ChnIndexScrollController) {
        kind = 26
        delegate = scroll
    }

    /**
     * The trailing cast to Any makes a delegate that returns null fail here instead of passing
     * null downstream. Kind 0 forwards to ContactListFunction, whose own kind decides what type
     * comes back.
     */
    override fun apply(param: Any): Any = when (kind) {
        0 -> (delegate as ContactListFunction).invoke(param)
        12 -> {
            (delegate as DispatchLambda).invoke(param)
            // The DispatchLambda result is dropped and the empty list is returned instead.
            emptyList<Any?>()
        }
        13 -> (delegate as ResultMappingFunction).invoke(param)
        15 -> (delegate as ResultMappingFunction).invoke(param)
        16 -> (delegate as ResultMappingFunction).invoke(param)
        else -> (delegate as b0_2).invoke(param)
    } as Any

    /**
     * Both branches call the delegate the same way, so the delegate must be a
     * ResultMappingFunction whose kind yields a Boolean. For example, kind 0 turns 5 into true and
     * 0 into false. Any other result fails the Boolean cast.
     */
    override fun test(param: Any): Boolean = when (kind) {
        1 -> (delegate as ResultMappingFunction).invoke(param) as Boolean
        else -> (delegate as ResultMappingFunction).invoke(param) as Boolean
    }

    override fun accept(param: Any) {
        when (kind) {
            2 -> (delegate as ResultMappingFunction).invoke(param)
            3 -> (delegate as b0_2).invoke(param)
            4 -> (delegate as RecentSearchHandler).invoke(param)
            5 -> (delegate as ResultMappingFunction).invoke(param)
            6 -> (delegate as DispatchLambda).invoke(param)
            7 -> (delegate as RecentSearchHandler).invoke(param)
            8 -> (delegate as RecentSearchHandler).invoke(param)
            9 -> (delegate as RecentSearchHandler).invoke(param)
            10 -> (delegate as RecentSearchHandler).invoke(param)
            11 -> (delegate as DialpadQueryMapper).invoke(param)
            17 -> (delegate as ResultMappingFunction).invoke(param)
            18 -> (delegate as ReferenceDispatcher).invoke(param)
            19 -> (delegate as ReferenceDispatcher).invoke(param)
            21 -> (delegate as ReferenceDispatcher).invoke(param)
            // Kind 22 (a TagItemCollector delegate) is constructed by nothing here: DelegatingCallbackAdapterLegacyKinds.kt.
            23 -> (delegate as ReferenceDispatcher).invoke(param)
            24 -> (delegate as b0_2).invoke(param)
            25 -> (delegate as ResultMappingFunction).invoke(param)
            // The param must be a Map. Each entry is handed to a new ChnIndexLetterBinder that
            // wraps the controller stored by the second constructor.
            26 -> (param as Map<*, *>).forEach(
                ChnIndexLetterBinder(delegate as ChnIndexScrollController)
            )
            27 -> (delegate as SetCollector).invoke(param)
            28 -> (delegate as ResultMappingFunction).invoke(param)
            else -> (delegate as SetCollector).invoke(param)
        }
    }
}
