/*
 * Builds a 40-byte block identifier from a 32-byte SHA-256 hash followed by the length as an
 * 8-byte big-endian long. It exposes the identifier as raw bytes, standard base64 or URL-safe
 * base64.
 */
package norravio.android.sdk.api.upload;

import java.nio.ByteBuffer;
import java.util.Arrays;

import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

public class AbstractBlockName {

    /**
     * Bytes 0 to 31 hold the hash and bytes 32 to 39 hold the size. For size 4194304 the tail is
     * 00 00 00 00 00 40 00 00.
     */
    final byte[] name_;
    final long size_;
    final byte[] sha256Hash_;

    /**
     * 32 hash bytes plus 8 size bytes.
     */
    public static final int BLOCK_NAME_SIZE = 40;

    public AbstractBlockName(byte[] sha256Hash, long size) {
        // Any other hash length fails here, before any field is set.
        Preconditions.checkArgument(sha256Hash.length == 32);
        // Kept by reference, unlike name_, which Arrays.copyOf creates as a new array padded with
        // eight zero bytes.
        sha256Hash_ = sha256Hash;
        size_ = size;
        name_ = Arrays.copyOf(sha256Hash, sha256Hash.length + 8);
        // ByteBuffer uses big-endian order by default, so the most significant size byte comes
        // first.
        byte[] sizeBytes = ByteBuffer.allocate(8).putLong(size).array();
        System.arraycopy(sizeBytes,
                0,
                name_,
                sha256Hash.length,
                sizeBytes.length);
    }

    public long getSize() {
        return size_;
    }

    public String getSHA256HashBase64() {
        return StringUtils.bytesToBase64String(sha256Hash_);
    }

    /**
     * Returns the internal array itself, so changing it alters every later base64 result.
     */
    public byte[] getNameBytes() {
        return name_;
    }

    public String getNameBase64() {
        return StringUtils.bytesToBase64String(name_);
    }

    public String getNameURLSafeBase64() {
        return StringUtils.bytesToURLSafeBase64String(name_);
    }
}
