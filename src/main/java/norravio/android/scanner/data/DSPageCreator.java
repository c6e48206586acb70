/*
 * Rebuilds DSPage objects from a Parcel through DSPage's parcel constructor, and makes sized
 * DSPage arrays for Parcelable unmarshalling.
 */
package norravio.android.scanner.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DSPageCreator
    implements Parcelable.Creator<DSPage>
{

    @Override
    public DSPage createFromParcel(Parcel parcel)
    {
        return new DSPage(parcel);
    }

    @Override
    public DSPage[] newArray(int i)
    {
        return new DSPage[i];
    }

    DSPageCreator()
    {
    }
}
