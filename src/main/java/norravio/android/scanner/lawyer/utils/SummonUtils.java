/*
 * Singleton that ties Summon database rows, through LitePal, to their calendar events, through
 * CalendarReminderUtils. addCalendar removes the event at the stored oldTitle and oldTime, adds a
 * new one, records the new title and time, and saves the row. If the save fails, it deletes the
 * event it just added. delete removes the calendar event before the row. The exist overloads match
 * picked files to rows by an MD5-based key.
 */
package norravio.android.scanner.lawyer.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import norravio.android.scanner.App;
import norravio.android.scanner.Injection;
import norravio.android.scanner.lawyer.model.FileModel;
import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.util.ContextUtils;

import org.litepal.LitePal;

public class SummonUtils {
    private static volatile SummonUtils instance;

    /**
     * Double-checked locking with a volatile field makes sure only one instance is created across
     * threads.
     */
    public static SummonUtils get() {
        if (instance == null) {
            synchronized (SummonUtils.class) {
                if (instance == null) {
                    instance = new SummonUtils();
                }
            }
        }

        return instance;
    }

    /**
     * An empty uuid is rejected, because it is the key that saveOrUpdate matches on.
     */
    public boolean saveDB(Summon summon) {
        if (TextUtils.isEmpty(summon.uuid)) return false;

        return summon.saveOrUpdate(ContextUtils.decodeString(""), summon.uuid);
    }

    public boolean deleteDB(Summon summon) {
        // Returns true whatever deleteAll removed, so delete() always reports success.
        LitePal.deleteAll(Summon.class, ContextUtils.decodeString(""), summon.uuid);
        return true;
    }

    public boolean exist(String uuid) {
        return LitePal.isExist(Summon.class, Injection.decodeText(""), uuid);
    }

    public boolean exist(FileModel file) {
        // The image check comes first, so the PDF check only runs for names that are not images.
        if (file.isImage()) {
            return exist(file.getId());
        } else if (file.isPdf()) {
            return existPdf(file.uri);
        }

        return false;
    }

    public boolean existPdf(Uri uri) {
        // The PDF key is built by removing the first regex match from the Uri string, hashing the
        // rest with MD5, and formatting the hash into a template, so it differs from
        // FileModel.getId.
        String uuid = uri.toString().replaceFirst(ContextUtils.decodeString(""), "");
        uuid = String.format(Injection.decodeText(""), CommonUtils.md5(uuid));
        return LitePal.isExist(Summon.class, ContextUtils.decodeString(""), uuid);
    }

    public List<Summon> findAllSort() {
        List<Summon> summons = LitePal.findAll(Summon.class);
        // Negating Long.compare sorts by newest timestamp first. For example, timestamps 100 and
        // 200 are listed as 200, then 100.
        Collections.sort(summons, (o1, o2) -> Long.compare(o1.timestamp, o2.timestamp) * -1);

        return summons;
    }

    public Summon findSummon(String uuid) {
        return LitePal.where(Injection.decodeText(""), uuid).findFirst(Summon.class);
    }

    public Summon findSummon(String uuid, long timestamp) {
        return LitePal.where(Injection.decodeText(""), uuid, String.valueOf(timestamp)).findFirst(Summon.class);
    }

    /**
     * A null summon or a timestamp of 0 is rejected before any calendar work. The value 1440 is
     * passed as advanceTime for the reminder.
     */
    public boolean addCalendar(Summon summon) {
        if (summon == null) {
            return false;
        }
        if (summon.timestamp == 0) {
            return false;
        }

        // 先删除当前日历
        CalendarReminderUtils.deleteCalendarEvent(App.context, summon.oldTitle, summon.oldTime);

        boolean result = CalendarReminderUtils.addCalendarEvent(App.context, summon.buildTitle(),
                summon.buildDescription(), summon.location, summon.timestamp, 1440);

        if (result) {
            // Recording the new time and title here lets the next addCalendar or deleteCalendar
            // find this exact event.
            summon.oldTime = summon.timestamp;
            summon.oldTitle = summon.buildTitle();

            summon.isAdded = true;
            summon.isChanged = false;
            result = saveDB(summon);

            // 数据库保存失败
            if (!result) {
                // oldTitle and oldTime already point at the event just added, so this removes that
                // event. The changed flags stay set in memory.
                SummonUtils.get().deleteCalendar(summon);
            }
        }

        return result;
    }

    public void deleteCalendar(Summon summon) {
        // Uses the stored oldTitle and oldTime rather than the current fields, so a summon edited
        // since its last add still finds its existing event.
        CalendarReminderUtils.deleteCalendarEvent(App.context, summon.oldTitle, summon.oldTime);
    }

    public boolean delete(Summon summon) {
        SummonUtils.get().deleteCalendar(summon);
        return SummonUtils.get().deleteDB(summon);
    }

    // Decodes a string by XOR, walking from the end with two alternating keys
    public static String decodeXor(String s) {
        // Same walk as FileModel.decodeXor, using 0x22 for the last character and every second one
        // before it, and 0x5f for the others. Empty input returns an empty string.
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x22);
            if (prev < 0) {
                break;
            }
            i = prev - 1;
            chars[prev] = (char) (s.charAt(prev) ^ 0x5f);
        }
        return new String(chars);
    }
}
