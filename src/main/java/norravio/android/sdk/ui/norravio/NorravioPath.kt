package norravio.android.sdk.ui.norravio

import android.os.Parcel
import android.os.Parcelable
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.util.SandboxUtils

/**
 * the main information for a folder user browsing
 * @property sandbox shows which sandbox it belongs to
 * @property subPath shows the position it is standing on
 * @property sandboxId is the encoded id of [sandbox]
 * @property magicId is the encoded magic of [sandbox]
 * @property displayPath is the path text for display
 *
 **/
data class NorravioPath(
    val sandbox: Sandbox,
    val subPath: String = ""
) : Parcelable {

    /**
     * Derived from sandbox on every construction, including from a Parcel, so it is never
     * parcelled.
     */
    val sandboxId: String = SandboxUtils.encodeSandboxId(sandbox)

    val magicId: String = SandboxUtils.encodeMagic(sandbox)

    /**
     * Not a primary constructor property, so equals, hashCode and copy ignore it, and copy resets
     * it to "".
     */
    var displayPath: String = ""

    /**
     * Read order must match writeToParcel: sandbox, subPath, displayPath.
     */
    constructor(source: Parcel) : this(
        source.readParcelable(Sandbox::class.java.classLoader)!!,
        source.readString()!!
    ) {
        displayPath = source.readString()!!
    }

    companion object {
        const val EXTRA_NORRAVIO_PATH = "extra_norravio_path"

        @JvmField
        val CREATOR: Parcelable.Creator<NorravioPath> =
            object : Parcelable.Creator<NorravioPath> {
                override fun createFromParcel(source: Parcel): NorravioPath =
                    NorravioPath(source)

                override fun newArray(size: Int): Array<NorravioPath?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sandbox, 0)
        dest.writeString(subPath)
        dest.writeString(displayPath)
    }
}
