/* Stand-in for the AppGallery Connect core library: package info, null when the package is absent. */
package com.huawei.agconnect.common.appinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SafeAppInfo {
    private SafeAppInfo() {
    }

    public static PackageInfo safeGetPackageInfo(PackageManager packageManager, String packageName, int flags) {
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
