/*
 * Finds the click id behind the first open by asking every enabled referrer source at once and
 * choosing one answer. resolveClickSource builds a name-to-provider map from AppLinkingConfig,
 * starts getClickId for each entry and joins them with Tasks.allOf. getClickId pulls the
 * agc_click_id parameter out of each referrer. A market answer is preferred to the clipboard, and
 * the winning market's name is stored for getClickSource.
 */
package com.huawei.agconnect.applinking.a.a;

import android.content.Context;

import com.huawei.agconnect.applinking.AppLinkingConfig;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.applinking.internal.UrlParams;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取来源信息
 */
public class FirstOpenSourceFetcher {

  private final AppGalleryReferrerProvider appGalleryReferrerProvider = new AppGalleryReferrerProvider();
  private final ClipboardReferrerProvider clipboardReferrerProvider = new ClipboardReferrerProvider();
  /**
   * Written only when a market source wins and never cleared, so it keeps its earlier value
   * otherwise; read it after the task from resolveClickSource completes.
   */
  private String clickSource;

  public Task<String> resolveClickSource(Context context) {
    final TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
    // {key=来源名称,value=ReferrerProvider}
    Map<String, ReferrerProvider> map = new HashMap<>();
    if (AppLinkingConfig.getInstance().isClipboardCheck()) {
      map.put("clipboard", this.clipboardReferrerProvider);
    }
    if (AppLinkingConfig.getInstance().isMarketCheck()) {
      map.put("AG", this.appGalleryReferrerProvider);
      // Added after the built-in entry, so a configured provider under the key AG replaces it, and
      // one under clipboard would be handled as the clipboard source.
      map.putAll(AppLinkingConfig.getInstance().getMarketsProvider());
    }

    final Map<String, Task<?>> tasks = new HashMap<>();
    for (Map.Entry<String, ReferrerProvider> entry : map.entrySet()) {
      tasks.put(entry.getKey(), getClickId(context, entry.getKey(), entry.getValue()));
    }

    // The OnCompleteListener runs however the joined task ends, and each source's own task is
    // checked below, so one failing source does not hide the others.
    Tasks.allOf(tasks.values()).addOnCompleteListener(new OnCompleteListener<List<Task<?>>>() {
      @Override
      public void onComplete(Task<List<Task<?>>> task) {
        String associateFromMarket = null;
        String associateMarketName = null;
        String associateFromClipboard = null;
        for (Map.Entry<String, Task<?>> entry : tasks.entrySet()) {
          String key = entry.getKey();
          if (entry.getValue().isSuccessful()) {
            // Each successful task holds the click id string produced by getClickId below.
            String clickId = (String) entry.getValue().getResult();
            if ("clipboard".equals(key)) {
              associateFromClipboard = clickId;
            } else {
              // When several market sources succeed, the last one met in HashMap iteration order
              // is kept, so which market wins is not fixed.
              associateMarketName = key;
              associateFromMarket = clickId;
            }
            Logger.d("AppLinkingSDK", "read referrer from " + key + " : " + clickId);
          } else {
            Logger.w("AppLinkingSDK", "read referrer from " + key + " fail :" + entry.getValue().getException());
          }
        }

        // 优先级：应用市场 > 剪切板
        if (associateFromMarket != null) {
          FirstOpenSourceFetcher.this.clickSource = associateMarketName;
          taskCompletionSource.setResult(associateFromMarket);
        } else if (associateFromClipboard != null) {
          taskCompletionSource.setResult(associateFromClipboard);
        } else {
          taskCompletionSource
              .setException(new AppLinkingException("not find click id", 103));
        }
      }
    });
    return taskCompletionSource.getTask();
  }

  public Task<String> getClickId(final Context context, final String providerName,
      ReferrerProvider referrerProvider) {
    final TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
    if (referrerProvider != null) {
      referrerProvider.getCustomReferrer(context).addOnSuccessListener(new OnSuccessListener<String>() {
        @Override
        public void onSuccess(String referrer) {
          // The referrer is read as URL parameters; a referrer without agc_click_id fails this
          // source with code 109 even though the provider succeeded.
          String clickId = UrlParams.getParam(referrer, "agc_click_id");
          if (clickId != null) {
            taskCompletionSource.setResult(clickId);
          } else {
            taskCompletionSource
                .setException(new AppLinkingException("not find refer from " + providerName, 109));
          }
        }
      }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(Exception exception) {
          // Provider failures are passed through unchanged, so the warning logged in
          // resolveClickSource shows the provider's own exception.
          taskCompletionSource.setException(exception);
        }
      });
    }
    return taskCompletionSource.getTask();
  }

  public String getClickSource() {
    return clickSource;
  }
}
