/*
 * Opens the calendar app at the day of a contact's event when its detail card is clicked. onClick
 * goes from the card's presenter to the detail fragment's presenter, finds the contact's event
 * item whose id equals eventId, parses its date and builds a VIEW intent on CalendarContract's
 * time URI, which the fragment launches. The private extensions at the end map the names onClick
 * uses onto the presenter, item and view members they read.
 */
package contactdetail

import android.content.ContentUris
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import app.Logger2 as Logger
import app.contact.data.DataItem
import app.contact.data.EventDataItem
import app.dateutil.DateUtil
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView
import contactdetail.presenter.ContactDetailPresenter
import androidx.room.EventLogger
import app.di.ContactDetailContract.View as ContactDetailViewContract
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * If eventId matches no item in the contact's event list, the click only logs and launches
 * nothing.
 */
class CalendarEventClickListener(val cardView: ContactInfoCardView, val eventId: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = cardView.presenter
        if (listener != null) {
            // Both casts assume the delegate is a ContactDetailFragment whose presenter is a
            // ContactDetailPresenter; anything else throws ClassCastException.
            val presenter = (listener.delegate as ContactDetailFragment).presenter as ContactDetailPresenter
            Logger.info("ContactDetailPresenter", "perform event action")
            presenter.saLogManager.sendEvent("5588", "5118")
            Logger.info("ContactDetailPresenter", "get calendar intent")
            val contact = presenter.model.contact
            val dataItem: DataItem?
            if (contact != null) {
                val list = contact.dataItemsMap["vnd.android.cursor.item/contact_event"]
                dataItem = if (list != null) {
                    // The first item with a matching id wins, so later duplicates are ignored.
                    list.firstOrNull { (it as DataItem?)?.getId() == eventId } as DataItem?
                } else {
                    null
                }
            } else {
                dataItem = null
            }
            // The cast throws if the matched item is not an EventDataItem.
            val eventDataItem = dataItem as EventDataItem?
            if (eventDataItem != null) {
                Logger.debug("EventDataItem", "getCalendarIntentToMonth")
                var intent: Intent? = null
                val contentValues = eventDataItem.contentValues
                val calendarType = contentValues.getAsInteger("data15")
                var date: String?
                if (calendarType != null && (calendarType == 1 || calendarType == 2)) {
                    date = contentValues.getAsString("data14")
                    if (date == null) {
                        date = eventDataItem.getDate()
                    }
                } else {
                    date = eventDataItem.getDate()
                }
                // A null parse leaves intent null, so nothing is launched.
                val calendar = DateUtil.parseDate(date, false)
                if (calendar != null) {
                    Logger.debug("EventDataItem", "cal : " + calendar.toString())
                    val year = calendar.get(1)
                    // A year outside 1902 to 2100 counts as no year, and the next occurrence from
                    // today is used instead.
                    val hasYear = 1902 <= year && year < 2101
                    val today = Calendar.getInstance()
                    today.time = Date()
                    val target = GregorianCalendar()
                    // Fields 11 to 14 are hour of day, minute, second and millisecond; zeroing
                    // them puts today at midnight, while target keeps the current time, so an
                    // event on today's date is not before today and stays in this year.
                    today.set(11, 0)
                    today.set(12, 0)
                    today.set(13, 0)
                    today.set(14, 0)
                    val eventYear = calendar.get(1)
                    val month = calendar.get(2)
                    val day = calendar.get(5)
                    val isLeapDay = month == 1 && day == 29
                    target.set(if (!hasYear) today.get(1) else eventYear, month, day)
                    // Without a valid year the next occurrence from today is shown
                    if (!hasYear) {
                        var nextYear = today.get(1)
                        // A date already passed this year moves to next year after one loop pass.
                        // For Feb 29 the loop also keeps adding years until isLeapYear holds, so
                        // the target lands on a real Feb 29.
                        if (target.before(today) || isLeapDay && !target.isLeapYear(nextYear)) {
                            do {
                                nextYear++
                            } while (isLeapDay && !target.isLeapYear(nextYear))
                            target.set(nextYear, month, day)
                        }
                    }
                    val time = target.time
                    val builder = CalendarContract.CONTENT_URI.buildUpon()
                    builder.appendPath("time")
                    // The target's epoch milliseconds become the last path segment, matching the
                    // "time/epoch" type set below.
                    ContentUris.appendId(builder, time.time)
                    intent = Intent("android.intent.action.VIEW").setDataAndType(builder.build(), "time/epoch")
                }
                if (intent != null) {
                    Logger.info("ContactDetailPresenter", "start calendar activity with getCalendarIntent()")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // popOver false, no anchor and type 0 are passed unchanged to the fragment's
                    // launchIntent.
                    presenter.view.launchActivity(intent, false, null, 0)
                }
            }
        }
    }
}

/*
 * The settled presenter and data items under the names this listener reads them with: the SA log
 * manager is the presenter's event logger (two event ids, chosen by its flag); the model's contact
 * is the loaded contact, whose data items by mime type the presenter keeps in mimeDataMap; an
 * event item's content values and date are its values and start date; the view launches through
 * the settled fragment's launchIntent.
 */
private val ContactDetailPresenter.saLogManager: EventLogger get() = eventLogger
/**
 * logEventByFlag sends one of the two ids, chosen by the logger's flag.
 */
private fun EventLogger.sendEvent(eventOnId: String, eventOffId: String) = logEventByFlag(eventOnId, eventOffId)
private val ContactDetailPresenter.model: ContactDetailPresenter get() = this
/**
 * Null until contactData is loaded, which makes dataItem null and the click a no-op.
 */
private val ContactDetailPresenter.contact: ContactDetailPresenter? get() = if (contactData != null) this else null
/**
 * The map is keyed by mime type and its lists are untyped, so onClick casts each element.
 */
private val ContactDetailPresenter.dataItemsMap: Map<String, List<*>> get() = mimeDataMap
private val EventDataItem.contentValues: android.content.ContentValues get() = values
private fun EventDataItem.getDate(): String? = getStartDate()
private fun ContactDetailViewContract.launchActivity(intent: Intent, popOver: Boolean, anchor: View?, type: Int) =
    (this as ContactDetailFragment).launchIntent(intent, popOver, anchor, type)
