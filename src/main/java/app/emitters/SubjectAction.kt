package app.emitters

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The map step of the recents widget's contact-storage stream (kind 2, the only kind built): each
 * event the subject carries (the broadcast receiver sends true when the contacts provider's data
 * was cleared) becomes the "storage cleared" flag the widget's callback reads; anything other than
 * true reads as false.
 * The step's body is read from its use; the subject is kept, not read.
 */
class SubjectAction(
    @JvmField val subject: PublishSubject<Any>,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? = event == true
}
