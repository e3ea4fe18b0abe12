/*
 * Accepts a call log whose date lies between minTimestamp and maxTimestamp with both ends
 * included. A null call log throws.
 */
package app.functions

import app.calldata.BaseCallLog
import kotlin.jvm.internal.Lambda

class TimestampRangeFilter(val minTimestamp: Long, val maxTimestamp: Long) : Lambda<Boolean>(1), Function1<BaseCallLog?, Boolean> {
	override fun invoke(callLog: BaseCallLog?): Boolean {
		val date = callLog!!.date
		return minTimestamp <= date && date <= maxTimestamp
	}
}
