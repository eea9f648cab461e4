/*
 * Holds its own copy of a byte range taken from a source array, so later writes to the source do
 * not show up here.
 */
package payload;

import params.Parameters;

public class ByteChunk implements Parameters {
    private byte[] bytes;


    public ByteChunk(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public ByteChunk(byte[] bytes, int offset, int count) {
        this.bytes = new byte[count];
        // Throws if offset or count run past the source; a count of zero gives an empty chunk.
        System.arraycopy(bytes, offset, this.bytes, 0, count);
    }
}
