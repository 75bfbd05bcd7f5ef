/*
 * Reads the first clipboard item's text as a referrer, retrying with a configured delay until
 * non-empty text appears or the retries run out. getCustomReferrer schedules an immediate read and
 * attaches a RetryListener. The listener re-schedules reads through readClipboardLater and finally
 * completes the caller's task with the text or an AppLinkingException with code 105.
 */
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
public class ClipboardReferrerProvider implements ReferrerProvider {
    /**
     * Creates the Handler on the calling thread, so that thread needs a Looper; the returned task
     * always succeeds, with null when no text could be read.
     */
    private Task<String> readClipboardLater(final Context context, long delayMillis) {
        final TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                taskCompletionSource.setResult(readClipboard(context));
            }
        }, delayMillis);
        return taskCompletionSource.getTask();
    }

    /**
     * Yields text only when a primary clip exists, has at least one item, and the first item's
     * text is non-empty; a null context, as passed once the listener's weak reference is cleared,
     * also yields null.
     */
    private String readClipboard(Context context) {
        if (context == null) {
            return null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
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
        // This source is returned to the caller, while the listener decides when and how it
        // completes.
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        // Each call's listener keeps its own retry counter.
        readClipboardLater(context, 0).addOnCompleteListener(new RetryListener(context, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    private class RetryListener implements OnCompleteListener<String> {
        /**
         * Number of re-scheduled reads so far, checked against getClipboardRetryTimes before each
         * new attempt.
         */
        private int retries;
        private final TaskCompletionSource<String> source;

        /**
         * Held weakly, so pending retries do not keep the context reachable; once cleared, every
         * later read returns null.
         */
        final private WeakReference<Context> context;

        @Override
        public void onComplete(Task<String> task) {
            String result = task.getResult();
            if (TextUtils.isEmpty(result)) {
                // The same listener instance is attached to each new read, so retries carries
                // over. With getClipboardRetryTimes 3, one initial read plus three retries means
                // four reads before the task fails.
                if (retries < AppLinkingConfig.getInstance().getClipboardRetryTimes()) {
                    readClipboardLater(context.get(), AppLinkingConfig.getInstance().getClipboardRetryDelayMillis()).addOnCompleteListener(this);
                    retries++;
                    return;
                }
                source.setException(new AppLinkingException("clipboard empty", 105));
                return;
            }
            // Non-empty text completes the task at once, and no further reads are scheduled.
            source.setResult(result);
        }

        public RetryListener(Context context, TaskCompletionSource<String> source) {
            this.context = new WeakReference<>(context);
            this.source = source;
        }
    }
}
