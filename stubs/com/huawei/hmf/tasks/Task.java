/*
 * Stand-in for Huawei's HMF tasks library (com.huawei.hmf.tasks), which no registry here serves.
 * A task completes once, with a result or an exception. A listener added without an executor runs
 * on the thread that completes the task, or at once on the caller's thread when it is already
 * complete.
 */
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Huawei's library runs a listener added without an executor on the main thread. This stub
        // hands it to the immediate executor instead, and the success and failure overloads below
        // do the same.
        return addOnCompleteListener(TaskExecutors.immediate(), listener);
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return whenComplete(executor, () -> listener.onComplete(this));
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.immediate(), listener);
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        return whenComplete(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.immediate(), listener);
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(executor, () -> {
            if (!isSuccessful()) {
                listener.onFailure(getException());
            }
        });
    }

    private Task<TResult> whenComplete(Executor executor, Runnable listener) {
        synchronized (this) {
            if (!complete) {
                pending.add(() -> executor.execute(listener));
                return this;
            }
        }
        executor.execute(listener);
        return this;
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
