package app.dialer

import app.fenvotia.ActionConsumer
import app.reactive.observers.ConsumerObserver
import app.support.Preconditions

// MultiModeHolder's kind-7 constructor ended on a dead statement whose value is thrown away and whose type
// (Preconditions.pool3) exists nowhere; it stands here unchanged, out of the build.
internal object MultiModeHolderLegacyKinds {
	fun kind7Tail() {
		val b = Preconditions.pool3
		ConsumerObserver(b)
	}
}

// MultiModeHolder.notifyAllViews: called by nothing; it builds ActionConsumer(8), whose branch stands aside.
// Moved unchanged; `source` is the holder's.
internal class MultiModeHolderUncalledMembers(val source: Any?) {
	fun notifyAllViews() {
		(source as ArrayList<Any>).forEach(ActionConsumer(8))
	}
}
