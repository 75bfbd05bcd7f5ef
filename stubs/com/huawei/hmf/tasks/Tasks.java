/* Stand-in for Huawei's HMF tasks library: tasks run on background threads, and all-of. */
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "hmf-tasks");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        BACKGROUND.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Completes, successfully, once every task has completed, failed ones included. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Task<List<Task<?>>> allOf(Collection<? extends Task<?>> tasks) {
        TaskCompletionSource<List<Task<?>>> source = new TaskCompletionSource<>();
        List<Task<?>> all = new ArrayList<>(tasks);
        AtomicInteger left = new AtomicInteger(all.size());
        if (all.isEmpty()) {
            source.setResult(all);
        }
        for (Task task : all) {
            task.addOnCompleteListener(done -> {
                if (left.decrementAndGet() == 0) {
                    source.setResult(all);
                }
            });
        }
        return source.getTask();
    }
}
