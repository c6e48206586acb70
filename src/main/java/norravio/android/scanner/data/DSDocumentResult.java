package norravio.android.scanner.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.gallero.sdk.docprocessing.DocumentProcessingResult;
import io.gallero.sdk.entity.Document;

import java.util.List;
import java.util.Objects;

import norravio.android.scanner.ui.savedocument.SaveDocumentFormat;
import norravio.android.sdk.ui.norravio.NorravioPath;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

import org.json.JSONArray;

/**
 * Parcelable record of one saved scan result. It holds a local id, a document id (did), the page
 * ids as JSON text, file and thumbnail paths, an optional nested DSDocument, page lists, sync and
 * upload flags, the destination directory parts, a creation time and a save format. Three
 * constructors serve different sources: pages plus a destination, a DocumentProcessingResult plus
 * pages, or flat stored values, which leave the document and page lists null. setPages keeps
 * pageIds derived from pages, and the Parcel constructor must mirror writeToParcel's field order
 * exactly.
 */
public class DSDocumentResult implements Parcelable {

    /**
     * Boxed, so it stays null until setId or the flat constructor supplies it.
     */
    private Long id;
    private String name;
    private String did;
    /**
     * Derived by setPages as a JSON array with one entry per page, in list order. For example, a
     * list of two pages gives a two-element array, and an empty list gives "[]".
     */
    private String pageIds;
    private String path;
    private String thumbnailPath;
    private DSDocument document;
    private List<DSPage> pages;
    private Boolean synced;
    /**
     * Primitive, so it defaults to false. synced is a Boolean and may be null.
     */
    private boolean shouldUpload;
    private String sandboxId;
    private String magicId;
    private String subPath;
    private long createDate;
    private List<DSPage> completePagesIDCard;
    /**
     * Raw stored value. getSaveFileType substitutes the PDF format name when this is null or
     * empty.
     */
    private String saveFileType;
    private String syncedFailedDetails;

    /**
     * Passing null pages throws NullPointerException inside setPages. A null destDirectory leaves
     * sandboxId, magicId and subPath null.
     */
    public DSDocumentResult(String name, List<DSPage> pages,  NorravioPath destDirectory) {
        this.name = name;
        setPages(pages);
        if(destDirectory != null) {
            this.sandboxId = destDirectory.getSandboxId();
            this.magicId = destDirectory.getMagicId();
            this.subPath = destDirectory.getSubPath();
        }
    }

    public DSDocumentResult(String name, DocumentProcessingResult result, List<DSPage> pages, NorravioPath destDirectory) {
        // result must be non-null before its document and file are read. The SDK document's id and
        // thumbnail URI are copied into did and thumbnailPath, and the same document is also
        // wrapped in a DSDocument.
        Preconditions.checkNotNull(result);
        Document doc = result.getDocument();
        this.did = doc.id;
        this.path = result.getDocumentFile().getAbsolutePath();
        this.thumbnailPath = doc.thumbnailUri;
        this.document = new DSDocument(doc);
        this.name = name;
        setPages(pages);
        if(destDirectory != null) {
            this.sandboxId = destDirectory.getSandboxId();
            this.magicId = destDirectory.getMagicId();
            this.subPath = destDirectory.getSubPath();
        }
    }

    /**
     * Takes pageIds as given and does not derive it from pages. document, pages and
     * completePagesIDCard remain null.
     */
    public DSDocumentResult(Long id, String did, String pageIds, String path, String thumbPath,
                            Boolean synced, String name, boolean shouldUpload, long createDate,
                            String sandboxId, String magicId, String subPath, String saveFileType,
                            String syncedFailedDetails) {
        this.id = id;
        this.did = did;
        this.pageIds = pageIds;
        this.path = path;
        this.thumbnailPath = thumbPath;
        this.synced = synced;
        this.name = name;
        this.shouldUpload = shouldUpload;
        this.createDate = createDate;
        this.sandboxId = sandboxId;
        this.magicId = magicId;
        this.subPath = subPath;
        this.saveFileType = saveFileType;
        this.syncedFailedDetails = syncedFailedDetails;
    }

