/*
 * Turns a calendar event into a clickable call-log list item carrying a relative date, a formatted
 * start–end range, a label chosen by whether the user organizes the event, a title with a
 * fallback, and a VIEW intent for the event. The Context it needs comes from the base item's data
 * field.
 */
package app.calllog.viewitem;

import listitem.BaseListItem;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import app.calldata.BaseCalendar;
import app.common.util.HashUtils;
import app.util3.AppUtils;

import call.history.CallLogItem;

public final class CalendarEventRow extends BaseListItem
{
  /**
   * Must be set before buildListItem runs, since every field of the item is read from it.
   */
  public BaseCalendar event;

  @Override
  public final CallLogItem buildListItem()
  {
    BaseCalendar event = this.event;
    CallLogItem item = new CallLogItem(2, event.eventId);
    item.primaryText = AppUtils.formatRelativeDate(event.dtstart);
    item.iconResId = 2131231198;
    String timezone = Time.getCurrentTimezone();
    long dtend = event.dtend;
    long dtstart = event.dtstart;
    // The data passed to the constructor must be a Context, or this cast throws
    // ClassCastException.
    Context context = (Context) this.data;
    String dateText;
    // With neither bound known, the item gets no secondary text at all.
    if (dtstart == 0L && dtend == 0L) {
      dateText = null;
    } else {
      // a missing bound falls back to the other one
      long start;
      long end;
      if (dtend == 0L) {
        start = dtstart;
        end = dtstart;
      } else if (dtstart == 0L) {
        start = dtend;
        end = dtend;
      } else {
        start = dtstart;
        end = dtend;
      }
      long now = System.currentTimeMillis();
      // All-day events show one fixed string instead of a time range.
      if (event.isAllDay) {
        dateText = context.getString(2131951693);
      } else {
        int flags;
        // 129 is DateUtils FORMAT_SHOW_TIME (1) plus FORMAT_24HOUR (128); otherwise only the time
        // flag is used.
        if (DateFormat.is24HourFormat(context)) {
          flags = 129;
        } else {
          flags = 1;
        }
        Time time = new Time(timezone);
        time.set(now);
        long gmtoff = time.gmtoff;
        // Comparing against end minus one millisecond makes an event ending exactly at midnight
        // count as one day: 22:00 to 00:00 gives end-1 at 23:59:59.999, the same Julian day, so
        // only times are shown. The offset comes from the current time, not the event's.
        if (start == end || Time.getJulianDay(start, gmtoff) == Time.getJulianDay(end - 1L, gmtoff)) {
          dateText = DateUtils.formatDateRange(context, start, end, flags);
        } else {
          // Spanning days adds FORMAT_SHOW_DATE with abbreviated weekday and month so both dates
          // appear.
          dateText = DateUtils.formatDateRange(context, start, end, flags | 0x18010);
        }
      }
    }
    item.secondaryText = dateText;
    String role;
    if (event.isOrganizer) {
      role = context.getString(2131953078);
    } else {
      role = context.getString(2131952931);
    }
    // Built from the role label, the "/" separator and one more fixed string.
    item.tertiaryText = HashUtils.join(role, "/").append(context.getString(2131952207)).toString();
    String title = event.title;
    // A null or empty title falls back to a fixed string.
    item.title = TextUtils.isEmpty(title) ? context.getString(2131953430) : title;
    int eventId = event.eventId;
    item.intent = new Intent("android.intent.action.VIEW").setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
    item.clickable = true;
    return item;
  }

  public CalendarEventRow(int viewType, Object data) { super(viewType, data); }
}
