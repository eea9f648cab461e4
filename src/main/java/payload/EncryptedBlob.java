/*
 * Groups an IV, data bytes, a length and a ByteChunk tag as Parameters. Both arrays pass through
 * ByteArrays.copy when stored and again when returned, while the tag is kept and returned as
 * given.
 */
package payload;

import params.Parameters;
import util.ByteArrays;

public class EncryptedBlob implements Parameters {
    private ByteChunk tag;

    private byte[] iv;

    private int length;

    private byte[] data;


    public EncryptedBlob(ByteChunk tag, int length, byte[] iv, byte[] data) {
        this.tag = tag;
        this.iv = ByteArrays.copy(iv);
        // length is stored as given and is not checked against the size of data.
        this.length = length;
        this.data = ByteArrays.copy(data);
    }

    public byte[] getData() {
        return ByteArrays.copy(data);
    }

    public ByteChunk getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public byte[] getIv() {
        return ByteArrays.copy(iv);
    }
}
