/*
 * Carries the seven text fields of a recognized business card and implements Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must keep the
 * same field order, because fields are read back by position.
 */
package norravio.android.scanner.ui.ocr

import android.os.Parcel
import android.os.Parcelable

data class Contact(
    val name: String,
    val phone: String,
    val mail: String,
    val job: String,
    val company: String,
    val address: String,
    val remark: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(phone)
        writeString(mail)
        writeString(job)
        writeString(company)
        writeString(address)
        writeString(remark)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {
            override fun createFromParcel(source: Parcel) = Contact(source)
            override fun newArray(size: Int) = arrayOfNulls<Contact>(size)
        }
    }

    /**
     * Each read is asserted non-null, so a parcel holding a null string throws instead of building
     * a Contact.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )
}
