package us.zoom.video_sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Filesystem bitmap decoder with optional cache hooks.
 *
 * <p>This helper wraps {@link BitmapFactory} with:</p>
 * <ul>
 *     <li>simple growth policy for {@code inSampleSize} on heap pressure,</li>
 *     <li>optional cache reads via {@link #readCachedBitmap},</li>
 *     <li>optional write-back via {@link #writeCachedBitmap} after successful decode.</li>
 * </ul>
 */
public class BitmapLoader {
    /** Scoped logging tag for bitmap loader diagnostics. */
    private static final String logTag = "b0";

    /**
     * Loads a cached bitmap for the given file path.
     *
     * <p>The current implementation does no lookup and always returns {@code null}.</p>
     */
    public static Bitmap readCachedBitmap(String filePath, String resPath, long lastModified) {
        return null;
    }

    /**
     * Stores a decoded bitmap into the cache.
     *
     * <p>The current implementation does nothing.</p>
     */
    public static void writeCachedBitmap(String filePath, String resPath, Bitmap tmpBitmap, long lastModified) {
    }

    /**
     * Decodes a filesystem bitmap at full size, using the cache hooks.
     */
    public static Bitmap decodeFile(String filePath) {
        // Full size with cache writes on; readCache is false, so a cache miss falls through to a
        // real decode.
        return decodeFileCached(filePath, false);
    }

    public static Bitmap decodeFileWithConfig(String filePath, Bitmap.Config config) {
        // Skips both cache hooks and decodes at full size with the given config; a null config
        // keeps the decoder's default.
        return decodeFileFull(filePath, -1, false, false, config);
    }

    public static Bitmap decodeFileScaled(String filePath, int targetSize) {
        return decodeFileCachedScaled(filePath, targetSize, false);
    }

    /**
     * Decodes a filesystem bitmap; when {@code readCache} is set, only the cache is consulted.
     */
    public static Bitmap decodeFileCached(String filePath, boolean readCache) {
        return decodeFileCachedScaled(filePath, -1, readCache);
    }

    /**
     * Decodes with optional target size and cache participation.
     */
    public static Bitmap decodeFileCachedScaled(String filePath, int targetSize, boolean readCache) {
        return decodeFileWithOptions(filePath, targetSize, true, readCache);
    }

    public static Bitmap decodeFileWithOptions(String filePath, int targetSize, boolean saveToCache, boolean readCache) {
        return decodeFileFull(filePath, targetSize, saveToCache, readCache, Bitmap.Config.ARGB_8888);
    }

    /**
     * Full decode path orchestrating cache reads/writes and adaptive {@code inSampleSize} retry.
     *
     * <p>The file is decoded only when no cached bitmap was found, {@code saveToCache} and
     * {@code readCache} are not both set, and {@code targetSize} is not positive.</p>
     *
     * <p>Retry behavior:
     * - starts with {@code inSampleSize} 1,
     * - increments it on {@code OutOfMemoryError} up to 32,
     * - logs when giving up.</p>
     */
    public static Bitmap decodeFileFull(String filePath, int targetSize, boolean saveToCache, boolean readCache, Bitmap.Config config) {
        Bitmap tmpBitmap = null;
        // Empty or null paths return before any filesystem access.
        if (StringUtils.isEmptyOrNull(filePath)) {
            return null;
        }

        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }

        // The same lastModified goes to the cache read and the write, so both refer to one version
        // of the file.
        long lastModified = f.lastModified();
        if (saveToCache) {
            tmpBitmap = readCachedBitmap(filePath, null, lastModified);
        }
        // With saveToCache and readCache both set this is cache-only: a miss returns null without
        // decoding.
        if (tmpBitmap != null || (saveToCache && readCache)) {
            return tmpBitmap;
        }
        // A positive targetSize skips decoding, so the result is only what the cache returned.
        if (targetSize <= 0) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 1;
            if (config != null) {
                o.inPreferredConfig = config;
            }
            while (true) {
                try {
                    // decodeFile returns null for undecodable data without throwing; the loop
                    // still ends, and the null is never written back.
                    tmpBitmap = BitmapFactory.decodeFile(filePath, o);
                    break;
                } catch (OutOfMemoryError e) {
                    LogUtils.info(logTag, "out of memory on decodeStream. Reduce size. o.inSampleSize=%d", o.inSampleSize);
                    // BitmapFactory rounds inSampleSize down to a power of two, so 2 and 3 both
                    // decode at 1/2 and 4 through 7 at 1/4; at most 32 attempts are made.
                    o.inSampleSize++;
                    if (o.inSampleSize > 32) {
                        LogUtils.info(logTag, "giveup loading this bitmap for target size is too small");
                        return null;
                    }
                } catch (Exception e2) {
                    LogUtils.warn(logTag, "decodeFile, cannot decode file: %s, %s", filePath, e2.toString());
                    return null;
                }
            }
        }
        if (tmpBitmap != null && saveToCache) {
            writeCachedBitmap(filePath, null, tmpBitmap, lastModified);
        }
        return tmpBitmap;
    }
}
