package presenter

import io.reactivex.rxjava3.subjects.Subject

/** Kind 0 passes each result on to the subject (the presenter's trashResult). */
class EmitterAction(val subject: Subject<Any>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> subject.onNext(value as Any)
            else -> throw IllegalArgumentException("EmitterAction kind $kind")
        }
    }
}
