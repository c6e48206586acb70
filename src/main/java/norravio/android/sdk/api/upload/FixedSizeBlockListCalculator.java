/*
 * Reads the file in order and cuts it into blocks of blockSize_ bytes, where the last block may be
 * shorter. Each block is hashed with the shared digest and appended as a BlockName. The inner loop
 * fills one block using reads of at most 4096 bytes, and the outer loop starts the next block
 * until end of file. It then marks the work done and computes the block list name. A 10 MiB file
 * with 4 MiB blocks gives sizes 4194304, 4194304 and 2097152.
 */
package norravio.android.sdk.api.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class FixedSizeBlockListCalculator extends BlockListCalculator {

    /**
     * Must be positive; getCalculator passes 4 MiB.
     */
    private final int blockSize_;

    public FixedSizeBlockListCalculator(File file, int blockSize) {
        super(file);
        blockSize_ = blockSize;
    }

    @Override
    public void calculate() throws IOException {
        // Clears any partial state left in the shared digest by earlier use.
        sha256_.reset();
        int readBufferSize = FILE_READ_BUFFER_SIZE;
        byte[] buffer = new byte[readBufferSize];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file_);
            while (true) {
                int readOffSet = 0;
                int bytes = 0;
                boolean finish = false;
                while (true) {
                    /* Read maximum FILE_READ_BUFFER_SIZE bytes from stream if not hit block-size limit */
                    final int readSize = Math.min(readBufferSize,
                            blockSize_ - readOffSet);
                    bytes = inputStream.read(buffer, 0, readSize);
                    // read returns -1 only at end of file; a count of 0 or more means the stream
                    // may still have data.
                    if (bytes >= 0) {
                        readOffSet += bytes;
                        if (bytes > 0) {
                            sha256_.update(buffer, 0, bytes);
                        }
                        if (readOffSet == blockSize_) {
                            /* Compute one single block meta-data */
                            byte[] hash = sha256_.digest();
                            BlockName name = new BlockName(hash, blockSize_);
                            blockLists.add(name);
                            break;
                        }
                        continue;
                    }
                    else {
                        // At end of file, any bytes already read form a final short block. If the
                        // file size is an exact multiple of blockSize_, readOffSet is 0 here and
                        // no empty block is added. An empty file yields no blocks at all.
                        if (readOffSet > 0) {
                            byte[] hash = sha256_.digest();
                            int finalReadOffSet = readOffSet;
                            BlockName name = new BlockName(hash, finalReadOffSet);
                            blockLists.add(name);
                        }
                        finish = true;
                        break;
                    }
                }
                // isCalculated must be set before computeBlockListName is called, because that
                // method checks it as a precondition.
                if (finish) {
                    /* Update status */
                    isCalculated = true;
                    /* Compute the sha256 hash and file-size*/
                    computeBlockListName();
                    break;
                }
            }
        } finally {
            // Runs after success and after an IOException alike, and closeQuietly also accepts the
            // null stream left when opening fails.
            IOUtils.closeQuietly(inputStream);
        }

    }
}
