/*
 * Manages calendar events for summons through the Android ContentResolver. Each public method
 * first calls ensureCalendarId, which looks up an app calendar and creates one with createCalendar
 * if the lookup finds none. Events are added together with a reminder row, deleted by title and
 * optional start time, or read back as bare Summon objects. Every cursor is closed in a finally
 * block, and failures are reported as false, null or a silent return, not thrown.
 */
package norravio.android.scanner.lawyer.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.ui.dialog.AlertDialog;

public class CalendarReminderUtils {

    private static final String calendarQueryColumn = RecognizeUtils.xorString("");
    private static final String calendarUriPath = AlertDialog.decodeString("");
    private static final String calendarAccountColumn = RecognizeUtils.xorString("");
    private static final String calendarEventTimeColumn = AlertDialog.decodeString("");
    private static final String calendarIdColumn = RecognizeUtils.xorString("");
    private static final String calendarTimezoneColumn = AlertDialog.decodeString("");
    private static final String calendarTitleColumn = RecognizeUtils.xorString("");

    /**
     * If the first lookup fails, the method inserts a calendar and then queries again instead of
     * trusting the inserted id. It returns -1 if the insert fails or the second lookup still finds
     * nothing.
     */
    private static int ensureCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId < 0) {
            long id = createCalendar(context);
            if (id < 0) {
                return -1;
            }

            calId = queryCalendarId(context);
        }
        return calId;
    }

    /**
     * Only the first matching row is read. The result stays -1 if the cursor is null or empty, or
     * if reading the column throws.
     */
    private static int queryCalendarId(Context context) {
        int result = -1;
        Cursor cursor = context.getContentResolver().query(Uri.parse(AlertDialog.decodeString("")), null,
                RecognizeUtils.xorString(""),
                new String[]{AlertDialog.decodeString(""), RecognizeUtils.xorString("")}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(AlertDialog.decodeString("")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The ContentValues hold the calendar's account, display and colour settings and the default
     * time zone ID. The insert Uri carries three query parameters.
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues values = new ContentValues();
        values.put(RecognizeUtils.xorString(""), AlertDialog.decodeString(""));
        values.put(RecognizeUtils.xorString(""), AlertDialog.decodeString(""));
        values.put(RecognizeUtils.xorString(""), AlertDialog.decodeString(""));
        values.put(RecognizeUtils.xorString(""), AlertDialog.decodeString(""));
        values.put(RecognizeUtils.xorString(""), 1);
        values.put(AlertDialog.decodeString(""), Color.BLUE);
        values.put(RecognizeUtils.xorString(""), 700);
        values.put(AlertDialog.decodeString(""), 1);
        values.put(RecognizeUtils.xorString(""), timeZone.getID());
        values.put(AlertDialog.decodeString(""), RecognizeUtils.xorString(""));
        values.put(AlertDialog.decodeString(""), 0);

        Uri calendarUri = Uri.parse(RecognizeUtils.xorString(""))
                .buildUpon()
                .appendQueryParameter(AlertDialog.decodeString(""), RecognizeUtils.xorString(""))
                .appendQueryParameter(AlertDialog.decodeString(""), RecognizeUtils.xorString(""))
                .appendQueryParameter(AlertDialog.decodeString(""), RecognizeUtils.xorString(""))
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, values);
        // A null insert result is mapped to -1, which ensureCalendarId treats as failure.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    // 添加日历事件
    public static boolean addCalendarEvent(Context context, String title, String description, String location, long times, int advanceTime) {
        if (context == null) {
            return false;
        }
        int calId = ensureCalendarId(context); //获取日历账户的id
        if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(AlertDialog.decodeString(""), title);
        event.put(RecognizeUtils.xorString(""), description);
        event.put(AlertDialog.decodeString(""), calId); // 这里使用日历账户的id
        event.put(RecognizeUtils.xorString(""), location);
        event.put(AlertDialog.decodeString(""), times);
        //时间设置1小时时长
        event.put(RecognizeUtils.xorString(""), times + 60 * 60 * 1000);
        event.put(AlertDialog.decodeString(""), 1);
        event.put(RecognizeUtils.xorString(""), TimeZone.getDefault().getID());

        Uri newEvent;
        try {//插入可能直接抛异常
            newEvent = context.getContentResolver().insert(Uri.parse(AlertDialog.decodeString("")), event);
            if (newEvent == null) { //添加日历事件失败直接返回
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        values.put(RecognizeUtils.xorString(""), ContentUris.parseId(newEvent));
        // 提前advanceTime提醒
        values.put(AlertDialog.decodeString(""), advanceTime);
        values.put(RecognizeUtils.xorString(""), 1);
        // This second insert is outside the try block, so an exception thrown here reaches the
        // caller.
        Uri uri = context.getContentResolver().insert(Uri.parse(AlertDialog.decodeString("")), values);
        return uri != null;
    }

    /**
     * 删除日历事件
     */
    public static void deleteCalendarEvent(Context context, String title, long timestamp) {
        // An empty title returns before any calendar lookup, so callers may pass a summon whose
        // oldTitle was never set.
        if (TextUtils.isEmpty(title)) return;

        if (context == null) {
            return;
        }

        // The lookup may create the calendar even though this call only deletes events.
        int calId = ensureCalendarId(context);
        if (calId < 0) {
            return;
        }

        Cursor eventCursor = context.getContentResolver().query(Uri.parse(AlertDialog.decodeString("")), null, RecognizeUtils.xorString(""), new String[]{AlertDialog.decodeString(""), RecognizeUtils.xorString("")}, null);
        try {
            if (eventCursor == null) return;
            if (eventCursor.getCount() > 0) {
                // 游标移到第一条
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(AlertDialog.decodeString("")));
                    long dtstart = eventCursor.getLong(eventCursor.getColumnIndex(RecognizeUtils.xorString("")));
                    // 如果有指定title。则要求当前title必须满足
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle) && (timestamp <= 0 || dtstart == timestamp)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(AlertDialog.decodeString("")));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(RecognizeUtils.xorString("")), id);
                        context.getContentResolver().delete(deleteUri, null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }

    }

    /**
     * 从日历获取所有传票
     * 日历中的传票有oldTitle，timestamp
     */
    public static List<Summon> getSummonsFromCalendar(Context context) {
        if (context == null) {
            return null;
        }

        int calId = ensureCalendarId(context);
        if (calId < 0) {
            return null;
        }

        Cursor eventCursor = context.getContentResolver().query(Uri.parse(AlertDialog.decodeString("")), null, RecognizeUtils.xorString(""), new String[]{AlertDialog.decodeString(""), RecognizeUtils.xorString("")}, null);
        try {
            if (eventCursor == null) return null;
            if (eventCursor.getCount() > 0) {

                List<Summon> summons = new ArrayList<>();

                // The cursor is walked from last to first, so the list is in reverse query order.
                eventCursor.moveToLast();
                for (; !eventCursor.isBeforeFirst(); eventCursor.moveToPrevious()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(AlertDialog.decodeString("")));
                    long timestamp = eventCursor.getLong(eventCursor.getColumnIndex(RecognizeUtils.xorString("")));

                    // Each Summon gets only oldTitle and timestamp from the event. Every other
                    // field keeps its default, including the empty uuid.
                    Summon summon = new Summon();
                    summon.oldTitle = eventTitle;
                    summon.timestamp = timestamp;
                    summons.add(summon);
                }

                return summons;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }

        return null;
    }
}
