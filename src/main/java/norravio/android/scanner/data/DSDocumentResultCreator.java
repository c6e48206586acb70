/*
 * Rebuilds DSDocumentResult objects from a Parcel through DSDocumentResult's parcel constructor,
 * and makes typed arrays of a requested size for Parcelable unmarshalling.
 */
package norravio.android.scanner.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DSDocumentResultCreator
    implements Parcelable.Creator<DSDocumentResult>
{

    @Override
    public DSDocumentResult createFromParcel(Parcel parcel)
    {
        return new DSDocumentResult(parcel);
    }

    @Override
    public DSDocumentResult[] newArray(int i)
    {
        return new DSDocumentResult[i];
    }

    DSDocumentResultCreator()
    {
    }
}