    public DSDocumentResult() {
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPageIds() {
        return this.pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }


    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public DSDocument getDocument() {
        return this.document;
    }

    public void setDocument(DSDocument document) {
        this.document = document;
    }

    public List<DSPage> getPages() {
        return this.pages;
    }

    /**
     * The id array is built before either field is assigned, so a null list throws before anything
     * changes. Because the method replaces pageIds wholesale, the two fields only agree when pages
     * is set through this method.
     */
    public void setPages(List<DSPage> pages) {
        JSONArray ids = new JSONArray();
        for (DSPage page : pages) {
            ids.put(page.getId());
        }
        this.pageIds = ids.toString();
        this.pages = pages;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public Boolean getSynced() {
        return this.synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public boolean getShouldUpload() {
        return this.shouldUpload;
    }

    public void setShouldUpload(boolean needUpload) {
        this.shouldUpload = needUpload;
    }

    public List<DSPage> getCompletePagesIDCard() {
        return completePagesIDCard;
    }

    public void setCompletePagesIDCard(List<DSPage> completePagesIDCard) {
        this.completePagesIDCard = completePagesIDCard;
    }

    public String getSandboxId() {
        return sandboxId;
    }

    public void setSandboxId(String sandboxId) {
        this.sandboxId = sandboxId;
    }

    public String getMagicId() {
        return magicId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public String getSaveFileType() {
        // Falls back to the PDF format name. equals compares the raw field, so one object holding
        // null and another holding "PDF" return the same value here but are not equal.
        return StringUtils.isNotEmpty(saveFileType) ? saveFileType : SaveDocumentFormat.PDF.name();
    }

    public void setSaveFileType(String saveFileType) {
        this.saveFileType = saveFileType;
    }

    public String getSyncedFailedDetails() {
        return syncedFailedDetails;
    }

    public void setSyncedFailedDetails(String syncedFailedDetails) {
        this.syncedFailedDetails = syncedFailedDetails;
    }

    /**
     * Reads in writeToParcel's order, which is not declaration order: name follows synced, and
     * createDate follows shouldUpload. shouldUpload is decoded from a byte, where any non-zero
     * value means true.
     */
    protected DSDocumentResult(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        did = in.readString();
        pageIds = in.readString();
        path = in.readString();
        thumbnailPath = in.readString();
        document = in.readParcelable(DSDocument.class.getClassLoader());
        // createTypedArrayList gives back null when a null list was written, so pages can be null
        // after unparcelling.
        pages = in.createTypedArrayList(DSPage.CREATOR);
        synced = (Boolean) in.readValue(Boolean.class.getClassLoader());
        name = in.readString();
        shouldUpload = in.readByte() != 0;
        createDate = in.readLong();
        completePagesIDCard = in.createTypedArrayList(DSPage.CREATOR);
        sandboxId = in.readString();
        magicId = in.readString();
        subPath = in.readString();
        saveFileType = in.readString();
        syncedFailedDetails = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<DSDocumentResult> CREATOR = new DSDocumentResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Boxed id and synced use writeValue so that null survives the round trip. The nested
        // document is written with writeParcelable, which also handles null.
        parcel.writeValue(id);
        parcel.writeString(did);
        parcel.writeString(pageIds);
        parcel.writeString(path);
        parcel.writeString(thumbnailPath);
        parcel.writeParcelable(document, i);
        parcel.writeTypedList(pages);
        parcel.writeValue(synced);
        parcel.writeString(name);
        // Parcel has no boolean primitive here, so the flag is stored as 1 or 0.
        parcel.writeByte((byte) (shouldUpload ? 1 : 0));
        parcel.writeLong(createDate);
        parcel.writeTypedList(completePagesIDCard);
        parcel.writeString(sandboxId);
        parcel.writeString(magicId);
        parcel.writeString(subPath);
        parcel.writeString(saveFileType);
        parcel.writeString(syncedFailedDetails);
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DSDocumentResult that = (DSDocumentResult) o;
        // Compares the primitive fields first, then every reference field null-safely, including
        // the nested document and both page lists.
        return shouldUpload == that.shouldUpload &&
                createDate == that.createDate &&
                Objects.equals(id, that.id) &&
                Objects.equals(did, that.did) &&
                Objects.equals(pageIds, that.pageIds) &&
                Objects.equals(path, that.path) &&
                Objects.equals(thumbnailPath, that.thumbnailPath) &&
                Objects.equals(document, that.document) &&
                Objects.equals(pages, that.pages) &&
                Objects.equals(synced, that.synced) &&
                Objects.equals(name, that.name) &&
                Objects.equals(completePagesIDCard, that.completePagesIDCard) &&
                Objects.equals(sandboxId, that.sandboxId) &&
                Objects.equals(magicId, that.magicId) &&
                Objects.equals(subPath, that.subPath) &&
                Objects.equals(saveFileType, that.saveFileType) &&
                Objects.equals(syncedFailedDetails, that.syncedFailedDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields as equals, boxing shouldUpload and createDate.
        return Objects.hash(id, did, pageIds, path, thumbnailPath, document, pages, synced, name, shouldUpload, createDate, completePagesIDCard, sandboxId, magicId, subPath, saveFileType, syncedFailedDetails);
    }
}
