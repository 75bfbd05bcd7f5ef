/* Stand-in for Huawei's HMF tasks library. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
