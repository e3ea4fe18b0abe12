/*
 * A one-argument function object whose invoke hands its argument to Navigation.verifyCast.
 */
package app.contacts4

import app.navigation.Navigation
import kotlin.jvm.internal.Lambda

class CallbackLambda(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

	override fun invoke(p1: Any?): Any? {
		Navigation.verifyCast(p1)
		throw NullPointerException()
	}
}
