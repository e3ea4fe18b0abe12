/*
 * Adapts one stored callback to RxJava's Consumer and Predicate interfaces, with the integer mode
 * choosing which concrete callback type the delegate is cast to. test ignores mode, casts the
 * delegate to ContactCallbacks and casts its result to Boolean. accept casts by mode, forwards the
 * value and drops whatever the callback returns. A delegate whose type does not match its mode
 * fails with ClassCastException at the cast.
 */
package app.dialer.ui2

import app.Logger2
import app.contacts.ui.ContactCallbacks
import app.dispatch2.DispatchLambda
import contactdetail2.FriendInviteResultHandler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class ConsumerDispatcher(
    val mode: Int,
    val delegate: Any,
) : Consumer<Any>, Predicate<Any> {
    /**
     * Works as a Predicate only when the delegate is a ContactCallbacks whose result is a Boolean;
     * any other result throws on the cast.
     */
    override fun test(o: Any): Boolean {
        return (delegate as ContactCallbacks).invoke(o) as Boolean
    }

    override fun accept(o: Any) {
        // Modes 10 and 13, and any value not listed, are built by nothing here and throw; their
        // ContactDetailResultCallback branch is the else of ConsumerDispatcherLegacyKinds. Branch
        // order does not matter because every value is distinct.
        when (mode) {
            // Modes 0 and 1 both go to ToneGeneratorCallback, whose own mode then decides whether
            // the value is logged as a completion or as an error.
            0 -> {
                (delegate as ToneGeneratorCallback).invoke(o)
            }

            // Modes 3, 5, 7, 9, 12, 15, 23, 24, 25 and 28 all forward to ContactCallbacks the same
            // way.
            3 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            // Modes 11, 14 and 19 forward to DispatchLambda.
            11 -> {
                (delegate as DispatchLambda).invoke(o)
            }

            5 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            7 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            9 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            1 -> {
                (delegate as ToneGeneratorCallback).invoke(o)
            }

            14 -> {
                (delegate as DispatchLambda).invoke(o)
            }

            12 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            15 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            // Modes 16, 17 and 21 forward to FriendInviteResultHandler.
            16 -> {
                (delegate as FriendInviteResultHandler).invoke(o)
            }

            17 -> {
                (delegate as FriendInviteResultHandler).invoke(o)
            }

            19 -> {
                (delegate as DispatchLambda).invoke(o)
            }

            21 -> {
                (delegate as FriendInviteResultHandler).invoke(o)
            }

            23 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            24 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            25 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            28 -> {
                (delegate as ContactCallbacks).invoke(o)
            }

            else -> throw IllegalArgumentException("ConsumerDispatcher: mode $mode is constructed by nothing here")

        }
    }
}
