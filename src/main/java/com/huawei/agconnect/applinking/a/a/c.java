package com.huawei.agconnect.applinking.a.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.agconnect.applinking.AppLinkingConfig;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;

/**
 * 剪切板检测
 */
public class c implements ReferrerProvider {
    private Task<String> a(final Context context, long j) {
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                taskCompletionSource.setResult(c.this.a(context));
            }
        }, j);
        return taskCompletionSource.getTask();
    }

    /**
     * Returns the text of the first clip item, or null when the context is gone or the clipboard
     * holds nothing.
     */
    private String a(Context context) {
        if (context == null) {
            return null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService("clipboard");
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                CharSequence text = primaryClip.getItemAt(0).getText();
                if (!TextUtils.isEmpty(text)) {
                    return text.toString();
                }
            }
        }
        return null;
    }

    @Override
    public Task<String> getCustomReferrer(Context context) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // Each call's listener keeps its own retry counter.
        a(context, 0).addOnCompleteListener(new a(context, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    private class a implements OnCompleteListener<String> {
        private int a;
        private final TaskCompletionSource<String> b;

        /**
         * A weak reference, so pending retries do not keep the context alive. Once it is cleared,
         * the reads return null and the retries run out.
         */
        final private WeakReference<Context> c_3;

        @Override
        public void onComplete(Task<String> task) {
            String result = task.getResult();
            if (TextUtils.isEmpty(result)) {
                // The first read plus up to the configured number of retries: with 3 retries, the
                // clipboard is read at most 4 times before failing with 105.
                if (a < AppLinkingConfig.getInstance().getClipboardRetryTimes()) {
                    c.this.a(c_3.get(), AppLinkingConfig.getInstance().getClipboardRetryDelayMillis()).addOnCompleteListener(this);
                    a++;
                    return;
                }
                b.setException(new AppLinkingException("clipboard empty", 105));
                return;
            }
            b.setResult(result);
        }

        public a(Context context, TaskCompletionSource<String> source) {
            this.c_3 = new WeakReference<>(context);
            this.b = source;
        }
    }
}
