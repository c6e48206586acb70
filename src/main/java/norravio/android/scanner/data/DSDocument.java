/*
 * Holds the metadata of one scanned document: id, name, date, page count, size, thumbnail URI, OCR
 * text and a document type string. Instances are built in three ways: from the SDK's Document
 * entity, from the explicit eight-field constructor (which DSDocumentDao.readEntity uses row by
 * row), or from a Parcel. The Parcel constructor and writeToParcel must read and write the fields
 * in the same order, or every later field is read from the wrong slot. Setters make the object
 * mutable, and equals and hashCode cover all eight fields.
 */
package norravio.android.scanner.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.gallero.sdk.entity.Document;

import java.util.Objects;

public class DSDocument implements Parcelable {

    private String id;
    private String name;
    private Long date;
    private Integer pagesCount;
    /**
     * Only the no-argument constructor keeps this -1. Every other constructor overwrites it, and
     * the Parcel one can set it to null.
     */
    private Long size = -1L;
    private String thumbnailUri;
    private String ocrText;
    private String documentType;

    public DSDocument() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, name, date, pagesCount, size,
     * thumbnailUri, ocrText, documentType. The boxed numbers go through readValue, so a null that
     * was written comes back as null rather than 0.
     */
    protected DSDocument(Parcel in) {
        id = in.readString();
        name = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
        pagesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        size = (Long) in.readValue(Long.class.getClassLoader());
        thumbnailUri = in.readString();
        ocrText = in.readString();
        documentType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<DSDocument> CREATOR = new DSDocumentCreator();

    /**
     * Stores the type as the SDK document type's mime type string, so a Document whose
     * documentType is null makes this constructor throw NullPointerException.
     */
    public DSDocument (Document document) {
        this.id = document.id;
        this.name = document.name;
        this.date = document.date;
        this.pagesCount = document.pagesCount;
        this.size = document.size;
        this.thumbnailUri = document.thumbnailUri;
        this.ocrText = document.ocrText;
        this.documentType = document.documentType.getMimeType();
    }

    /**
     * Parameter order matches the DAO's cursor offsets 0 to 7, so readEntity can pass columns
     * positionally.
     */
    public DSDocument(String id, String name, Long date, Integer pagesCount, Long size, String thumbnailUri, String ocrText, String documentType) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.pagesCount = pagesCount;
        this.size = size;
        this.thumbnailUri = thumbnailUri;
        this.ocrText = ocrText;
        this.documentType = documentType;
    }


    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public Long getDate() {
        return this.date;
    }


    public void setDate(Long date) {
        this.date = date;
    }


    public Integer getPagesCount() {
        return this.pagesCount;
    }


    public void setPagesCount(Integer pagesCount) {
        this.pagesCount = pagesCount;
    }


    public Long getSize() {
        return this.size;
    }


    public void setSize(Long size) {
        this.size = size;
    }


    public String getThumbnailUri() {
        return this.thumbnailUri;
    }


    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }


    public String getOcrText() {
        return this.ocrText;
    }


    public void setOcrText(String ocrText) {
        this.ocrText = ocrText;
    }


    public String getDocumentType() {
        return this.documentType;
    }


    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeValue(date);
        parcel.writeValue(pagesCount);
        parcel.writeValue(size);
        parcel.writeString(thumbnailUri);
        parcel.writeString(ocrText);
        parcel.writeString(documentType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DSDocument that = (DSDocument) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(date, that.date) &&
                Objects.equals(pagesCount, that.pagesCount) &&
                Objects.equals(size, that.size) &&
                Objects.equals(thumbnailUri, that.thumbnailUri) &&
                Objects.equals(ocrText, that.ocrText) &&
                Objects.equals(documentType, that.documentType);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals. Calling a setter changes the hash, so a mutated
        // instance is no longer found under its old hash in hash-based collections.
        return Objects.hash(id, name, date, pagesCount, size, thumbnailUri, ocrText, documentType);
    }

}
