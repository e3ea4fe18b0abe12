/*
 * Adapts one wrapped target to several RxJava and AndroidX callback interfaces, with kind choosing
 * how t is cast and called in each. The Consumer, Function and Predicate methods pass the item to
 * the target's invoke, and test casts that result to Boolean. The activity-result callback
 * finishes t as a WidgetDuoCallStarterActivity. As a FlowableOnSubscribe, kind 17 queries the
 * speed-dial provider and emits one SpeedDialInfo per row, while other kinds emit the single value
 * of a ContactSupplier. Every cast happens at call time, so a kind paired with the wrong target
 * type fails with ClassCastException only when that method is used.
 */
package dialpad3

import android.app.Activity
import android.app.job.JobParameters
import android.net.Uri
import android.os.PersistableBundle
import app.Logger2
import app.calllog.SwitchingCallback
import app.contact.repository.ContactSupplier
import app.contacts.speeddial.SpeedDialInfo
import app.dialer.functions.SwitchFunction
import app.region.FunctionHandler
import speeddial.SpeedDialModel
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.recents.WidgetDuoCallStarterActivity
import dialer.speeddial.SpeedDialCallback
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// Kinds 0-2, 18, 20, 21 and 28 (constructed by nothing here, or naming classes that exist nowhere) and createIterator: CallbackAdapterUnconstructedKinds.kt.
// Shared callback whose behaviour is selected by kind; t is the wrapped target.
class CallbackAdapter(private val kind: Int, private val t: Any) :
    Consumer<Any>, Function<Any, Any>,
    Predicate<Any>, FlowableOnSubscribe<Any>,
    androidx.activity.result.ActivityResultCallback<Any?> {

    /**
     * Kinds 3 and 4 cast to SwitchFunction, while 5 to 9, 11 and 12 cast to SpeedDialCallback.
     * Every other kind, including 10 and 13, is treated as a SwitchingCallback. The target's
     * return value is discarded.
     */
    override fun accept(item: Any) {
        when (kind) {
            3 -> (t as SwitchFunction).invoke(item)
            4 -> (t as SwitchFunction).invoke(item)
            5 -> (t as SpeedDialCallback).invoke(item)
            6 -> (t as SpeedDialCallback).invoke(item)
            7 -> (t as SpeedDialCallback).invoke(item)
            8 -> (t as SpeedDialCallback).invoke(item)
            9 -> (t as SpeedDialCallback).invoke(item)
            11 -> (t as SpeedDialCallback).invoke(item)
            12 -> (t as SpeedDialCallback).invoke(item)
            else -> (t as SwitchingCallback).invoke(item)
        }
    }

    override fun onActivityResult(item: Any?) {
        // kind is not read here, so any instance used as an activity-result callback must wrap a
        // WidgetDuoCallStarterActivity, and the result item is ignored.
        val activity: Activity = t as WidgetDuoCallStarterActivity
        Logger2.info("WidgetDuoCallStarterActivity", "Duo Call ended. Finishing WidgetDuoCallStarterActivity")
        activity.finish()
    }

    override fun test(item: Any): Boolean {
        return when (kind) {
            // The cast throws if the invoked target returns null or a non-Boolean value.
            13 -> (t as FunctionHandler).invoke(item) as Boolean
            else -> (t as SwitchFunction).invoke(item) as Boolean
        }
    }

    // RxJava takes no null from a mapper; the targets return Any?.
    override fun apply(t_val: Any): Any = applyNullable(t_val)!!

    private fun applyNullable(t_val: Any?): Any? {
        // Kinds 14 and 24 make the same SwitchFunction call as the default. Kind 22 uses the
        // calllog SwitchFunction type, and kind 10 uses a SpeedDialCallback.
        return when (kind) {
            // Kind 16 runs the target only for its effect and maps every item to true, so the
            // non-null assertion in apply never fails for it.
            16 -> {
                (t as SwitchFunction).invoke(t_val)
                true
            }
            10 -> (t as SpeedDialCallback).invoke(t_val)
            22 -> (t as app.calllog.SwitchFunction).invoke(t_val)
            14 -> (t as SwitchFunction).invoke(t_val)
            24 -> (t as SwitchFunction).invoke(t_val)
            else -> (t as SwitchFunction).invoke(t_val)
        }
    }

    override fun subscribe(emitter: io.reactivex.rxjava3.core.FlowableEmitter<Any>) {
        when (kind) {
            17 -> {
                // The whole query runs synchronously inside subscribe, on whatever thread the
                // subscription happens on.
                val model = t as SpeedDialModel
                Logger2.trace("SpeedDialModel", "getSpeedDialKeyNumber")
                val dataSource = model.repository
                val infoList = ArrayList<SpeedDialInfo>()
                try {
                    // Rows come sorted by key_number ascending, so items are emitted in key order.
                    // A null cursor leaves the list empty, and use closes the cursor even when
                    // reading throws.
                    dataSource.contentResolver.query(
                        Uri.parse("content://com.android.contacts/contacts/speeddial/"),
                        dataSource.projection, null, null, "key_number ASC"
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                // getColumnIndexOrThrow throws if the projection lacks a column,
                                // and the catch below then keeps only the rows read before that
                                // point.
                                val keyNumber = cursor.getLong(cursor.getColumnIndexOrThrow("key_number"))
                                val number = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                                val displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                                val displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"))
                                val photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                                val rawContactId = cursor.getLong(cursor.getColumnIndexOrThrow("raw_contact_id"))
                                val contactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"))
                                val type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
                                infoList.add(
                                    SpeedDialInfo(
                                        keyNumber, photoId, rawContactId, number, displayName,
                                        displayNameAlt, contactId, type, null
                                    )
                                )
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    // A query failure is only printed, so the rows collected so far are still
                    // emitted and the flow completes instead of signalling an error.
                    e.printStackTrace()
                }
                // Attach name initials when the data source supports them
                if (dataSource.nameInitialEnabled) {
                    for (i in infoList.indices) {
                        val info = infoList[i]
                        try {
                            val nameInitial = dataSource.getNameInitial(info.contactId)
                            if (nameInitial != null) {
                                // The entry is rebuilt with every field copied and nameInitial put
                                // in the last slot, which the query left null.
                                infoList[i] = SpeedDialInfo(
                                    info.keyNumber, info.photoId, info.rawContactId, info.number,
                                    info.displayName, info.displayNameAlt, info.contactId, info.type, nameInitial
                                )
                            }
                        } catch (e: Exception) {
                            // A failed lookup leaves that entry without an initial and moves on to
                            // the next one.
                            Logger2.error("SpeedDialDataSource", "getSpeedDialInfo nameInitial error: " + e.message)
                        }
                    }
                }
                Logger2.info("SpeedDialModel", "Size of SpeedDialInfo list : ${infoList.size}")
                for (item in infoList) {
                    // An item is emitted only while emitter.isCancelled is false, but the loop still
                    // runs to the end and completes.
                    if (!emitter.isCancelled) {
                        emitter.onNext(item)
                    }
                }
                emitter.onComplete()
            }
            else -> {
                val item = (t as ContactSupplier).get()
                // A null from the supplier yields a flow that only completes, because RxJava does
                // not accept null items.
                if (item != null) {
                    emitter.onNext(item)
                }
                emitter.onComplete()
            }
        }
    }
}

// SpeedDialModel's data source (app.contacts.speeddial.SpeedDialDataSource) under the names kind 17
// reads: its resolver, its speed-dial projection, the name-initial column support and lookup.
private val app.contacts.speeddial.SpeedDialDataSource.contentResolver: android.content.ContentResolver
    get() = resolver

private val app.contacts.speeddial.SpeedDialDataSource.projection: Array<String>
    get() = speedDialProjection

private val app.contacts.speeddial.SpeedDialDataSource.nameInitialEnabled: Boolean
    get() = secPrimaryNameSupported

/**
 * contactId is passed on exactly as read from the cursor, so it may be null.
 */
private fun app.contacts.speeddial.SpeedDialDataSource.getNameInitial(contactId: String?): String? =
    getSecPrimaryNameInitial(contactId)
