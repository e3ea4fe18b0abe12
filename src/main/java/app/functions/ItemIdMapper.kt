/*
 * Maps a CallLogGroup to a Flowable over its immutable list and exposes one shared instance. A
 * null group throws at the !!.
 */
package app.functions

import app.calldata.CallLogGroup
import kotlin.jvm.internal.Lambda
import io.reactivex.rxjava3.core.Flowable

class ItemIdMapper(arity: Int) : Lambda<Any?>(arity), Function1<CallLogGroup?, Any?> {
	override fun invoke(group: CallLogGroup?): Any? {
		return Flowable.fromIterable(group!!.toImmutableList())
	}
	
	companion object {
		@JvmField
		val instance: ItemIdMapper = ItemIdMapper(1)
	}
}
