/*
 * Models one entry in the picker's file list (a directory, a file, or a sandbox-level entry) and
 * lets it be passed between Android components as a Parcelable. Companion factories build entries
 * from a sandbox or from a metadata record. The suffix and readable size are derived lazily from
 * name and size. The parcel constructor reads the fields back in the same order writeToParcel
 * writes them.
 */
package norravio.android.sdk.ui.norravio

import android.os.Parcel
import android.os.Parcelable
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.util.MetadataUtils
import norravio.android.sdk.util.StringUtils

data class NorravioFile(
    var name: String,
    val path: String = "/",

    val size: Long,

    val isDirectory: Boolean,
    val isFile: Boolean,
    val isSyncDirectory: Boolean = false,

    val sandbox: Sandbox,
    val metadata: Metadata? = null
) : Parcelable {

    /**
     * Computed once, on first access, from the last dot onward with the dot included: "a.tar.gz"
     * gives ".gz", and a name with no dot gives "". Later changes to name do not update it.
     */
    val suffix: String by lazy {
        if (name.lastIndexOf(".") >= 0) {
            name.substring(name.lastIndexOf("."))
        } else {
            ""
        }
    }

    val fileSize: String by lazy {
        StringUtils.readableFileSize(size)
    }

    companion object {
        /**
         * A top-level directory entry of the picker (the root, or a sandbox placeholder), with
         * path "/" and no size.
         */
        fun newDirectory(name: String, sandbox: Sandbox): NorravioFile = NorravioFile(
            name,
            size = 0L,
            isDirectory = true,
            isFile = false,
            isSyncDirectory = true,
            sandbox = sandbox
        )

        /**
         * Entry for a whole sandbox: its size is the sandbox's used space and its path stays "/".
         */
        fun buildWithSandbox(sandbox: Sandbox): NorravioFile = NorravioFile(
            sandbox.name,
            size = sandbox.usedSpace,
            isDirectory = true,
            isFile = false,
            isSyncDirectory = true,
            sandbox = sandbox
        )

        /**
         * isFile is always the inverse of isDirectory here, and the shown name comes from the
         * metadata's display name.
         */
        fun buildWithMetadata(sandbox: Sandbox, metadata: Metadata): NorravioFile = NorravioFile(
            MetadataUtils.getDisplayName(metadata),
            metadata.path,
            metadata.size,
            MetadataUtils.isDirectory(metadata),
            !MetadataUtils.isDirectory(metadata),
            sandbox = sandbox,
            metadata = metadata
        )

        @JvmField
        val CREATOR: Parcelable.Creator<NorravioFile> = object : Parcelable.Creator<NorravioFile> {
            override fun createFromParcel(source: Parcel): NorravioFile {
                return NorravioFile(source)
            }

            override fun newArray(size: Int): Array<NorravioFile?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, with each flag stored as an int of 1 or 0.
     * A null string or sandbox throws. Metadata is not written, so it is null after reading.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readParcelable(Sandbox::class.java.classLoader)!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeLong(size)
        dest.writeInt((if (isDirectory) 1 else 0))
        dest.writeInt(if (isFile) 1 else 0)
        dest.writeInt(if (isSyncDirectory) 1 else 0)
        dest.writeParcelable(sandbox, 0)
    }
}
