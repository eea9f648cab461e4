package us.zoom.video_sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.annotation.NonNull;

/**
 * File Name: AppSignatureUtils.java
 *
 * Package signature lookup utility with API-level-compatible extraction:
 *
 * 1) Android P+ uses {@link PackageInfo#signingInfo} when available.
 * 2) Older API falls back to {@code PackageInfo.signatures}.
 */
public class AppSignatureUtils {
    private static final String logTag = "ZmAppUtils";

    public static Signature[] getAppSignatures(@NonNull Context context) {
        return getPackageSignatures(context, context.getPackageName());
    }

    /**
     * Fetch package signatures for a target package, handling API-level differences.
     *
     * @param context host context with package manager
     * @param packageName package to query signatures for
     * @return package signatures or {@code null} if unavailable
     */
    public static Signature[] getPackageSignatures(@NonNull Context context, @NonNull String packageName) {
        Signature[] sign = null;
        // Returns null for an empty name before querying the package manager.
        if (StringUtils.isEmptyOrNull(packageName)) {
            LogUtils.error(logTag, "packageName is null");
            return null;
        }
        try {
            // GET_SIGNATURES fills packageInfo.signatures below Android P.
            int flag = PackageManager.GET_SIGNATURES;
            if (DeviceInfo.isAtLeastP()) {
                // From Android P both flags are requested, and signingInfo is read below.
                flag = PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, flag);
            if (DeviceInfo.isAtLeastP()) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    // A null signingInfo leaves sign null.
                    sign = signingInfo.getApkContentsSigners();
                }
            } else {
                sign = packageInfo.signatures;
            }
        } catch (Exception e) {
            // Any failure, including an unknown package, is logged and yields null.
            LogUtils.error(logTag, e, "");
        }
        return sign;
    }
}
