package tasks

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import app.Logger2
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import swipe.SweepActionController

/**
 * A task of the contact list that runs on its arguments; kind chooses the task:
 * 6 adds the contacts with the ids in arg (a list) to the favourites (stars them through target,
 * the content resolver) and emits how many were added; 14 runs after a sweep of a row fired and
 * ends the sweep of target (the sweep controller; arg is the list's context).
 */
class ArgsTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : FlowableOnSubscribe<Any>, Runnable {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        when (kind) {
            6 -> {
                val resolver = target as ContentResolver
                val ids = (arg as List<*>).mapNotNull { (it as? Number)?.toLong() }
                var added = 0
                val values = ContentValues()
                values.put(ContactsContract.Contacts.STARRED, 1)
                for (id in ids) {
                    if (emitter.isCancelled) {
                        break
                    }
                    added += resolver.update(
                        ContactsContract.Contacts.CONTENT_URI, values,
                        ContactsContract.Contacts._ID + " = ?", arrayOf(id.toString())
                    )
                }
                Logger2.info("ContactListPresenter", "addContactsToFavorite : $added / ${ids.size}")
                emitter.onNext(added)
                emitter.onComplete()
            }
            else -> emitter.onComplete()
        }
    }

    override fun run() {
        when (kind) {
            14 -> {
                val controller = target as SweepActionController
                val context = arg as Context?
                controller.isSweeping = false
                Logger2.debug("ContactListSweepAction", "sweep fired : " + (context != null))
            }
            else -> Logger2.warn("ArgsTask", "run : kind $kind has no action")
        }
    }
}
