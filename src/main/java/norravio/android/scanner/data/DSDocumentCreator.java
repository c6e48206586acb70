/*
 * Rebuilds DSDocument objects from a Parcel through DSDocument's parcel constructor, and makes
 * empty typed arrays for Android's Parcelable unmarshalling.
 */
package norravio.android.scanner.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DSDocumentCreator
    implements Parcelable.Creator<DSDocument> {

    @Override
    public DSDocument createFromParcel(Parcel parcel)
    {
        return new DSDocument(parcel);
    }

    @Override
    public DSDocument[] newArray(int i)
    {
        return new DSDocument[i];
    }

    DSDocumentCreator()
    {
    }
}
