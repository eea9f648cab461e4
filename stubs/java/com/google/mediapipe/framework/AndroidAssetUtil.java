package com.google.mediapipe.framework;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Stand-in for MediaPipe's AndroidAssetUtil: hands the app's assets to the graph loader (here it
 * keeps the AssetManager; the pass-through graph reads no file).
 */
public final class AndroidAssetUtil {
    private static AssetManager assetManager;

    private AndroidAssetUtil() {
    }

    public static boolean initializeNativeAssetManager(Context context) {
        assetManager = context.getAssets();
        return assetManager != null;
    }
}
