/*
 * Stores a summon as a LitePal row keyed by a unique uuid, and is also the item type shown in a
 * multi-item list. CalendarReminderUtils and SummonUtils turn a summon into a calendar event from
 * buildTitle, buildDescription, location and timestamp. After an event is added, they keep the
 * event's start time and title in oldTime and oldTitle so that the event can be found and deleted
 * later.
 */
package norravio.android.scanner.lawyer.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.ui.GlideApp;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Summon extends LitePalSupport implements Serializable, MultiItemEntity {
    /**
     * The uuid is what SummonUtils saves, updates, finds and deletes by, so two summons with the
     * same uuid map to one row.
     */
    @Column(unique = true)
    public String uuid = "";
    public String name = "";
    public String location = "";
    public String date = "";
    public String reason = "";
    public String num = "";
    public String userName = "";

    public String fileType = CreateDocumentEvent.decode("");
    public int pageNum = 0;
    public String remark = "";
    public String alias = "";
    public String localPath;

    public long timestamp; // 时间戳
    public long oldTime; // 日历插入成功后保存的时间
    public String oldTitle; // 日历插入成功后保存的标题

    // 是否有过修改的状态
    public boolean isChanged = false;
    // 日历插入成功
    public boolean isAdded = false;

    /**
     * The description is num, alias and remark, joined by two decoded separators.
     */
    public String buildDescription() {
        return num + CreateDocumentEvent.decode("") + alias + GlideApp.decodeXor("") + remark;
    }

    /**
     * This title is given to the calendar event and copied into oldTitle after a successful add,
     * so it must build the same text again for that event to be found later.
     */
    public String buildTitle() {
        return reason + GlideApp.decodeXor("") + userName;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * True if at least one of the six listed text fields is non-empty. fileType, pageNum, remark,
     * alias and localPath are not checked.
     */
    public boolean available() {
        return !TextUtils.isEmpty(name)
                || !TextUtils.isEmpty(location)
                || !TextUtils.isEmpty(date)
                || !TextUtils.isEmpty(reason)
                || !TextUtils.isEmpty(num)
                || !TextUtils.isEmpty(userName);
    }

    public boolean isPdf() {
        // fileType starts as this same decoded value, so a summon whose fileType was never changed
        // counts as a PDF here.
        if (CreateDocumentEvent.decode("").equals(fileType)) {
            return true;
        }

        // A null or empty localPath gives false instead of a NullPointerException in the suffix
        // check below.
        if (TextUtils.isEmpty(localPath)) return false;

        return localPath.toLowerCase().endsWith(GlideApp.decodeXor(""));
    }
}
