/* Stand-in for Huawei's HMF tasks library: the executor that runs a listener on the calling thread. */
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private TaskExecutors() {
    }

    public static Executor immediate() {
        return Runnable::run;
    }
}
