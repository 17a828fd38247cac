/*
 * Adds, finds and deletes events in the system calendar through its content provider, and computes
 * a run of daily timestamps. addEvent first resolves a calendar id with resolveCalendarId. That
 * method reuses the first calendar the provider lists, or creates a local one via insertCalendar
 * and queries again. addEvent then inserts the event and a reminder row that points at the new
 * event's id. deleteEventsByTitle and hasEventWithTitle both scan every non-deleted event in every
 * calendar and compare titles exactly in Java. A null cursor or a null insert result ends the call
 * quietly instead of throwing.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Provider tables used by every query, insert and delete below; calendarsUri is also the base
     * of the sync-adapter insert URI in insertCalendar.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Values written into the calendar row by insertCalendar; accountName and accountType are also
     * sent as query parameters of the insert URI.
     */
    private static String calendarName = "ponycamera";
    private static String accountName = "calendar@mail.example";
    private static String accountType = "com.norvarel.ponycamera";
    private static String displayName = "小糖糕";

    /**
     * Returns an existing calendar id if the provider lists any. Otherwise it returns the id of a
     * newly inserted calendar, read back with a second query. It returns -1 when both the lookup
     * and the insert fail.
     */
    private static int resolveCalendarId(Context context) {
        int id = queryCalendarId(context);

        if (id >= 0) {
            return id;
        }

        if (insertCalendar(context) >= 0) {
            return queryCalendarId(context);
        }

        return -1;
    }

    /**
     * Does not filter by account, so whatever calendar the provider returns first is used, and
     * insertCalendar only runs when the provider has no calendars at all. Returns -1 for a null
     * cursor or no rows; the finally block closes every cursor it opened.
     */
    private static int queryCalendarId(Context context) {
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (userCursor == null) {
            if (userCursor != null) {
                userCursor.close();
            }
            return -1;
        }
        try {
            int count = userCursor.getCount();
            // 存在账户，取第一个账户的id返回
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    /**
     * Builds a visible, owner-access calendar in the device's default time zone and returns the
     * row id parsed from the inserted URI, or -1 when insert returns null.
     */
    private static long insertCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The calendar provider only lets sync adapters insert calendars, and a sync-adapter call
        // must carry the account name and type as query parameters.
        Uri calendarUri = Uri.parse(calendarsUri)
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件
     *
     * @param context  上下文
     * @param title    日历标题
     * @param descInfo 日历描述
     * @param time     日历时间
     * @param advance  提前提示的分钟
     */
    @UiThread
    public static void addEvent(Context context, String title, String descInfo, long time, int advance) {
        // Without a context or a resolvable calendar id the method returns with no effect; the
        // caller is not told.
        if (context == null) {
            return;
        }
        long startTime;
        long endTime;
        int calId = resolveCalendarId(context);
        if (calId < 0) {
            return;
        }

        // time is epoch milliseconds, and the Calendar round trip leaves it unchanged, so
        // startTime equals time. Example: time 1,700,000,000,000 gives endTime 1,700,001,800,000,
        // since 30 × 60 × 1000 = 1,800,000 ms.
        Calendar startDate = Calendar.getInstance();
        // 需要添加到日历的时间
        startDate.setTimeInMillis(time);

        startTime = startDate.getTime().getTime();
        // 结束时间为开始时间的半小时后
        endTime = startTime + 30 * 60 * 1000;
        startDate.setTimeInMillis(startTime);

        ContentValues event = new ContentValues();

        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, descInfo);
        // 提醒时间所属的账户id,
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        // 事件开始的时间
        event.put(CalendarContract.Events.DTSTART, startTime);
        // 事件结束的时间
        event.put(CalendarContract.Events.DTEND, endTime);
        // 是否设置提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 设置时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // execute insert
        Uri newEvent;

        // An exception from the event insert, such as a SecurityException when calendar permission
        // is missing, ends the call before any reminder is written.
        try {

            newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        } catch (Exception e) {
            return;

        }
        if (newEvent == null) {
            return;
        }

        // The reminder links to the event through the id parsed from the new event URI. advance is
        // the number of minutes before DTSTART that the alert fires; for example, 10 fires 600,000
        // ms before startTime.
        ContentValues reminders = new ContentValues();
        // 日历时间id
        reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 通知提前多长时间添加提醒
        reminders.put(CalendarContract.Reminders.MINUTES, advance);
        // 通知类型
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        // The result is only null-checked; either way the event is already stored when the method
        // returns.
        Uri remiodrsUri = context.getContentResolver().insert(Uri.parse(remindersUri), reminders);
        if (remiodrsUri == null) {
            return;
        }
    }

    /**
     * 删除日历事件
     *
     * @param context 上下文
     * @param title   日历标题
     */
    @UiThread
    public static void deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return;
        }
        // Only non-deleted rows are fetched, and titles are compared in Java; a null or empty
        // title matches nothing, so nothing is deleted.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, " ("
                + CalendarContract.Events.DELETED + " != 1)", null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // Every event with this exact title in any calendar is deleted, duplicates
                    // included. A delete result of -1 stops the scan, and the finally block still
                    // closes the cursor.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * 根据标题查询事件是否存在
     *
     * @param context 上下文
     * @param title   事件标题
     * @return 是否存在
     */
    @UiThread
    public static boolean hasEventWithTitle(Context context, String title) {
        if (context == null) {
            return false;
        }
        // A failed probe query here turns a missing provider or permission into false, before the
        // real query below runs.
        if (isCalendarUnavailable(context)) {
            return false;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, "("
                + CalendarContract.Events.DELETED + " != 1)", null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            // Returns true at the first exact title match; a null or empty title, an empty table
            // or no match give false.
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        return true;
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return false;
    }

    /**
     * Probes the events table and returns true when the query returns null or throws. It returns
     * false only when a cursor comes back, even an empty one, and closes that cursor in finally.
     */
    public static boolean isCalendarUnavailable(Context context) {
        Cursor eventCursor = null;
        try {
            eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, " ("
                    + CalendarContract.Events.DELETED + " != 1)", null, null);
            return eventCursor == null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return true;
    }

    /**
     * Returns days timestamps in milliseconds: the first is one day after time, and each later one
     * is a further day on, keeping local wall-clock time across daylight-saving changes. days of 0
     * gives an empty array.
     */
    public static long[] getFutureTimestamps(int days, long time) {
        // Values of up to ten digits are treated as seconds. Example: time 1,700,000,000 becomes
        // 1,700,000,000,000 ms, and with days 2 the results are that value plus 86,400,000 and
        // plus 172,800,000 ms when no clock change falls between.
        if (time <= 9999999999L) {// 判断10位时间戳
            time *= 1000;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        long[] results = new long[days];
        for (int i = 0; i < results.length; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            results[i] = calendar.getTimeInMillis();
            Logger.logValue("dev_calendar", results[i]);
        }
        return results;
    }
}
