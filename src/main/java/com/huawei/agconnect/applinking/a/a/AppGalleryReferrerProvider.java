/*
 * Reads an install referrer from the app market package com.huawei.appmarket on a background task
 * by querying the market's content provider for this app. isVersionSupported must pass first, and
 * the query runs only when the market is a system app or hasTrustedSignature matches; otherwise
 * the task yields null. The first cursor row is wrapped in AppGalleryReferrer, and its getReferrer
 * value becomes the task result.
 */
package com.huawei.agconnect.applinking.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.common.api.PackageUtils;
import com.huawei.agconnect.common.appinfo.SafeAppInfo;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;

class AppGalleryReferrerProvider implements ReferrerProvider {

  /**
   * Compares the market's value from PackageUtils.getInstalledAppSign256 with a fixed hex
   * constant; the constant is the receiver of equals, so a null lookup result gives false instead
   * of throwing.
   */
  private boolean hasTrustedSignature(Context context) {
    return "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F"
        .equals(PackageUtils.getInstalledAppSign256(context, "com.huawei.appmarket"));
  }

  /**
   * A null PackageInfo from SafeAppInfo counts as unsupported. On API 28 and later the long
   * version code is compared, and older releases use the int versionCode; either must be at least
   * 100400300.
   */
  private boolean isVersionSupported(Context context) {
    PackageInfo packageInfo = SafeAppInfo
        .safeGetPackageInfo(context.getPackageManager(), "com.huawei.appmarket", PackageManager.GET_CONFIGURATIONS);
    return packageInfo != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo
        .getLongVersionCode() : packageInfo.versionCode) >= 100400300;
  }

  @Override
  public Task<String> getCustomReferrer(final Context context) {
    return Tasks.callInBackground(new Callable<String>() {
      @Override
      public String call() throws AppLinkingException {
        return readReferrer();
      }

      private String readReferrer() throws AppLinkingException {
        // A missing or too old market fails the task with code 102, while a market that is neither
        // a system app nor signature-matched only yields null.
        if (!isVersionSupported(context)) {
          throw new AppLinkingException("not find allowable app gallery package", 102);
        } else if (PackageUtils.isSystemApplication(context, "com.huawei.appmarket") || hasTrustedSignature(context)) {
          Cursor cursor = null;
          try {
            Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
            // Projection, selection and sort order are null; only the selection argument carries
            // this app's package name.
            cursor = context.getContentResolver()
                .query(uri, null, null, new String[]{context.getPackageName()}, null);
            if (cursor == null) {
              return null;
            }
            cursor.moveToFirst();
            // Column 0 holds the referrer text, and columns 4 and 5 are passed through to
            // AppGalleryReferrer unparsed.
            String referrer = cursor.getString(0);
            // Columns 1, 3 and 2 are passed in that order to AppGalleryReferrer. A non-numeric value
            // throws NumberFormatException and fails the task.
            long clickTimestamp = Long.parseLong(cursor.getString(1));
            long installBeginTimestamp = Long.parseLong(cursor.getString(3));
            long installEndTimestamp = Long.parseLong(cursor.getString(2));
            return new AppGalleryReferrer(referrer, clickTimestamp, installBeginTimestamp, installEndTimestamp, cursor.getString(4), cursor.getString(5)).getReferrer();
          } finally {
            // Closed in finally so the cursor is released even when a column read or a
            // Long.parseLong call throws.
            if (cursor != null) {
              cursor.close();
            }
          }
        } else {
          return null;
        }
      }
    });
  }
}
