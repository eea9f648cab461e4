/*
 * Checks that ByteChunk and EncryptedBlob copy byte arrays both in and out, so later writes to the
 * caller's arrays or to returned arrays leave the stored bytes unchanged. The tag object and the
 * length are kept as given.
 */
package payload;

import static org.junit.Assert.*;

import org.junit.Test;

public class PayloadTest {
    @Test
    public void byteChunkCopiesTheRangeAndABadRangeThrows() {
        byte[] source = {1, 2, 3, 4};
        // Offset 1 and length 2 of {1, 2, 3, 4} give {2, 3}; changing source afterwards does not
        // reach the chunk.
        ByteChunk chunk = new ByteChunk(source, 1, 2);
        source[1] = 9;
        assertArrayEquals(new byte[]{2, 3}, chunk.getBytes());
        // Offset 3 with length 2 runs past the end of the four-byte array, and length -1 fails
        // when the array for the copy is allocated.
        assertThrows(IndexOutOfBoundsException.class, () -> new ByteChunk(source, 3, 2));
        assertThrows(NegativeArraySizeException.class, () -> new ByteChunk(source, 0, -1));
    }

    @Test
    public void encryptedBlobHandsOutCopiesAndKeepsTagAndLength() {
        ByteChunk tag = new ByteChunk(new byte[]{7});
        byte[] iv = {1};
        byte[] data = {2, 3};
        EncryptedBlob blob = new EncryptedBlob(tag, 5, iv, data);
        iv[0] = 0;
        data[0] = 0;
        // Writes to the arrays returned by the getters must not reach the blob either, so each
        // getter call hands out a separate copy.
        blob.getIv()[0] = 0;
        blob.getData()[0] = 0;
        assertArrayEquals(new byte[]{1}, blob.getIv());
        assertArrayEquals(new byte[]{2, 3}, blob.getData());
        assertSame(tag, blob.getTag());
        assertEquals(5, blob.getLength());
        assertTrue(new AbstractFlagged(true) { }.flag);
    }
}
