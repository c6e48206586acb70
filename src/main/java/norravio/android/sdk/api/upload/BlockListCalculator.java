/*
 * Splits a file into blocks, records a BlockName for each, then derives one BlockListName for the
 * whole file. A subclass's calculate fills blockLists, sets isCalculated and then calls
 * computeBlockListName, and getBlockListEntity works only after that. sha256_ is shared mutable
 * state, and MessageDigest is not thread-safe, so one instance should compute on one thread at a
 * time.
 */
package norravio.android.sdk.api.upload;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import norravio.android.sdk.util.HashAlgorithms;
import norravio.android.sdk.util.Preconditions;

public abstract class BlockListCalculator {

    public static final int SHA256_HASH_SIZE = 32;

    /**
     * One digest serves both block hashing and the list hash, and each use resets it first.
     */
    protected final MessageDigest sha256_;

    protected static final int FILE_READ_BUFFER_SIZE = 4096;

    /**
     * 4 MiB, which is 4194304 bytes per block.
     */
    public static final int FIXED_BLOCK_SIZE = 4 * 1024 * 1024;

    protected final List<BlockName> blockLists = new ArrayList<BlockName>();
    protected BlockListName blockListName;
    protected File file_;
    protected boolean isCalculated;

    public BlockListCalculator(File file) {
        file_ = file;
        sha256_ = HashAlgorithms.getSHA256Digest();
    }

    /**
     * Always returns the fixed-size calculator with 4 MiB blocks; calculate must still be called
     * on it.
     */
    public static BlockListCalculator getCalculator(File file) {
        return new FixedSizeBlockListCalculator(file, FIXED_BLOCK_SIZE);
    }

    public abstract void calculate() throws IOException;

    /**
     * The list hash is SHA-256 over all 40-byte block names in order, and the size is the sum of
     * the block sizes. For example, blocks of 4194304 and 1000 bytes give a size of 4195304.
     */
    protected void computeBlockListName() {
        // Fails unless calculate has already marked the list complete.
        Preconditions.checkState(isCalculated);
        sha256_.reset();
        long fileSize = 0;
        if (blockLists.size() > 0) {
            for (BlockName name : blockLists) {
                sha256_.update(name.getNameBytes());
                fileSize += name.getSize();
            }
            blockListName = new BlockListName(sha256_.digest(), fileSize);
        }
        else {
            // A file with no blocks gets a zero-filled 32-byte hash with size 0.
            blockListName = new BlockListName(new byte[32], 0);
        }
    }

    /**
     * Joins each block's URL-safe base64 name with CRLF, including a trailing one, so two blocks
     * give "A\r\nB\r\n". Returns null when there are no blocks.
     */
    public String getBlockListEntity() {
        Preconditions.checkState(isCalculated, "The block list hasn't been computed");
        String result = null;
        if (blockLists.size() > 0) {
            StringBuilder builder = new StringBuilder(256);
            for (BlockName name : blockLists) {
                builder.append(name.getNameURLSafeBase64())
                        .append("\r\n");
            }
            result = builder.toString();
        }
        return result;
    }
}
