/*
 * Names one block by the SHA-256 of its bytes and its length, in the shared 40-byte layout.
 */
package norravio.android.sdk.api.upload;

public final class BlockName extends AbstractBlockName {

    public BlockName(byte[] sha256Hash, long size) {
        super(sha256Hash, size);
    }
}
