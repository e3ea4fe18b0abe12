/*
 * Adapts one delegate object to several callback interfaces (RxJava Function, Consumer and
 * Predicate, Gson's ObjectConstructor and a Java Supplier), with the integer kind choosing which
 * cast and call each interface method performs. construct builds objects either through a
 * no-argument reflective Constructor or by allocating a Class. accept and apply forward their
 * value to a kind-specific delegate type, get opens SharedPreferences named by a
 * PreferenceWrapper, and test forwards its value. Each instance keeps one kind and delegate, so
 * calling a method whose cast does not match the delegate's type throws ClassCastException.
 */
package app.data

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.Logger2
import app.blur2.CallbackDispatcher
import app.calllog.SwitchingCallback
import app.contacts.list2.ContactListCallback
import app.contacts.list2.PresenterActionHandler
import app.contacts.list2.SuggestionAction
import app.rallator.PreferenceWrapper
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.ObjectConstructor
import dialpad3.ReferenceDispatcher
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.dispatch2.b0_2
import com.google.gson.internal.reflect.ReflectionHelper
import java.util.function.Supplier
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

// One class serves several small callbacks; kind selects how delegate is used.
class DelegatingCallback(val kind: Int, val delegate: Any) :
    Function<Any, Any>, Consumer<Any>, Supplier<SharedPreferences>, ObjectConstructor<Any>, Predicate<Any> {
    /**
     * Kind 7 treats delegate as a Constructor and calls it with no arguments. Every other kind
     * treats it as a Class and allocates it through UnsafeAllocator without running a constructor,
     * so fields keep JVM defaults.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        when (this.kind) {
            7 -> {
                val constructor = delegate as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    // An InstantiationException, such as one for an abstract class, is wrapped
                    // with a readable description of the constructor.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor)
                            .toString() + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is passed on instead of the reflection wrapper, so the exception
                    // thrown inside the constructor shows up directly as the cause.
                    throw RuntimeException(
                        ("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor)
                            .toString() + "' with no args"), e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }

            else -> {
                val c = delegate as Class<*>
                try {
                    // Any exception from the allocator becomes a RuntimeException that names the
                    // class and suggests registering a creator.
                    return UnsafeAllocator.INSTANCE.newInstance(c as Class<Any?>) as Any
                } catch (e: Exception) {
                    throw RuntimeException(
                        ("Unable to create instance of " + c + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."),
                        e
                    )
                }
            }
        }
    }

    /**
     * Results are discarded. Several kinds share a delegate type: 9, 14, 26 and 28 use
     * CallbackDispatcher, 10 and 11 use ContactListCallback, and 24 and 27 use SuggestionAction.
     * Any kind not listed falls through to PresenterActionHandler.
     */
    override fun accept(v: Any) {
        when (this.kind) {
            // The cast to a Kotlin function type is unchecked, so a wrong delegate fails only when
            // it is invoked.
            2 -> (delegate as (Any?) -> Any?).invoke(v)
            4 -> (delegate as b0_2).invoke(v)
            5 -> (delegate as SwitchingCallback).invoke(v)
            10, 11 -> (delegate as ContactListCallback).invoke(v)
            9, 14 -> (delegate as CallbackDispatcher).invoke(v)
            21 -> (delegate as ReferenceDispatcher).invoke(v)
            24 -> (delegate as SuggestionAction).invoke(v)
            26, 28 -> (delegate as CallbackDispatcher).invoke(v)
            27 -> (delegate as SuggestionAction).invoke(v)

            else -> (this.delegate as PresenterActionHandler).invoke(v)
        }
    }

    /**
     * Kinds 0, 1 and 3 map to b0_2, CallbackDispatcher and SwitchingCallback, and all others map
     * to PresenterActionHandler. The !! turns a null result into a NullPointerException, because
     * this Function must return a non-null value.
     */
    override fun apply(`object`: Any): Any {
        when (this.kind) {
            0 -> return (delegate as b0_2).invoke(`object`)!!
            1 -> return (delegate as CallbackDispatcher).invoke(`object`)!!
            3 -> return (delegate as SwitchingCallback).invoke(`object`)!!
            else -> return (this.delegate as PresenterActionHandler).invoke(`object`)!!
        }
    }

    /**
     * A null wrapper name selects the default preferences. Otherwise a private file with that name
     * is opened, for example "settings" gives getSharedPreferences("settings", MODE_PRIVATE). The
     * app context is fetched on every call.
     */
    override fun get(): SharedPreferences {
        val str = (delegate as PreferenceWrapper).name
        return if (str == null) PreferenceManager.getDefaultSharedPreferences(
            Logger2.appContext()
        )
        else Logger2.appContext().getSharedPreferences(str, Context.MODE_PRIVATE)
    }

    override fun test(`object`: Any): Boolean {
        // The delegate's result is not used; the test always passes.
        (delegate as CallbackDispatcher).invoke(`object`)
        return true
    }
}
