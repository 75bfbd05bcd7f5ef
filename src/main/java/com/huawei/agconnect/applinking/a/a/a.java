package com.huawei.agconnect.applinking.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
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

/**
 * Reads the referrer from the market package's content provider.
 */
class a implements ReferrerProvider {

  private boolean a(Context context) {
    return "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F"
        .equals(PackageUtils.getInstalledAppSign256(context, "com.huawei.appmarket"));
  }

  private boolean b(Context context) {
    PackageInfo safeGetPackageInfo = SafeAppInfo
        .safeGetPackageInfo(context.getPackageManager(), "com.huawei.appmarket", 16384);
    // Uses getLongVersionCode from API 28 on, where the int versionCode is deprecated. A missing
    // package or a lower version fails the check.
    return safeGetPackageInfo != null && (Build.VERSION.SDK_INT >= 28 ? safeGetPackageInfo
        .getLongVersionCode() : (long) safeGetPackageInfo.versionCode) >= 100400300;
  }

  @Override
  public Task<String> getCustomReferrer(final Context context) {
    // Runs in the background because it queries a content provider.
    return Tasks.callInBackground(new Callable() {
      @Override
      public String call() throws AppLinkingException {
        return a();
      }

      private String a() throws AppLinkingException {
        // The version check comes first and fails with code 102. A new enough market that is
        // neither a system app nor matches the signature yields a null result, not a failure.
        if (!a.this.b(context)) {
          throw new AppLinkingException("not find allowable app gallery package", 102);
        } else if (PackageUtils.isSystemApplication(context, "com.huawei.appmarket") || a.this.a(context)) {
          Cursor cursor = null;
          try {
            Uri parse = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
            // The selection argument is this app's package name.
            cursor = context.getContentResolver()
                .query(parse, null, null, new String[]{context.getPackageName()}, null);
            if (cursor == null) {
              return null;
            }
            cursor.moveToFirst();
            String string = cursor.getString(0);
            // Columns 1, 3 and 2 are passed in that order to b. A non-numeric value throws
            // NumberFormatException and fails the task.
            long parseLong = Long.parseLong(cursor.getString(1));
            long parseLong2 = Long.parseLong(cursor.getString(3));
            long parseLong3 = Long.parseLong(cursor.getString(2));
            return new b(string, parseLong, parseLong2, parseLong3, cursor.getString(4), cursor.getString(5)).a();
          } finally {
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
