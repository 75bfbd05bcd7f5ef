package com.huawei.agconnect.applinking;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * Gives the referrer that an install came with, as a query string that may hold agc_click_id.
 */
public interface ReferrerProvider {
    /**
     * A result without agc_click_id makes that source fail with code 109.
     */
    Task<String> getCustomReferrer(Context context);
}
