package util;

/** Stand-in for the SDK's byte array helper: copies that leave the caller's array untouched. */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** A new array with the same bytes; null for null. */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
