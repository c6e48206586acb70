/*
 * Names a whole file's block list by the hash over its block names and the total size, in the
 * shared 40-byte layout.
 */
package norravio.android.sdk.api.upload;

public final class BlockListName extends AbstractBlockName {

    public BlockListName(byte[] sha256Hash, long size) {
        super(sha256Hash, size);
    }
}
