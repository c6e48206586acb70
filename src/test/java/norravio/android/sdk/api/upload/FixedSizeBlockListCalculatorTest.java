/*
 * Checks how a file is split into blocks and how the blocks and the whole list are named. Each
 * block name is the SHA-256 of the block followed by its length as an 8-byte big-endian long, 40
 * bytes in all. The list name hashes the block names in order and adds the file length. The helper
 * name() recomputes these names independently of the calculator. The first test uses the default 4
 * MiB size with a short tail block. The second uses an exact multiple and an empty file.
 */
package norravio.android.sdk.api.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Block and block-list names: SHA-256 then the size as 8 bytes big-endian; 4 MiB blocks. */
public class FixedSizeBlockListCalculatorTest {

    /**
     * TemporaryFolder creates a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Covers bytes from index from up to, but not including, to. For a 3-byte block the result is
     * the 32-byte digest followed by 00 00 00 00 00 00 00 03.
     */
    private static byte[] name(byte[] data, int from, int to) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(data, from, to - from);
        // ByteBuffer writes big-endian by default, which gives the size its byte order.
        return ByteBuffer.allocate(40).put(sha.digest()).putLong(to - from).array();
    }

    @Test
    public void fourMebibyteBlocksWithShorterTailAndListName() throws Exception {
        // Two full blocks plus 3 more bytes make three blocks, the last one 3 bytes long.
        byte[] data = new byte[2 * BlockListCalculator.FIXED_BLOCK_SIZE + 3];
        // The fixed seed makes the file contents the same on every run.
        new java.util.Random(7).nextBytes(data);
        File f = tmp.newFile("a.pdf");
        Files.write(f.toPath(), data);

        BlockListCalculator calc = BlockListCalculator.getCalculator(f);
        calc.calculate();

        int bs = BlockListCalculator.FIXED_BLOCK_SIZE;
        byte[][] names = {name(data, 0, bs), name(data, bs, 2 * bs), name(data, 2 * bs, data.length)};
        assertEquals(3, calc.blockLists.size());
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        StringBuilder entity = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(names[i], calc.blockLists.get(i).getNameBytes());
            // The list digest is fed the raw 40-byte block names in block order.
            sha.update(names[i]);
            entity.append(Base64.getUrlEncoder().encodeToString(names[i])).append("\r\n");
        }
        assertEquals(3, calc.blockLists.get(2).getSize());
        // The list name ends with the file's total length in bytes, not the block count.
        byte[] list = ByteBuffer.allocate(40).put(sha.digest()).putLong(data.length).array();
        assertArrayEquals(list, calc.blockListName.getNameBytes());
        // The list name uses standard Base64, while the entity lines above use the URL-safe
        // alphabet.
        assertEquals(Base64.getEncoder().encodeToString(list), calc.blockListName.getNameBase64());
        // The hash form keeps only the first 32 bytes, the digest, and drops the length.
        assertEquals(Base64.getEncoder().encodeToString(Arrays.copyOf(list, 32)),
                calc.blockListName.getSHA256HashBase64());
        // The entity is the URL-safe Base64 block names, each followed by CRLF, the last one
        // included.
        assertEquals(entity.toString(), calc.getBlockListEntity());
    }

    @Test
    public void exactMultipleAddsNoEmptyBlockAndEmptyFileHasZeroList() throws Exception {
        byte[] data = "12345678".getBytes();
        File f = tmp.newFile("b");
        Files.write(f.toPath(), data);
        // A 4-byte block size splits the 8 bytes into exactly two blocks. No empty third block
        // follows.
        FixedSizeBlockListCalculator calc = new FixedSizeBlockListCalculator(f, 4);
        calc.calculate();
        assertEquals(2, calc.blockLists.size());
        assertArrayEquals(name(data, 4, 8), calc.blockLists.get(1).getNameBytes());

        FixedSizeBlockListCalculator empty = new FixedSizeBlockListCalculator(tmp.newFile("c"), 4);
        empty.calculate();
        assertEquals(0, empty.blockLists.size());
        // An empty file yields no blocks, a list name of 40 zero bytes rather than a hash of
        // nothing, and a null entity.
        assertArrayEquals(new byte[40], empty.blockListName.getNameBytes());
        assertNull(empty.getBlockListEntity());
    }
}
